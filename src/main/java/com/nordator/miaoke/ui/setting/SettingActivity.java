/*
 * Runs the account settings screen. bindViews wires each row to onClick, which dispatches by view
 * id to another screen, a web page, a popup or an action, and fills in the version, disk cache
 * size and notification switch. Two asynchronous API callbacks report back: one fills the
 * certification label and the other ends the session on logout. The pushEnabled flag is re-read
 * from the system notification setting at start and on every resume, and the push switch click
 * uses it to choose between a confirm dialog and the system settings page.
 */
package com.nordator.miaoke.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DiskCacheSizeHelper;
import com.nordator.miaoke.entities.results.CerResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.listeners.ActivityResultListener;
import com.nordator.miaoke.push.PushManager;
import com.nordator.miaoke.push.UpdateManager;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaoke.ui.common.SpanBuilder;
import com.nordator.miaoke.ui.common.SpanTouchListener;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.dialog.CommonDialog;
import com.nordator.miaoke.ui.main.WelcomeActivity;
import com.nordator.miaoke.ui.users.MyAddressActivity;
import com.nordator.miaoke.ui.users.MyCertificationActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.utils.SharedPrefsUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;

public class SettingActivity extends AbsActivity implements View.OnClickListener {
  private TextView versionText;
  private TextView cacheSizeText;
  /**
   * Built on the first clear-cache click and reused for every later click, so its button listener
   * is registered once.
   */
  private CenterScalePopup clearCachePopup;
  private TextView certificationStatusText;
  private ImageView pushSwitchView;
  /**
   * Stays null in this file, so onActivityResult only forwards results once something assigns a
   * handler.
   */
  private ActivityResultListener activityResultHandler = null;
  /**
   * Mirrors whether the system allows this app's notifications; refreshPrivacySwitch writes it and
   * onPushSwitchClicked reads it.
   */
  private boolean pushEnabled = true;

  @Override
  public int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override
  public void initData(Bundle bundle) {
    showColorStatusBar(R.color.color_title_background);
    setTitle("设置");
    // Must run before anything else touches the view fields, since it is what assigns them.
    bindViews();
  }

  private void bindViews() {
    Log.e("see_use", "====" + SharedPrefsUtils.get(activity, "SEE_USE", ""));
    findViewById(R.id.ll_personal_data).setOnClickListener(this);
    findViewById(R.id.ll_account_management).setOnClickListener(this);
    findViewById(R.id.ll_account_bound).setOnClickListener(this);
    findViewById(R.id.rl_check_update).setOnClickListener(this);
    versionText = findViewById(R.id.tv_app_version);
    cacheSizeText = findViewById(R.id.tv_MM);
    findViewById(R.id.rl_clear_cache).setOnClickListener(this);
    findViewById(R.id.tv_agreement).setOnClickListener(this);
    findViewById(R.id.tv_agreement1).setOnClickListener(this);
    findViewById(R.id.rl_customer_feedback).setOnClickListener(this);
    findViewById(R.id.rl_help_feedback).setOnClickListener(this);
    findViewById(R.id.rl_about).setOnClickListener(this);
    findViewById(R.id.ll_certifications).setOnClickListener(this);
    findViewById(R.id.ll_addresss).setOnClickListener(this);
    findViewById(R.id.tv_logOut).setOnClickListener(this);
    certificationStatusText = findViewById(R.id.tv_certifications);
    // Hidden until loadCertificationStatus sees a state above zero, so state 0, a missing entity
    // or a failed request leave it hidden.
    certificationStatusText.setVisibility(View.INVISIBLE);
    pushSwitchView = findViewById(R.id.iv_push_notification);
    pushSwitchView.setOnClickListener(this);
    // Measured once here; clearAppCache later writes "0KB" instead of measuring again.
    cacheSizeText.setText(DiskCacheSizeHelper.getInstance().getCacheSize(activity));
    versionText.setText(StringUtils.concat('V', CommonUtils.getPackageInfo(activity).versionName));
    // Sets pushEnabled and the switch icon before the user can click the switch.
    refreshPrivacySwitch();
    loadCertificationStatus();
  }

