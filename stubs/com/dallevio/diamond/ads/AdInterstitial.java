// A stand-in for the ad layer's interstitial: no ad network can be had here, so it loads no ad.
// See README.md.
package com.dallevio.diamond.ads;

import android.app.Activity;

public class AdInterstitial {

    public AdInterstitial(Activity activity, AdConfig config) {
    }

    public void loadAd() {
    }

    /**
     * With no ad loaded the ad closes at once, as the ad layer does when no network has one.
     */
    public void showAd(AdCallBack callBack) {
        callBack.onClose();
    }
}
