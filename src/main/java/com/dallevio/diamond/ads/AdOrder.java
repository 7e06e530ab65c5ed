package com.dallevio.diamond.ads;

/**
 * Order positions numbered from 1. Nothing shown here reads them.
 */
public class AdOrder {

    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int THIRD = 3;

}
