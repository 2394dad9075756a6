// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push), an outside push service not
// available here: the device registers and binds accounts locally, and messages reach the app only
// when a test or the start command broadcasts them to a MessageReceiver.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Holds the one push service of the process. getCloudPushService returns null until init has run.
 */
public class PushServiceFactory {

    private static LocalCloudPushService service;

    private PushServiceFactory() {
    }

    public static void init(PushInitConfig config) {
        synchronized (PushServiceFactory.class) {
            if (service == null) {
                service = new LocalCloudPushService(config);
            }
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    /**
     * Registration and binding are answered at once, on the calling thread.
     */
    private static class LocalCloudPushService implements CloudPushService {
        private final PushInitConfig config;
        private String deviceId;
        private String account;

        LocalCloudPushService(PushInitConfig config) {
            this.config = config;
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            if (TextUtils.isEmpty(config.getAppKey())) {
                if (callback != null) callback.onFailed("-1", "appKey is empty");
                return;
            }
            synchronized (this) {
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                }
            }
            if (callback != null) callback.onSuccess(deviceId);
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId == null ? "" : deviceId;
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (TextUtils.isEmpty(getDeviceId())) {
                if (callback != null) callback.onFailed("-2", "device is not registered");
                return;
            }
            synchronized (this) {
                this.account = account;
            }
            if (callback != null) callback.onSuccess(account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            String old;
            synchronized (this) {
                old = account;
                account = null;
            }
            if (callback != null) callback.onSuccess(old == null ? "" : old);
        }
    }
}
