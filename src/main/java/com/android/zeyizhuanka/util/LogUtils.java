/*
 * Sends a message to the Android log at error level.
 */
package com.android.zeyizhuanka.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
