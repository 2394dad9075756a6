/*
 * Singleton wrapper around the Alibaba Cloud Push service that registers the device and binds a
 * user account to it. bindAccount falls back to register when the SDK has no device id yet, and a
 * successful registration calls bindAccount again. A retry counter limits that round trip to five
 * binds over the lifetime of the instance. A private SharedPreferences file named "PUSH_INFO" is
 * read to compare a stored tag, kept under the device id key, with one built from the account.
 */
package com.nordator.miaoke.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.nordator.miaokecore.utils.LogUtils;

public class PushManager {

    /**
     * Obtained once in the constructor; bindAccount and unbindAccount log an error and return if
     * it is null.
     */
    private final CloudPushService cloudPushService;

    /**
     * Incremented only when a registration succeeds with a non-empty account and is never reset,
     * so such registrations trigger at most five binds in total (values 0 to 4 pass the check).
     */
    private int bindRetryCount = 0;
    private static PushManager instance;
    private SharedPreferences prefs;

    private PushManager(){
        cloudPushService = PushServiceFactory.getCloudPushService();
    }

    /**
     * Joins the given id, the OS release string and "3.4" with no separator; for example "abc",
     * "9" and "3.4" give "abc93.4".
     */
    private String versionTag(final String deviceId){
        return deviceId + Build.VERSION.RELEASE + "3.4";
    }

    public static PushManager getInstance(){
        if(instance == null){
            synchronized (PushManager.class){
                if(instance == null){
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cached from whichever context is passed first; later calls reuse that instance.
     */
    private SharedPreferences getPrefs(Context context){
        if(prefs == null){
            prefs = context.getSharedPreferences("PUSH_INFO", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * True only when the preferences hold, under the device id key, exactly the tag built from the
     * account by versionTag.
     */
    private boolean isAccountBound(Context context, String deviceId, String account){
        SharedPreferences prefs = getPrefs(context);
        String oldTag = prefs.getString(deviceId, null);
        if(oldTag!=null
                && oldTag.equals(versionTag(account))){
            return true;
        }
        return false;
    }


    /**
     * The register callback uses the application context. On success with a non-empty account it
     * calls bindAccount again, which now normally finds a device id.
     */
    private void registerDevice(final Context context, final String account, final CloudPushService cloudPushService){
        // 注册
        cloudPushService.register(context.getApplicationContext(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("init cloudchannel success");
                // The empty-account test runs first, so an empty account does not use up one of
                // the five retries.
                if(!TextUtils.isEmpty(account)
                        && bindRetryCount++<5){
                    bindAccount(context, account);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.log("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Binds the account once the SDK reports a device id; otherwise it registers first and relies
     * on the register callback to call back into this method.
     */
    public void bindAccount(final Context context, final String account){
        if(cloudPushService==null){
            LogUtils.error("push SDK没有初始化");
            return;
        }

        final String deviceId = cloudPushService.getDeviceId();
        // An empty device id means the device has not registered yet; the retry counter keeps this
        // bind-register loop from repeating without end.
        if(TextUtils.isEmpty(deviceId)){
            LogUtils.error("设备为空");
            register(context.getApplicationContext(), account);
            return;
        }

        cloudPushService.bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("Bind cloudchannel success " + account);
                if(!TextUtils.isEmpty(deviceId)){
                    if(isAccountBound(context, deviceId, account)){
                        return;
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.error("Bind cloudchannel failed " + account + " -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Fetches the service from the factory again instead of using the field, then delegates to
     * registerDevice.
     */
    public void register(final Context context, final String account) {

        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();

        registerDevice(context, account, cloudPushService);
    }

    /**
     * Unbinds whichever account is currently bound; both outcomes are only logged.
     */
    public void unbindAccount() {
        if(cloudPushService==null){
            LogUtils.error("push SDK没有初始化");
            return;
        }

        cloudPushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.error("onSuccess" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.error("onFailed" + errorCode);
            }
        });
    }

}
