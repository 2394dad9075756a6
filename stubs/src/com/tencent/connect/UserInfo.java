// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect), an outside service not
// available here: sign-in and user-info requests are answered with onCancel (nobody signs in), and a
// share request is kept in memory (Tencent.getLastShareParams) and answered with onComplete.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Reads the signed-in user's QQ profile.
 */
public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /**
     * There is no QQ service here, so the request is answered on the main thread with onCancel.
     */
    public void getUserInfo(final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
