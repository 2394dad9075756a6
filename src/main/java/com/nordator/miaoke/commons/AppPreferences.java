/*
 * Stores and reads the signed-in session values (token, user ID, the user as JSON, and a version
 * code) as strings in one private SharedPreferences file named APP_PREFERENCE. Each accessor
 * reaches that file through getPreferences, which uses the application context, or
 * App.getInstance() when context is null. Writes use apply(), so the in-memory value changes at
 * once and the file is written in the background.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordator.miaoke.App;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.utils.JsonUtils;

public class AppPreferences {

    private AppPreferences() {
    }

    private static SharedPreferences getPreferences(Context context) {
        synchronized (AppPreferences.class) {
            return (context != null ? context.getApplicationContext() : App.getInstance())
                    .getSharedPreferences("APP_PREFERENCE", Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns null when no token has been stored.
     */
    public static String getToken(Context context) {
        synchronized (AppPreferences.class) {
            return getPreferences(context).getString("TOKEN", null);
        }
    }

    /**
     * With nothing stored, the JSON text "{}" is parsed, so the caller gets whatever JsonUtils
     * builds from an empty object rather than null.
     */
    public static UserEntity getUser(Context context) {
        synchronized (AppPreferences.class) {
            return JsonUtils.fromJson(getPreferences(context).getString("USER", "{}"), UserEntity.class);
        }
     }

    /**
     * Returns "" rather than null when unset; ChatDatabase.getInstance checks for empty and then
     * falls back to a shared database name.
     */
    public static String getUserId(Context context) {
        synchronized (AppPreferences.class) {
            return getPreferences(context).getString("USER_ID", "");
        }
    }

    public static String getVersionCode(Context context){
        return getPreferences(context).getString("VERSIONCODE","");
    }

    public static void setToken(Context context, String token) {
        synchronized (AppPreferences.class) {
            getPreferences(context).edit().putString("TOKEN", token).apply();
        }
    }

    public static void setUser(Context context, UserEntity entity) {
        synchronized (AppPreferences.class) {
            getPreferences(context).edit().putString("USER", JsonUtils.toJson(entity)).apply();
        }
    }

    public static void setUserId(Context context, String id) {
        synchronized (AppPreferences.class) {
            getPreferences(context).edit().putString("USER_ID", id).apply();
        }
    }

    public static void setVersionCode(Context context,String versionCode){
        getPreferences(context).edit().putString("VERSIONCODE",versionCode).apply();
    }
}
