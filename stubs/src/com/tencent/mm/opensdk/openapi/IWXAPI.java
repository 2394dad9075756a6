// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), an outside service not available here:
// WeChat counts as installed; its answers (sign-in cancelled, share sent, pay unpaid) reach the
// app's wxapi entry screens, which read them back through handleIntent.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();

    /**
     * Returns true when the request was handed to WeChat.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's answer from the intent of an entry screen and hands it to the handler; false
     * when the intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
