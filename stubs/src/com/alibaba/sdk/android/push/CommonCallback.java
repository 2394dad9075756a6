// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push), an outside push service not
// available here: the device registers and binds accounts locally, and messages reach the app only
// when a test or the start command broadcasts them to a MessageReceiver.
package com.alibaba.sdk.android.push;

/**
 * Result of a push service call.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
