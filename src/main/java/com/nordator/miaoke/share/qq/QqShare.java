/*
 * Wraps the QQ Tencent SDK for login, web-page sharing and image sharing through one lazily
 * created Tencent instance bound to the application context. saveToken writes the QQ credentials
 * to SsoStorage and onto that instance, and login reads that token to fetch user info. Results
 * from the QQ activity reach a listener only after onActivityResult forwards them, and
 * BaseListener gives callers shared error and cancel handling.
 */
package com.nordator.miaoke.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nordator.miaoke.share.ShareInfo;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaokecore.utils.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShare {
    private QqShare() {
    }

    private static Tencent tencent;

    /**
     * Double-checked creation under the class lock, so concurrent first calls share one instance;
     * the application context keeps an Activity from being held by the static field.
     */
    private static Tencent getTencent(Context context){
        if (tencent == null) {
            synchronized (QqShare.class) {
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
                }
            }
        }
        return tencent;
    }

    public static void login(Activity activity, IUiListener listener) {
        Tencent tencent = getTencent(activity);
        // Builds the user-info request from the token already on the shared instance, so that
        // token must be set first, for example by saveToken.
        UserInfo loginHelper = new UserInfo(activity, tencent.getQQToken());
        loginHelper.getUserInfo(listener);
    }

    public static void loginWithScope(Activity activity, String scope, IUiListener listener){
        Tencent tencent = getTencent(activity);
        String openid = tencent.getOpenId();
        System.out.println("openid =   " + openid);
        tencent.login(activity, scope, listener);
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // With a null listener the result is dropped.
        if(listener != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    public static void shareToQq(Activity activity, ShareInfo shareInfo, IUiListener listener) {
        if (shareInfo == null) return;

        Tencent tencent = getTencent(activity);

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.getTitle());
        params.putString("summary", shareInfo.getSummary());
        params.putString("targetUrl", shareInfo.getUrl());
        // Every ".webp" in the image URL becomes ".jpg", e.g. "a/p.webp" gives "a/p.jpg"; a null
        // or empty URL adds no image at all.
        if(!TextUtils.isEmpty(shareInfo.getImageUrl())) params.putString("imageUrl", shareInfo.getImageUrl().replace(".webp", ".jpg"));

        tencent.shareToQQ(activity, params, listener);
    }

    public static void shareImageToQq(Activity activity, String pathOrUrl, IUiListener listener){
        if(activity == null) return;

        Tencent tencent = getTencent(activity);

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", pathOrUrl);
        bundle.putInt("cflag", 2);

        tencent.shareToQQ(activity, bundle, listener);
    }

    public static void saveToken(Context context, String openId, String token, String expires) {
        SsoStorage.saveQqToken(context, openId, token, expires);

        Tencent tencent = getTencent(context);
        // Mirrors the saved credentials onto the in-memory instance so later calls in this process
        // use them without reading preferences.
        tencent.setOpenId(openId);
        tencent.setAccessToken(token, expires);
    }


    /**
     * Gives listeners a logged failure with a login-failed toast and a logged, silent cancel;
     * subclasses must still supply the completion callback.
     */
    public abstract static class BaseListener implements IUiListener {
        final private Context context;

        public BaseListener(Context context) {
            this.context = context;
        }

        @Override
        public void onError(UiError error) {
            Log.w("BaseListener", "onError: -->" + error.toString());
            ToastUtils.show(context, "登录失败");
        }

        @Override
        public void onCancel() {
            Log.w("BaseListener", "onCancel");
        }

    }
}
