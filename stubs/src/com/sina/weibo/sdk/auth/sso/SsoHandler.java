// Stand-in for the Weibo SDK (com.sina.weibo.sdk), an outside service not available here: sign-in
// is answered with cancel (nobody signs in), and a share is kept in memory
// (WbShareHandler.getLastSharedMessage) and answered with success.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * Weibo single sign-on from an activity. Nobody signs in here: the listener is told cancel, once,
 * on the main thread (or earlier through authorizeCallBack).
 */
public class SsoHandler {
    private WbAuthListener pending;

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        synchronized (this) {
            pending = listener;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerCancel();
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        answerCancel();
    }

    private void answerCancel() {
        WbAuthListener listener;
        synchronized (this) {
            listener = pending;
            pending = null;
        }
        if (listener != null) listener.cancel();
    }
}
