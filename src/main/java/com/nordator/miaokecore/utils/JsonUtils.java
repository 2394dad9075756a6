/*
 * Converts between JSON text and objects with one shared Gson instance, and turns empty input or a
 * parse failure into null.
 */
package com.nordator.miaokecore.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Gson conversions. Empty or malformed JSON gives null instead of an exception.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Syntax errors and type mismatches both give null, so callers must check for it.
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
