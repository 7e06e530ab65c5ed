/*
 * Reads and writes single typed values in the app's "preferences" file, fetching the
 * SharedPreferences on every call so that no instance is held here.
 */
package com.dallevio.diamond.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values, in one preferences file. A missing key reads as 0, false or "".
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "preferences";

    /**
     * MODE_PRIVATE keeps the file to this app. The framework caches the object per name, so
     * repeated calls are cheap.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return preferences(context).getLong(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * apply changes memory at once and writes to disk in the background, so a get right after a
     * put already sees the new value.
     */
    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
