// Stand-in for the Weibo SDK (com.sina.weibo.sdk), an outside service not available here: sign-in
// is answered with cancel (nobody signs in), and a share is kept in memory
// (WbShareHandler.getLastSharedMessage) and answered with success.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares posts to Weibo from an activity. A shared message is kept; the answer is given when the
 * activity passes its result intent to doResultIntent.
 */
public class WbShareHandler {

    private static final List<WeiboMultiMessage> sharedMessages = Collections.synchronizedList(new ArrayList<WeiboMultiMessage>());

    private boolean registered;
    private boolean answerPending;

    public WbShareHandler(Activity activity) {
    }

    /**
     * Every message shared so far, oldest first.
     */
    public static List<WeiboMultiMessage> getSharedMessages() {
        synchronized (sharedMessages) {
            return new ArrayList<>(sharedMessages);
        }
    }

    /**
     * The message shared last, or null when none was shared.
     */
    public static WeiboMultiMessage getLastSharedMessage() {
        synchronized (sharedMessages) {
            return sharedMessages.isEmpty() ? null : sharedMessages.get(sharedMessages.size() - 1);
        }
    }

    /**
     * Registers with the app key given to WbSdk.install; false when none was installed.
     */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (message == null) return;
        sharedMessages.add(message);
        answerPending = true;
    }

    /**
     * Answers the last shareMessage, posted to the main thread: success when it was kept by a
     * registered handler, otherwise failure. Does nothing when no share is waiting.
     */
    public boolean doResultIntent(Intent intent, final WbShareCallback callback) {
        if (!answerPending || callback == null) return false;
        answerPending = false;
        final boolean sent = registered;
        // The answer arrives later, on the main thread, as when the user comes back from Weibo.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    callback.onWbShareSuccess();
                } else {
                    callback.onWbShareFail();
                }
            }
        });
        return true;
    }
}
