/*
 * Posts a system notification for an incoming push message, but only when the top running task
 * belongs to another package. On API 26 and above it first creates the "appchannel" channel and
 * builds a channel-bound notification; on older versions it uses the plain builder. Tapping the
 * notification opens NewsActivity with the message title as an extra. Every post uses notification
 * id 0, so a new notification replaces the previous one rather than stacking.
 */
package com.nordator.miaoke.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.news.NewsActivity;

import java.util.List;

public class NotificationHelper extends ContextWrapper{
    /**
     * The same id is used when creating the channel and when building channel notifications; the
     * two must match or the notification has no valid channel.
     */
    String channelId = "appchannel";
    /**
     * This initializer runs after super(context) has attached the base context, which is why
     * getResources() already works here.
     */
    CharSequence channelName = getResources().getString(R.string.app_name);
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super(context);
    }

    /**
     * Fetched lazily on first use and cached for later calls on this helper.
     */
    private NotificationManager getNotificationManager() {
        if(notificationManager == null){
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Returns true only when the top activity of the first running task belongs to a different
     * package. An empty task list returns false, which showNotification treats as being in the
     * foreground and so posts nothing.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs API 26; the lint suppression relies on showNotification calling this only on O and
     * above. Creating a channel whose id already exists does not add a second channel.
     */
    @SuppressLint("NewApi")
    public void createChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    @SuppressLint("NewApi")
    public Notification.Builder buildChannelNotification(String title, String content) {
        //启动activity
        Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", title);
        // A fixed request code of 100 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and each call overwrites its title extra with the latest value.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // DEFAULT_ALL turns on the default sound, vibration and lights, and auto-cancel removes
        // the notification once it is tapped.
        return new Notification.Builder(getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    /**
     * Builder for versions before O, which has no channel argument; its contents match the channel
     * variant.
     */
    public Notification.Builder buildNotification(String title, String content) {
        //启动activity
        Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", title);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new Notification.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
    }

    /**
     * Returns early when the app is in the foreground. Otherwise it picks a builder by SDK level
     * and posts with id 0, which replaces any notification already showing.
     */
    public void showNotification(String title, String body){
        if(!isAppInBackground(getApplicationContext())){
            return;
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //创建通知通道
                createChannel();
                //创建通知
                Notification notification = buildChannelNotification(title, body).build();
                //发送通知
                getNotificationManager().notify(0, notification);
            }else{
                //创建通知
                Notification notification = buildNotification(title, body).build();
                //发送通知
                getNotificationManager().notify(0, notification);
            }
        }
    }
}