  private void loadCertificationStatus() {
    // Each level of the response (result, data, cer_id entity) is null-checked in turn, and any
    // null leaves the label unchanged.
    ApiClient.getService().getCerId()
        .enqueue(new ApiCallback<NormalResult<CerResult>>() {
          @Override
          public void onSuccess(int i, NormalResult<CerResult> cerResultNormalResult) {
            if (cerResultNormalResult != null) {
              CerResult data = cerResultNormalResult.getData();
              if (data != null) {
                CerResult.CerEntity cerEntity = data.getCer_id();
                if (cerEntity != null) {
                  int status = cerEntity.getState();
                  // State 1 shows a verified text followed by the family name, 2 a failed text and
                  // 3 a pending text. Any other positive state makes the label visible but keeps
                  // its layout text.
                  if (status > 0) {
                    certificationStatusText.setVisibility(View.VISIBLE);
                    if (status == 2) {
                      certificationStatusText.setText("审核失败");
                    } else if (status == 3) {
                      certificationStatusText.setText("审核中");
                    } else if (status == 1) {
                      certificationStatusText.setVisibility(View.VISIBLE);
                      certificationStatusText.setText("已认证    " + cerEntity.getFamily_name());
                    }
                  }
                }
              }
            }
          }
        });

  }


  @Override
  public void onClick(View v) {
    // Ids not listed here fall through without doing anything.
    switch (v.getId()) {
      case R.id.ll_personal_data:
        startActivity(new Intent(activity, UserInfoModifyActivity.class));
        break;
      case R.id.ll_account_management: {
        startActivity(new Intent(activity, AccountManageActivity.class));
        break;
      }
      case R.id.ll_account_bound: {
        startActivity(new Intent(activity, AccountBoundActivity.class));
        break;
      }
      case R.id.tv_agreement: {
        WebActivity.start(activity, "https://m.shop.example/app/agreement.html", null);
        break;
      }
      case R.id.tv_agreement1: {
        WebActivity.start(activity, "https://m.shop.example/app/privacy.html", null);
        break;
      }
      case R.id.rl_about: {
        WebActivity.start(activity, "https://m.shop.example/app/about.html", null);
        break;
      }
      case R.id.ll_certifications: {
        startActivity(new Intent(activity, MyCertificationActivity.class));
        break;
      }
      case R.id.ll_addresss: {
        startActivity(new Intent(activity, MyAddressActivity.class));
        break;
      }
      case R.id.rl_customer_feedback: {
        startActivity(new Intent(activity, FeedBackActivity.class));
        break;
      }
      case R.id.rl_clear_cache:
        showClearCachePopup(v);
        break;
      case R.id.rl_check_update:
        // Writes the Hawk key "show" before the manual update check; this file only writes that
        // key and never reads it.
        Hawk.put("show", "yes");
        UpdateManager.getInstance().checkUpdateManually(true);
        break;
      case R.id.rl_help_feedback:
        WebActivity.start(activity, "https://m.shop.example/app/help.html", null);
        break;
      case R.id.tv_logOut:
        logOut();
        break;
      case R.id.iv_push_notification:
        onPushSwitchClicked();
        break;
    }
  }

  /**
   * Both buttons close the dialog and the method returns true either way. The submit button (isOk)
   * only closes it, while the cancel button also opens the system notification settings, since the
   * app cannot switch notifications off itself.
   */
  private boolean onPushDialogResult(Dialog dialog, View btn, boolean isOk) {
    if (isOk) {
      dialog.dismiss();
    } else {
      openNotificationSettings();
      dialog.dismiss();
    }
    return true;
  }



  /**
   * 退出登录
   */
  private void logOut() {
    // On success a toast is shown and App.initialized is set before clearSession. On a handled
    // error only clearSession runs, so the local logout happens even when the server call fails.
    ApiClient.getService().logout().enqueue(new ApiCallback<MessageResult>() {
      @Override
      public void onSuccess(int statusCode, MessageResult result) {
        ToastUtils.show(activity, "退出成功");
        App.initialized = true;
        clearSession();
      }

      @Override
      public void handleError(int statusCode, ErrorResult.ErrorBean error) {
        clearSession();
      }

      // Unbinds the push account, resets the last login type to -1 and clears the stored token,
      // user id and user. It then opens the welcome screen, finishes this activity and clears the
      // client's token.
      private void clearSession() {
        PushManager.getInstance().unbindAccount();
        SsoStorage.saveLastLoginType(activity, -1);
        AppPreferences.setToken(activity, null);
        AppPreferences.setUserId(activity, null);
        AppPreferences.setUser(activity, null);
        startActivity(new Intent(activity, WelcomeActivity.class));
        SettingActivity.this.finish();
        ApiClient.getInstance().clearToken();
      }
    });
  }

