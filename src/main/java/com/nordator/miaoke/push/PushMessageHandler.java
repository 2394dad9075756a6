/*
 * Routes an incoming Cloud Push message. A message with one fixed marker title carries a JSON
 * PushMessageBean that is handled inside the app: type "upgrade" shows the update popup,
 * "advertise" shows the ad popup, and "discover" is dropped silently. Any other message, marker
 * content that fails to parse, or a marker message of another type falls through to
 * NotificationHelper, which still posts nothing when the app is in the foreground. When the splash
 * screen is the current Activity, the popups are held back for four seconds.
 */
package com.nordator.miaoke.push;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.AdvertiseBean;
import com.nordator.miaoke.entities.PushMessageBean;
import com.nordator.miaoke.ui.main.SplashActivity;

public class PushMessageHandler {

    public static void handlePushMessage(Context context, CPushMessage message){
        // Starts as true and is cleared only by the three recognised types.
        boolean showNotification = true;

        /* 特定类型的消息由应用内处理，不弹出通知 */
        if(!TextUtils.isEmpty(message.getTitle())
                && message.getTitle().equals("J50N@180831.mmQp9HfW6")){
            // Parsed from the message body; a null result skips the type handling so a
            // notification is shown instead.
            final PushMessageBean bean = JsonUtils.fromJson(message.getContent(), PushMessageBean.class);
            if(bean!=null) {
                String t = bean.getT();
                long ut = bean.getUt();
                if(!TextUtils.isEmpty(t) && t.equals("upgrade")){
                    // While SplashActivity is current, the popup is deferred by a CountDownTimer
                    // of 4000 ms. Because the tick interval equals the total time, onTick does
                    // nothing and the work happens in onFinish.
                    if(ActivityTracker.getInstance().getCurrentActivity() instanceof SplashActivity){
                        new CountDownTimer(4000, 4000){
                            @Override
                            public void onTick(long millisUntilFinished){

                            }

                            @Override
                            public void onFinish(){
                                // Runs when the timer ends, so UpdateManager reads whichever
                                // Activity is current at that moment.
                                UpdateManager.getInstance().showPushUpdatePopup(bean);
                            }
                        }.start();
                    }else{
                        UpdateManager.getInstance().showPushUpdatePopup(bean);
                    }

                    showNotification = false;
                }else if(!TextUtils.isEmpty(t) && t.equals("discover")){
                    // No in-app action here; the message is only kept from becoming a
                    // notification.
                    showNotification = false;
                }else if(!TextUtils.isEmpty(t) && t.equals("advertise")){
                    if(ActivityTracker.getInstance().getCurrentActivity() instanceof SplashActivity){
                        new CountDownTimer(4000, 4000){
                            @Override
                            public void onTick(long millisUntilFinished){

                            }

                            @Override
                            public void onFinish(){
                                AdvertiseBean a = bean.getA();
                                AdvertiseManager.getInstance().showAdvertise(a);
                            }
                        }.start();
                    }else{
                        AdvertiseBean a = bean.getA();
                        AdvertiseManager.getInstance().showAdvertise(a);
                    }
                    showNotification = false;
                }
                // Logs the type and the bean timestamp formatted as date and time, for every
                // parsed marker message.
                Log.e("MyMessageReceiver", "t=" + t + "Ut=" + DateUtils.formatTimestamp("yyyy-MM-dd HH:mm:ss", ut));
            }
        }

        // Reached for non-marker titles, unparsed content and unrecognised types.
        if (showNotification) {
            NotificationHelper mNotificationHelper = new NotificationHelper(context);
            mNotificationHelper.showNotification(message.getTitle(), message.getContent());
        }
    }
}
