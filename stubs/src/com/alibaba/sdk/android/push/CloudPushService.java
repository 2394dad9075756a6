// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push), an outside push service not
// available here: the device registers and binds accounts locally, and messages reach the app only
// when a test or the start command broadcasts them to a MessageReceiver.
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * The push channel of this device: registration gives it a device id, and an account can be bound
 * to it so messages for that account reach this device.
 */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    /**
     * Empty until register has succeeded.
     */
    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
