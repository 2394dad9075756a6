/*
 * Stores and reads single values in one private preferences file. The typed editor call or getter
 * is chosen from the runtime class of the value or the default. A key must be read with a default
 * of the type it was stored with, because a typed getter that finds a value of another type throws
 * ClassCastException.
 */
package com.nordator.miaokecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain values in one preferences file. The type of the default (or of the stored value) chooses
 * how the value is read or written: String, Integer, Boolean, Long or Float.
 */
public final class SharedPrefsUtils {
    private static final String FILE_NAME = "miaoke_shared_data";

    private SharedPrefsUtils() {
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Every other type, such as a Double 1.5, is stored as its toString text "1.5" and
            // reads back only as a String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk asynchronously, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A String or any other default reads the key as a string; with a null default, an absent
        // key returns null.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
