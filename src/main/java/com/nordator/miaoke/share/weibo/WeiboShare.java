/*
 * Drives Weibo login and sharing through a singleton that installs the Weibo SDK once with the app
 * key, redirect page and scope. login keeps its SsoHandler on the singleton so onActivityResult
 * can hand the activity result back to it, and a valid token is saved with AccessTokenKeeper and
 * posted on EventBus. Each share builds a WeiboMultiMessage with text and an optional image and
 * sends it through a fresh WbShareHandler, and the share callbacks in this class report the
 * outcome.
 */
package com.nordator.miaoke.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.nordator.miaoke.share.ShareInfo;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WeiboShare implements WbShareCallback {

    // 应用的APP_KEY
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    // 应用的回调页
    private static final String REDIRECT_URL = "http://m.app.example/weibo";
    // 应用申请的高级权限
    private static final String SCOPE = "";

    private static WeiboShare instance;

    private WeiboShare(Context context) {
        //初始化微博API的SDK环境
        WbSdk.install(context, authInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE));
    }

    /**
     * Set by login and read by onActivityResult; null until the first login.
     */
    private SsoHandler ssoHandler = null;

    /**
     * 分享api
     */
    private WbShareHandler shareHandler = null;

    private AuthInfo authInfo = null;

    private Oauth2AccessToken token = null;

    /**
     * Double-checked creation under the class lock; the application context lets the singleton
     * outlive any activity passed in.
     */
    public static WeiboShare getInstance(Context context) {
        if (instance == null) {
            synchronized (WeiboShare.class) {
                if (instance == null) {
                    instance = new WeiboShare(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Only successful results are forwarded, and only once a login has created a handler;
        // cancelled or failed results are ignored here.
        if (resultCode == Activity.RESULT_OK) {
            SsoHandler handler = getInstance(context).ssoHandler;
            if (handler != null)
                handler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static void login(final Activity activity) {
        final WeiboShare weiboShare = getInstance(activity);
        weiboShare.ssoHandler = new SsoHandler(activity);
        weiboShare.ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                // Runs on the UI thread so the toast and event post happen there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The token is stored even when invalid, but only a valid session is
                        // persisted and posted as event 234.
                        weiboShare.token = token;

                        if (token.isSessionValid()) {
                            ToastUtils.show(activity, "授权成功");
                            AccessTokenKeeper.writeAccessToken(activity, token);

                            EventBus.getInstance().post(234, token, EventBus.MODE_CURRENT);
                        }
                    }
                });
            }

            @Override
            public void cancel() {
                ToastUtils.show(activity, "取消授权");
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                ToastUtils.show(activity, "授权失败");
            }
        });
    }


    public static void shareImage(Activity activity, Bitmap bitmap) {

        final WeiboShare weiboShare = getInstance(activity);

        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObjects = new TextObject();
        // An empty text object is attached, so an image share carries no text; with a null bitmap
        // the message holds only that empty text.
        message.textObject = textObjects;

        if (bitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            message.imageObject = imageObject;
        }

        // Each share makes a new WbShareHandler and registers it before sending, replacing the
        // handler held on the singleton.
        weiboShare.shareHandler = new WbShareHandler(activity);
        weiboShare.shareHandler.registerApp();
        weiboShare.shareHandler.shareMessage(message, false);
    }

    /**
     * An instance method, yet it works on the singleton's handler field and passes this object as
     * the result callback.
     */
    public void shareWebpage(Activity activity, ShareInfo shareInfo) {
        final WeiboShare weiboShare = getInstance(activity);
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObjects = new TextObject();
        textObjects.text = shareInfo.getSummary();
        textObjects.title = shareInfo.getTitle();
        textObjects.actionUrl = shareInfo.getUrl();
        message.textObject = textObjects;

        // An in-memory bitmap wins over the image URL; the URL goes into imagePath only when there
        // is no bitmap.
        if (shareInfo.getImageBitmap() != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(shareInfo.getImageBitmap());
            message.imageObject = imageObject;
        } else if(!TextUtils.isEmpty(shareInfo.getImageUrl())){
            ImageObject imageObject = new ImageObject();
            imageObject.imagePath = shareInfo.getImageUrl();
            message.imageObject = imageObject;
        }

        weiboShare.shareHandler = new WbShareHandler(activity);
        weiboShare.shareHandler.registerApp();
        weiboShare.shareHandler.shareMessage(message, false);
        // Reads the share result from the activity's current intent and delivers it to this
        // object's WbShareCallback methods.
        weiboShare.shareHandler.doResultIntent(activity.getIntent(), this);
    }


    @Override
    public void onWbShareSuccess() {
        // Posts event 100 with the text "onWbShareSuccess"; cancel and failure below only log.
        EventBus.getInstance().post(100, "onWbShareSuccess", EventBus.MODE_CURRENT);
        Log.e("ShareLog", "onWbShareSuccess");
    }

    @Override
    public void onWbShareCancel() {
        Log.e("ShareLog", "onWbShareCancel");
    }

    @Override
    public void onWbShareFail() {
        Log.e("ShareLog", "onWbShareFail");
    }
}
