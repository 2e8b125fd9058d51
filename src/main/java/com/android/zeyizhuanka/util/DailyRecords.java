package com.android.zeyizhuanka.util;

import android.content.Context;

import java.util.Arrays;

/**
 * Values recorded under a key for today only, kept in the settings as "yyyyMMdd;v1;v2".
 * A record from another day counts as empty.
 */
public class DailyRecords {

    private static final String SEPARATOR = ";";

    public static boolean hasDailyRecord(Context context, String key, String value) {
        String record = SharedPrefs.getString(context, key, "");
        // An empty setting splits to [""], whose date never matches today, so it gives false.
        // Values must not contain ";", or they split apart.
        String[] parts = record.split(SEPARATOR);
        return parts[0].equals(today()) && Arrays.asList(parts).subList(1, parts.length).contains(value);
    }

    /**
     * Adds the value to today's record; false when it was already there.
     */
    public static boolean addDailyUnique(Context context, String key, String value) {
        if (hasDailyRecord(context, key, value)) {
            return false;
        }
        String record = SharedPrefs.getString(context, key, "");
        // A record from an earlier day is dropped: adding b then gives "<today>;b" and old values
        // vanish.
        if (!record.startsWith(today() + SEPARATOR)) {
            record = today();
        }
        // Written on the first add of a day as "<today>;b", then extended as "<today>;b;c".
        SharedPrefs.putString(context, key, record + SEPARATOR + value);
        return true;
    }

    public static void resetRecord(Context context, String key) {
        SharedPrefs.remove(context, key);
    }

    private static String today() {
        return DateUtils.formatCurrentDate("yyyyMMdd");
    }
}
