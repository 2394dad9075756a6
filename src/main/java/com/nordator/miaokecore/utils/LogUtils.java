package com.nordator.miaokecore.utils;

import android.util.Log;

/**
 * Log lines under one tag. log/d/debug write at debug level, error/e at error level.
 */
public final class LogUtils {
    private static final String TAG = "miaoke";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        log(message);
    }

    public static void d(String message) {
        log(message);
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        error(message);
    }
}
