// Stand-in for the Weibo SDK (com.sina.weibo.sdk), an outside service not available here: sign-in
// is answered with cancel (nobody signs in), and a share is kept in memory
// (WbShareHandler.getLastSharedMessage) and answered with success.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Holds the app's AuthInfo once installed.
 */
public class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
