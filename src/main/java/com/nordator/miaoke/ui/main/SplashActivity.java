/*
 * Decides at launch whether to ask for privacy consent by comparing the version code saved at the
 * last agreement with the current one. If they differ, a consent dialog appears; agreeing saves
 * the current version code and goes on at once, and refusing closes the screen. If they match,
 * navigation starts after 2000 ms. Navigation creates the notification channel and sets the API
 * channel. A timer thread then opens WelcomeActivity when no token is saved, or sets the token and
 * opens MainActivity, and finishes.
 */
package com.nordator.miaoke.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.ChannelUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.ui.dialog.CommonDialog;
import com.nordator.miaoke.ui.common.SpanBuilder;
import com.nordator.miaoke.ui.common.SpanTouchListener;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.utils.SharedPrefsUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AbsActivity {
    /**
     * Preferences key for the version code at which the user last agreed, so each new version code
     * asks again.
     */
    private String versionKeyName = "SEE_USE";
    /**
     * Kept so that onDestroy can cancel a navigation that is still waiting.
     */
    private Timer splashTimer;
    private void startMainWithDelay(int delay) {
        // 创建消息通道
        createNotificationChannel();
        ApiClient.getInstance()
                .setChannel(ChannelUtils.getChannel(getApplicationContext()));
        Timer timer = new Timer();
        splashTimer = timer;
        timer.schedule(new TimerTask() {

            // Runs on the Timer's own thread; once it has chosen the next screen and finished, the
            // timer cancels itself.
            @Override
            public void run() {
                String token = AppPreferences.getToken(activity);
                // An empty or missing token opens the welcome screen; otherwise the token is set
                // on the shared ApiClient before MainActivity opens.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, WelcomeActivity.class);
                    startActivity(intent);
                } else {
                   ApiClient.getInstance().setToken(token);
                    Intent intentToMain = new Intent(activity, MainActivity.class);
                    startActivity(intentToMain);

                }
                finish();
                timer.cancel();
            }
        }, delay); //延迟执行任务
    }
    private void openUserAgreement(View v, CharSequence label) {
        WebActivity.start(this, "https://m.shop.example/app/agreement.html", null);
    }
    private void openPrivacyPolicy(View v, CharSequence label) {
        WebActivity.start(this, "https://m.shop.example/app/privacy.html", null);
    }

    /**
     * Agreeing saves the current version code and navigates with no delay; refusing dismisses the
     * dialog and finishes. It returns true in both cases.
     */
    private boolean onPrivacyResult(Activity activity, Dialog dialog, View v, boolean ok) {
        if (ok) {
            // 记录同意隐私政策时的版本号
            String versionCode = String.valueOf(CommonUtils.getPackageInfo(activity).versionCode);
            SharedPrefsUtils.put(activity, versionKeyName, versionCode);
            startMainWithDelay(0);
        } else {
            dialog.dismiss();
            finish();
        }
        return true;
    }
    /**
     * On API 26 and later this registers a high-importance channel with id miaoke, named after the
     * app, with red lights and vibration; earlier versions skip it. Creating an existing channel
     * id again does not add a second channel.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String description = getResources().getString(R.string.app_name);

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("miaoke", description, importance);

            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Values are milliseconds that alternate between waiting and vibrating, starting with
            // a 100 ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
    }
    private void showPrivacyDialog(Activity activity) {
        int highlight = ContextCompat.getColor(activity, R.color.color_259e05);
        // The dialog can't be cancelled, so only the two buttons close it.
        // SpanTouchListener::attach is set as the message listener so the two colored links can
        // take taps, and the button result goes to onPrivacyResult.
        CommonDialog.show(activity, new CommonDialog.DialogBuilder()
                        .setTitle("隐私政策")
                        .setMessageIconEnabled(false)
                        .setCancelText("不同意并退出")
                        .setSubmitText("同意")
                        .setMessageBold(false)
                        .setCancelable(false)
                        .setMessageListener(SpanTouchListener::attach)
                        .setMessage(new SpanBuilder()
                                .appendText("本应用尊重并保护所有用户的个人隐私权，为了给您提供更准确、更有个性化的服务，本应用会按照隐私政策的规定使用和披露您的个人信息，请详细阅读")
                                .appendLink("《用户注册协议》", highlight, (v, text) -> openUserAgreement(v, text))
                                .appendText("和").appendLink("《隐私政策》", highlight, (v, text) -> openPrivacyPolicy(v, text))
                                .appendText("。\n\n")
                                .appendText("您是否同意并接受上述用户注册协议和隐私政策内容？\n\n")
                                .build()),
                (d, v, ok) -> onPrivacyResult(activity, d, v, ok));
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // 是否同意隐私政策的版本
        String versionCode = String.valueOf(CommonUtils.getPackageInfo(activity).versionCode);
        // For example, a saved value of 12 with a current version code of 13, or no saved value,
        // shows the dialog, while 12 and 12 skip it.
        String seeUse = (String) SharedPrefsUtils.get(activity, versionKeyName, "");

        // 需要重新显示
        if (!versionCode.equals(seeUse)) {
            // 首次显示提示是否同意隐私政策
            showPrivacyDialog(this);
        } else {
            startMainWithDelay(2000);
        }
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected StatusBarTintManager createHelper() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending navigation when the splash closes before its delay ends.
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        super.onDestroy();
    }
}
