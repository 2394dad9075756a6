package com.nordator.miaokecore.utils;

import android.util.Log;

/**
 * Log lines under one tag. log writes at debug level, error at error level.
 */
public final class LogUtils {
    private static final String TAG = "miaoke";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
