package com.dallevio.diamond.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

public class ImageHelper {
    private static int DEFAULT_SCALED_SIZE = 256;

    public static Bitmap getBitmap(byte[] src) {
        return BitmapFactory.decodeStream(new ByteArrayInputStream(src));
    }

    public static Bitmap getDefaultScaledBitmap(byte[] src) {
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(src));
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DEFAULT_SCALED_SIZE, DEFAULT_SCALED_SIZE, false);
        // At the scaled size already, createScaledBitmap hands back the source itself.
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }
}
