// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect), an outside service not
// available here: sign-in and user-info requests are answered with onCancel (nobody signs in), and a
// share request is kept in memory (Tencent.getLastShareParams) and answered with onComplete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry point of QQ sign-in and sharing. Answers come on the main thread after the call returns.
 */
public class Tencent {

    private static final List<Bundle> sharedRequests = Collections.synchronizedList(new ArrayList<Bundle>());

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Every request has already been answered by the time its activity result could come back,
     * so no result is waiting here; returns false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Every share request so far, oldest first.
     */
    public static List<Bundle> getSharedRequests() {
        synchronized (sharedRequests) {
            return new ArrayList<>(sharedRequests);
        }
    }

    /**
     * The share request made last, or null when none was made.
     */
    public static Bundle getLastShareParams() {
        synchronized (sharedRequests) {
            return sharedRequests.isEmpty() ? null : sharedRequests.get(sharedRequests.size() - 1);
        }
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    /**
     * Nobody signs in here: the listener gets onCancel. Returns 0, the request was started.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
        return 0;
    }

    /**
     * Keeps a copy of params and answers onComplete with {"ret":0}.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        sharedRequests.add(new Bundle(params));
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("ret", 0);
                    } catch (JSONException e) {
                        listener.onError(new UiError(-1, e.getMessage(), null));
                        return;
                    }
                    listener.onComplete(response);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
