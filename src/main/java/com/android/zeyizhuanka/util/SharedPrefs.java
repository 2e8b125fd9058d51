/*
 * Reads and writes single settings in one private preferences file named after the package. Every
 * call looks the file up again through prefs, and each write goes through apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.android.zeyizhuanka.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in the default preferences file ("<package>_preferences").
 */
public class SharedPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key stored under another type, such as a string, throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /**
     * Removes every key in the file, not only those this class wrote.
     */
    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }
}
