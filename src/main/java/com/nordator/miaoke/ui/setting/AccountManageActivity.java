/*
 * Shows whether the stored account has a phone number bound, and routes to the screens that add or
 * change the phone, change the password, or log out. Phone info comes through a lazily created
 * UserInfoPresenter, whose overridden onResult switches between the two layouts. The info is
 * reloaded when SetPhoneActivity returns RESULT_OK for request code 111, and when a
 * "PHONE_CHANGE_SUCCEED" event arrives on the EventBus. The activity registers with the bus in
 * initData and unregisters in onDestroy, so it hears events while it sits in the back stack.
 * Logout calls the server and then clears local login state whether the call succeeds or fails.
 */
package com.nordator.miaoke.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaoke.ui.main.WelcomeActivity;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号管理入口
 */
public class AccountManageActivity extends AbsActivity implements View.OnClickListener {

    private View notPhoneLayout;
    private View hasPhoneLayout;
    private TextView addPhoneText, phoneText, loginWayText;
    /**
     * Created on the first load and reused by every later reload, so each refresh goes through the
     * same presenter instance.
     */
    private CommentActionListener userInfoLoader = null;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; it lets onReceiveEvent catch the phone-change
        // event that ChangePhoneTwoActivity posts while this screen is still open underneath it.
        EventBus.getDefault().register(this);
        setTitle("");
        showColorStatusBar(R.color.color_title_background);
        addPhoneText = (TextView) findViewById(R.id.tv_add_phone);
        addPhoneText.setOnClickListener(this);
        notPhoneLayout = findViewById(R.id.ll_not_phone);
        hasPhoneLayout = findViewById(R.id.ll_has_phone);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        loginWayText = (TextView) findViewById(R.id.tv_login_way);
        findViewById(R.id.rl_change_phone).setOnClickListener(this);
        findViewById(R.id.rl_change_password).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        // Runs only after all views are bound, because onResult writes to the layout and text
        // fields assigned above.
        loadPhoneInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void requestLogout() {
        ApiClient.getService().logout()
                .enqueue(new ApiCallback<MessageResult>() {
                    // Shared by both callbacks, so a failed logout request still signs the user
                    // out locally: the last login type becomes -1, token, user id and user are
                    // nulled in preferences, WelcomeActivity is opened, and ApiClient drops its
                    // token.
                    private void clearLoginState() {
                        SsoStorage.saveLastLoginType(activity, -1);
                        AppPreferences.setToken(activity, null);
                        AppPreferences.setUserId(activity, null);
                        AppPreferences.setUser(activity, null);
                        startActivity(new Intent(activity, WelcomeActivity.class));
                        ApiClient.getInstance().clearToken();
                    }

                    @Override
                    public void onSuccess(int ret, MessageResult entity) {
                        ToastUtils.show(activity, "");
                        clearLoginState();
                    }

                    @Override
                    public void handleError(int ret, ErrorResult.ErrorBean errorResult) {
                        // Error path clears the same state as success, so the user is never left
                        // signed in locally after pressing logout.
                        clearLoginState();
                    }
                });
    }

    private void loadPhoneInfo() {
        if (userInfoLoader == null) {
            userInfoLoader = new UserInfoPresenter() {
                @Override
                public void onResult(ValueHolder resultHolder) {
                    // Assumes the holder carries a UserEntity; if the value is null, the views
                    // keep whatever they showed before.
                    UserEntity user = (UserEntity) resultHolder.get();
                    if (user != null) {
                        // A null or empty telephone counts as no phone, and exactly one of the two
                        // layouts is visible afterwards.
                        boolean hasPhone = !TextUtils.isEmpty(user.getTelephone());
                        hasPhoneLayout.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
                        notPhoneLayout.setVisibility(hasPhone ? View.GONE : View.VISIBLE);
                        phoneText.setText(StringUtils.formatTelephone(user.getTelephone()));
                    }
                }
            };
        }
        userInfoLoader.onCommentClick(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers a reload; a cancelled SetPhoneActivity leaves the
        // display unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Matches the request code passed when starting SetPhoneActivity in onClick.
                case 111:
                    loadPhoneInfo();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_phone:
                startActivityForResult(new Intent(activity, SetPhoneActivity.class), 111);
                break;
            case R.id.rl_change_phone:
                // Started without a result code; the refresh after a phone change arrives through
                // the PHONE_CHANGE_SUCCEED event instead.
                startActivity(new Intent(activity, ChangePhoneActivity.class));
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(activity, ChangePasswordActivity.class));
                break;
            case R.id.btn_logout:
                requestLogout();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        // The same event code that ChangePhoneTwoActivity posts after a successful change.
        if ("PHONE_CHANGE_SUCCEED".equals(event.code)) {
            loadPhoneInfo();
        }
    }
}
