// A stand-in for the ad layer's callback: no ad network can be had here. See README.md.
package com.dallevio.diamond.ads;

public interface AdCallBack {
    /**
     * Called when the interstitial closes, or at once when there is no ad to show.
     */
    void onClose();
}
