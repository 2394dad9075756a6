/*
 * Persists third-party login state in the private "SSO" preferences file: the last login type, the
 * QQ open ID, token and expiry as strings, and the WeChat token entity as JSON. Every method opens
 * the same file from the given context, so reads see what the save methods wrote.
 */
package com.nordator.miaoke.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordator.miaoke.party3.wx.entities.WXTokenEntity;
import com.nordator.miaokecore.utils.JsonUtils;

public class SsoStorage {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("SSO", Context.MODE_PRIVATE);
    }

    // 上一次登录的方式
    public static int getLastLoginType(Context context) {
        // Returns -1 when no login type has been saved yet.
        return getPrefs(context).getInt("last", -1);
    }


    public static void saveLastLoginType(Context context, int type) {
        getPrefs(context).edit().putInt("last", type).apply();
    }

    public static void saveQqToken(Context context, String openId, String token, String expires) {
        getPrefs(context).edit().putString("qq_openId", openId).putString("qq_accessToken", token).putString("qq_expires", expires).apply();
    }

    public static void saveWxToken(Context context, WXTokenEntity tokenEntity) {
        getPrefs(context).edit().putString("wx_access", JsonUtils.toJson(tokenEntity)).apply();
    }

    public static String getQqOpenId(Context context) {
        return getPrefs(context).getString("qq_openId", null);
    }

    public static String getQqAccessToken(Context context) {
        return getPrefs(context).getString("qq_accessToken",null);
    }

    public static String getQqExpires(Context context) {
        return getPrefs(context).getString("qq_expires", null);
    }

    public static WXTokenEntity getWxToken(Context context) {
        // Falls back to an empty JSON object, so JsonUtils gets a string rather than null when no
        // WeChat token was ever saved.
        String token = getPrefs(context).getString("wx_access", "{}");
        return JsonUtils.fromJson(token, WXTokenEntity.class);
    }
}