  private void onPushSwitchClicked() {
    Log.e("dev", "notification");
    NotificationManagerCompat.from(this).areNotificationsEnabled();
    // With notifications on, a dialog lets the user keep them or go to settings. With them off,
    // the settings page opens directly, because the app cannot turn them back on.
    if (pushEnabled) {
      android.support.v4.content.ContextCompat.getColor(activity, R.color.color_259e05);
      CommonDialog.show(activity,
          new CommonDialog.DialogBuilder()
              .setTitle("推送通知设置")
              .setMessageIconEnabled(false)
              .setCancelText("关闭通知")
              .setSubmitText("保留重要通知")
              .setMessageBold(false)
              .setCancelable(false)
              .setMessageListener(SpanTouchListener::attach)
              .setMessage(
                  new SpanBuilder()
                      .appendText("为了不影响您的使用体验，建议保留交易、物流和客服等的重要通知")
                      .build()
              ), (dialog, btn, isOk) -> {
            return onPushDialogResult(dialog, btn, isOk);
          });
    } else {
      openNotificationSettings();
    }
  }

  private void openNotificationSettings() {
    Intent intent = new Intent();
    // API 26 and above use the public action and package extra. API 21 to 25 use the same action
    // string with app_package and app_uid extras. Older versions open the app details page through
    // a package URI.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("app_package", activity.getPackageName());
      intent.putExtra("app_uid", activity.getApplicationInfo().uid);
    } else {
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
    }
    // NEW_TASK is set on all three intent variants before launching.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(intent);
  }

  /**
   * Reads the notification permission and sets the pushEnabled flag and the switch icon to match,
   * not any privacy setting.
   */
  private void refreshPrivacySwitch() {
    NotificationManagerCompat manager = NotificationManagerCompat.from(this);
    if (manager.areNotificationsEnabled()) {
      pushEnabled = true;
      pushSwitchView.setBackground(getResources().getDrawable(R.mipmap.privacy_btn));
    } else {
      pushEnabled = false;
      pushSwitchView.setBackground(getResources().getDrawable(R.mipmap.privacy_btn_not));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checked again here so that returning from the system settings page updates both the icon and
    // the flag.
    refreshPrivacySwitch();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (activityResultHandler != null) {
      activityResultHandler.handleActivityResult(requestCode, resultCode, data);
    }
  }

  private void showClearCachePopup(View v) {
    if (clearCachePopup == null) {
      clearCachePopup = new CenterScalePopup(activity, "确认清空缓存吗？", "确定", "取消", new CenterScalePopup.OnButtonClickListener() {
        @Override
        public void onButtonClick(View v) {
          // Any other button id leaves the popup showing.
          switch (v.getId()) {
            case R.id.tv_sure:
              clearAppCache();
              clearCachePopup.dismiss();
              break;
            case R.id.tv_cancel:
              clearCachePopup.dismiss();
              break;
          }
        }
      });
    }
    clearCachePopup.showPopupWindow();
  }

  private void clearAppCache() {
    // A temporary WebView is created only to clear the shared WebView cache, form data, history
    // and SSL preferences, and is then destroyed. Any exception is printed and the image cache is
    // still cleared.
    try {
      WebView webView = new WebView(activity);
      webView.clearFormData();
      webView.clearCache(true);
      webView.clearHistory();
      webView.clearMatches();
      webView.clearSslPreferences();
      webView.destroy();
    } catch (Exception e) {
      e.printStackTrace();
    }

    ImageUtils.clearCache(getApplicationContext());
    // The label is set to "0KB" directly, without measuring the cache again.
    cacheSizeText.setText("0KB");
  }
}
