package com.dallevio.diamond.ads;

/**
 * Order positions numbered from 1, for the ad networks' order in AdConfig.
 */
public class AdOrder {

    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;

}
