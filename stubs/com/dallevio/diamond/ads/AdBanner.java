// A stand-in for the ad layer's banner: no ad network can be had here, so it shows no ad.
// See README.md.
package com.dallevio.diamond.ads;

import android.app.Activity;
import android.view.ViewGroup;

public class AdBanner {

    public AdBanner(Activity activity, AdConfig config, ViewGroup container) {
    }

    /**
     * No network has an ad here, so the container stays empty.
     */
    public void showAd() {
    }
}
