// A stand-in for the ad layer's settings: no ad network can be had here. See README.md.
package com.dallevio.diamond.ads;

/**
 * The ids and the order of the ad networks that OKFragment sets. The stand-in ad classes read none
 * of them.
 */
public class AdConfig {
    public String adMobIDBanner;
    public String fbIDBanner;
    public String saIDBanner;
    public String adMobIDInterstitial;
    public String fbIDInterstitial;
    public String saIDInterstitial;
    public String adMobTestDeviceHash;
    public String fbTestDeviceHash;
    public int orderAdMob;
    public int orderFacebookAd;
    public int orderStartAppAd;
}
