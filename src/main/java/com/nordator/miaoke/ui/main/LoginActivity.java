/*
 * Signs a user in by phone, with either an SMS code or a password, or through QQ, Weibo or WeChat
 * authorization. Taps reach onClick, which validates input and starts a network request; each
 * success callback stores the returned user, records a login type in SsoStorage and hands the
 * token to onLoginSuccess, which saves it and opens either the bind-phone screen or the main
 * screen. The passwordMode flag is shared by toggleLoginWay and checkAndLogin, and authCallback is
 * shared by the QQ tap and onActivityResult. Both phone requests are blocked until the agreement
 * checkbox is ticked. When the server rejects a third-party login with "oauth2_failed", that
 * platform's profile is forwarded to AuthMsgLoginActivity.
 */
package com.nordator.miaoke.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.ui.dialog.CommonDialog;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.LoginResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.SSOLoginResult;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.share.wechat.api.WxApiService;
import com.nordator.miaoke.share.weibo.WeiboShare;
import com.nordator.miaoke.share.weibo.api.WeiboApiService;
import com.nordator.miaoke.party3.qq.entities.QQTokenEntity;
import com.nordator.miaoke.party3.qq.entities.QQUserEntity;
import com.nordator.miaoke.party3.wb.entities.WBUserEntity;
import com.nordator.miaoke.party3.wx.entities.WXTokenEntity;
import com.nordator.miaoke.party3.wx.entities.WXUserEntity;
import com.nordator.miaoke.ui.common.SpanBuilder;
import com.nordator.miaoke.ui.common.SpanTouchListener;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.forget.ForgetPasswordActivity;
import com.nordator.miaoke.ui.register.BindPhoneActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.PostCircleUitls;
import com.nordator.miaoke.widgets.text.CountTextView;
import com.nordator.miaoke.widgets.text.NonAsciiInputFilter;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.utils.EncryptUtils;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginActivity extends AbsActivity implements View.OnClickListener {
    /**
     * False means SMS-code mode, which is the state when the screen opens. toggleLoginWay flips it
     * and checkAndLogin reads it to pick the request.
     */
    private boolean passwordMode = false;
    private CountTextView getCodeButton;
    private TextView loginWayView;
    private EditText phoneInput;
    private EditText passwordInput;
    /**
     * Holds the QQ listener so onActivityResult can pass QQ's result back to it. It is set when
     * the QQ icon is tapped and cleared when the Weibo icon is tapped.
     */
    private QqShare.BaseListener authCallback;
    private CheckBox agreementCheckBox;


    /**
     * Checks run in a fixed order and stop at the first failure: agreement checkbox, then
     * non-empty phone, then non-empty second field. For example, an unticked box with both fields
     * filled only shows the dialog and sends nothing. Only emptiness is checked, not format.
     */
    private void checkAndLogin() {

        if (!agreementCheckBox.isChecked()) {
            showAgreementDialog(activity);
            return;
        }
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空");
            return;
        }
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, "密码不能为空");
            return;
        }
        // The same input field holds the SMS code in code mode and the password in password mode.
        if (passwordMode) {
            loginByPassword(phone, password);
        } else {
            loginByCode(phone, password);
        }
    }

    private void loginByCode(String phone, String password) {
        // The phone and the typed code go to loginSms. Login only proceeds when the body, its data
        // and a non-empty token are all present; a present body without data or token does nothing
        // visible.
        ApiClient.getService().loginSms(phone, password, "")
                .enqueue(new ApiCallback<NormalResult<LoginResult>>() {
                    @Override
                    public void onSuccess(int statusCode, NormalResult<LoginResult> data) {
                        if (data != null) {
                            LoginResult loginResult = data.getData();
                            if (loginResult != null) {
                                String token = loginResult.getToken();
                                if (!TextUtils.isEmpty(token)) {
                                    // These preferences are private to this activity, and
                                    // initViews reads them to prefill the phone field next time.
                                    getPreferences(MODE_PRIVATE).edit().putString("LAST_PHONE", phone).apply();
                                    UserEntity user = loginResult.getUser();
                                    AppPreferences.setUser(activity, user);
                                    // Both phone paths store -1; the QQ, Weibo and WeChat paths
                                    // store 1, 2 and 3.
                                    SsoStorage.saveLastLoginType(activity, -1);
                                    onLoginSuccess(token, user);
                                }
                            }
                        } else {
                            ToastUtils.show(activity, "");
                        }
                    }

                    // This empty override replaces ApiCallback's own redirectToLogin for this
                    // request, so that behaviour does not run from the login screen itself.
                    @Override
                    protected void redirectToLogin() {
                        // ignore
                    }
                });
    }

    private void loginByPassword(String phone, String password) {
        // The typed password goes through EncryptUtils.encrypt, and only the encrypted value is
        // sent to login. Success handling matches loginByCode step for step.
        String pwd = EncryptUtils.encrypt(password, "");
        ApiClient.getService().login(phone, pwd)
                .enqueue(new ApiCallback<NormalResult<LoginResult>>() {
                    @Override
                    public void onSuccess(int statusCode, NormalResult<LoginResult> data) {
                        if (data != null) {
                            LoginResult loginResult = data.getData();
                            if (loginResult != null) {
                                String token = loginResult.getToken();
                                if (!TextUtils.isEmpty(token)) {
                                    getPreferences(MODE_PRIVATE).edit().putString("LAST_PHONE", phone).apply();
                                    UserEntity user = loginResult.getUser();
                                    AppPreferences.setUser(activity, user);
                                    SsoStorage.saveLastLoginType(activity, -1);
                                    onLoginSuccess(token, user);
                                }
                            }
                        } else {
                            ToastUtils.show(activity, "");
                        }
                    }
                });
    }

    /**
     * Reads the QQ open id, access token and expiry from SsoStorage and sends them with the QQ
     * profile fields. It is only called after the first QQ callback has saved the token.
     */
    private void loginWithQQ(QQUserEntity qq) {
        String openId = SsoStorage.getQqOpenId(activity);
        String access_token = SsoStorage.getQqAccessToken(activity);
        String expires_at = SsoStorage.getQqExpires(activity);
        ApiClient.getService().loginQq(access_token, expires_at, null, openId, "", 0, null, "0", qq.getCity(), qq.getProvince(),
                qq.getIs_lost(), qq.getLevel(), qq.getVip(), qq.getNickname(), qq.getFigureurl(), qq.getFigureurl_1(),
                qq.getFigureurl_2(), qq.getFigureurl_qq_1(), qq.getFigureurl_qq_2(),
                qq.getIs_yellow_vip(), qq.getIs_yellow_year_vip(), qq.getYellow_vip_level())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void onSuccess(int statusCode, NormalResult<SSOLoginResult> data) {
                        if (data != null) {
                            SSOLoginResult result = data.getData();
                            if (result != null) {
                                String token = result.getToken();
                                UserEntity user = result.getUser();
                                // Unlike the phone paths, the user is stored before the token is
                                // checked, so a response with a user but an empty token still
                                // overwrites the stored user.
                                AppPreferences.setUser(activity, user);
                                if (!TextUtils.isEmpty(token)) {
                                    SsoStorage.saveLastLoginType(activity, 1);
                                    onLoginSuccess(token, user);
                                }
                            }
                        }
                    }

                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        // Only the "oauth2_failed" error is acted on: the QQ profile and open id
                        // are passed on so the next screen can finish the sign-in. Other errors
                        // are not handled here.
                        if ("oauth2_failed".equals(error.getError())) {
                            Intent intent = new Intent(activity, AuthMsgLoginActivity.class);
                            intent.putExtra("INTENT_QQ_USER_INFO", qq);
                            intent.putExtra("", openId);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void showAgreementDialog(Activity activity) {
        // Builds a non-cancelable dialog whose message has two tappable links, one to the
        // agreement page and one to the privacy page. The answer goes to onAgreementDialogResult.
        int color = ContextCompat.getColor(activity, R.color.color_259e05);
        CommonDialog.show(activity,
                new CommonDialog.DialogBuilder()
                        .setTitle("")
                        .setMessageIconEnabled(false)
                        .setCancelText("")
                        .setSubmitText("")
                        .setMessageBold(false)
                        .setCancelable(false)
                        .setMessageListener(SpanTouchListener::attach)
                        .setMessage(new SpanBuilder()
                                .appendText("为了更好的保障您的合法权益，请阅读并同意")
                                .appendLink("《用户注册协议》", color, this::openAgreementLink)
                                .appendText("")
                                .appendLink("", color, this::openPrivacyLink)
                                .appendText("")
                                .build()), this::onAgreementDialogResult);

    }

    /**
     * Sends the Weibo token, expiry, refresh token and uid from Oauth2AccessToken together with
     * the full Weibo profile. The server's login result is handled like the QQ path.
     */
    private void loginWithWeibo(Oauth2AccessToken accessToken, WBUserEntity user) {
        ApiClient.getService().loginWeibo(accessToken.getToken(), accessToken.getExpiresTime(),
                accessToken.getRefreshToken(), accessToken.getUid(), user.getIdstr(), user.getScreen_name(),
                user.getName(), user.getProvince(), user.getCity(), user.getLocation(), user.getDescription(), user.getUrl(),
                user.getProfile_image_url(), user.getProfile_url(), user.getDomain(), user.getWeihao(), user.getGender(),
                user.getFollowers_count(), user.getFriends_count(), user.getStatuses_count(), user.getFavourites_count(),
                user.getCreated_at(), user.isFollowing(), user.isAllow_all_act_msg(), user.isGeo_enabled(), user.isVerified(), user.getVerified_type(),
                user.getRemark(), user.isAllow_all_comment(), user.getAvatar_large(), user.getAvatar_hd(), user.getVerified_reason(), user.isFollow_me(),
                user.getOnline_status(), user.getBi_followers_count(), user.getLang())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        // On "oauth2_failed" the Weibo profile and the token's uid go to
                        // AuthMsgLoginActivity.
                        if ("oauth2_failed".equals(error.getError())) {
                            Intent intent = new Intent(activity, AuthMsgLoginActivity.class);
                            intent.putExtra("INTENT_WB_USER_INFO", user);
                            intent.putExtra("WB_UID", accessToken.getUid());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<SSOLoginResult> result) {
                        if (result != null) {
                            SSOLoginResult loginResult = result.getData();
                            if (loginResult != null) {
                                String token = loginResult.getToken();
                                // This local user shadows the method's WBUserEntity parameter.
                                // From here on, user is the server's UserEntity, not the Weibo
                                // profile.
                                UserEntity user = loginResult.getUser();
                                AppPreferences.setUser(activity, user);
                                if (!TextUtils.isEmpty(token)) {
                                    SsoStorage.saveLastLoginType(activity, 2);
                                    onLoginSuccess(token, user);
                                }
                            }
                        }
                    }
                });
    }

    private void loginWithWeixin(WXUserEntity weixin) {
        // Takes the token that onEvent saved to SsoStorage before it fetched the WeChat profile.
        // The privilege field is sent as its String.valueOf text.
        WXTokenEntity token = SsoStorage.getWxToken(activity);
        ApiClient.getService().loginWeixin(token.getAccess_token(), token.getExpires_in(), token.getRefresh_token(),
                token.getScope(), weixin.getOpenid(),
                weixin.getNickname(), weixin.getSex(), weixin.getProvince(), weixin.getCity(), weixin.getCountry(),
                weixin.getHeadimgurl(), String.valueOf(weixin.getPrivilege()), weixin.getUnionid())
                .enqueue(new ApiCallback<NormalResult<SSOLoginResult>>() {
                    @Override
                    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                        if ("oauth2_failed".equals(error.getError())) {
                            Intent intent = new Intent(activity, AuthMsgLoginActivity.class);
                            // The WeChat profile is passed as a Gson JSON string, not as an
                            // object, so the receiving screen has to parse it back.
                            String weixinJson = new Gson().toJson(weixin);
                            Log.e("obj2", "==" + weixinJson);
                            intent.putExtra("INTENT_WX_USER_INFO", weixinJson);
                            intent.putExtra("SCOPE", token.getScope());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<SSOLoginResult> result) {
                        if (result != null) {
                            SSOLoginResult loginResult = result.getData();
                            if (loginResult != null) {
                                // This local String token shadows the outer WXTokenEntity token
                                // inside onSuccess.
                                String token = loginResult.getToken();
                                UserEntity user = loginResult.getUser();
                                AppPreferences.setUser(activity, user);
                                if (!TextUtils.isEmpty(token)) {
                                    SsoStorage.saveLastLoginType(activity, 3);
                                    onLoginSuccess(token, user);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        // Uses a white toolbar with a back button, matching the white status bar set in
        // createHelper and initData.
        return ToolbarFactory.createWhiteBackBar(this, container);
    }

    @Override
    protected StatusBarTintManager createHelper() {
        StatusBarTintManager helper = super.createHelper();
        return helper.setBackgroundRes(R.color.color_white);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_white);
        setTitle("");
        initViews();
        // Clears any token held by ApiClient when the screen opens; onLoginSuccess sets it again
        // after a successful sign-in.
        ApiClient.getInstance().clearToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the QQ and the Weibo handler. After a Weibo tap,
        // authCallback is null when it reaches QqShare.
        QqShare.onActivityResult(requestCode, resultCode, data, authCallback);
        WeiboShare.onActivityResult(this, requestCode, resultCode, data);
    }


    // 123: WeChat auth response, 234: Weibo access token
    private void onEvent(int type, Object obj) {
        // Three steps in a row: the auth code is exchanged for a token, the token is saved, then
        // the profile is fetched and passed to loginWithWeixin. A null result at any step ends the
        // chain silently.
        if (type == 123 && obj instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) obj;
            WxApiService.getInstance().getAccessToken("", "", resp.code)
                    .enqueue(new ApiCallback<WXTokenEntity>() {
                        @Override
                        public void onSuccess(int code, WXTokenEntity result) {
                            if (result != null) {
                                SsoStorage.saveWxToken(activity, result);
                                WxApiService.getInstance().getUserInfo(result.getAccess_token(), result.getOpenid())
                                        .enqueue(new ApiCallback<WXUserEntity>() {
                                            @Override
                                            public void onSuccess(int code, WXUserEntity weixin) {


                                                if (weixin != null) {
                                                    loginWithWeixin(weixin);
                                                }
                                            }
                                        });
                            }
                        }
                    });
        } else if (type == 234 && obj instanceof Oauth2AccessToken) {
            Log.e("", "");
            final Oauth2AccessToken token = (Oauth2AccessToken) obj;
            // Fetches the Weibo profile with the token and uid, then passes that same token object
            // on, so loginWithWeibo sends the values just used.
            WeiboApiService.getInstance().getUserInfo(token.getToken(), token.getUid(), null)
                    .enqueue(new ApiCallback<WBUserEntity>() {
                @Override
                public void onSuccess(int code, WBUserEntity weibo) {
                    if (weibo != null) {
                        loginWithWeibo(token, weibo);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Hides the soft keyboard before validation, so any toast or dialog is not covered
                // by it.
                PostCircleUitls.hideSoftInputFromWindow(this);
                checkAndLogin();
                break;

            case R.id.ctv_get_code:
                sendVerificationCode();
                break;

            case R.id.tv_login_way:
                toggleLoginWay();

                break;
            case R.id.iv_login_by_qq:
                // The listener is stored in authCallback in the same expression, so
                // onActivityResult and the follow-up QqShare.login call both reach this instance.
                QqShare.loginWithScope(this, "all", authCallback = new QqShare.BaseListener(this) {
                    @Override
                    public void onComplete(Object obj) {
                        System.out.println("--------------------------------");
                        String json = String.valueOf(obj);
                        // the first response carries the token, the following one the user info
                        QQTokenEntity entity = JsonUtils.fromJson(json, QQTokenEntity.class);
                        // The first response is recognised by its non-empty open id. Any reply
                        // without one is parsed as a QQUserEntity instead, and if that parse gives
                        // null, nothing happens.
                        if (entity != null && !TextUtils.isEmpty(entity.getOpenid())) {
                            QqShare.saveToken(LoginActivity.this.activity, entity.getOpenid(), entity.getAccess_token(), entity.getExpires_in());
                            // Asks QQ again with the same callback, which brings onComplete back
                            // with the profile.
                            QqShare.login(LoginActivity.this.activity, LoginActivity.this.authCallback);
                        } else {
                            QQUserEntity user = JsonUtils.fromJson(json, QQUserEntity.class);
                            if (user != null) {
                                loginWithQQ(user);
                            }
                        }
                    }

                });
                break;
            case R.id.iv_login_by_weibo:
                // Clears the QQ listener so Weibo's result is not passed into the QQ callback.
                authCallback = null;
                WeiboShare.login(this);
                break;
            case R.id.iv_login_by_weixin:
                // Only sends the WeChat auth request; the response is handled by the type-123
                // branch of onEvent.
                WechatShare.sendRequest(activity, WechatShare.createAuthRequest());
                break;
            case R.id.tv_forget_password:
                openForgetPassword();
                break;
            case R.id.tv_agreement:
                openUserAgreement();
                break;
            case R.id.tv_agreement1:
                openPrivacyPolicy();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    private void openForgetPassword() {
        startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }


    private void openUserAgreement() {
        WebActivity.start(activity, "https://m.host.example/app/agreement.html", null);

    }

    private void openPrivacyPolicy() {
        WebActivity.start(activity, "https://m.host.example/app/privacy.html", null);

    }


    private void onLoginSuccess(String token, UserEntity loggedInUser) {
        // The token is saved to AppPreferences and also set on ApiClient for the requests that
        // follow.
        AppPreferences.setToken(activity, token);
        ApiClient.getInstance().setToken(token);
        // Any value other than 1 sends the user to BindPhoneActivity; for example 0 opens the bind
        // screen, while 1 opens MainActivity. This activity is not finished here.
        if (loggedInUser.getCer_mobile() != 1) {
            startActivity(new Intent(activity, BindPhoneActivity.class));
        } else {
            startActivity(new Intent(activity, MainActivity.class));
        }
    }


    /**
     * Uses the same agreement and phone checks as checkAndLogin but skips the code field, which is
     * still empty at this stage.
     */
    private void sendVerificationCode() {
        if (!agreementCheckBox.isChecked()) {
            showAgreementDialog(activity);
            return;
        }
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空");
            return;
        }
        ApiClient.getService().sendLoginSmsCode(phone)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult data) {
                        // The countdown on the get-code button starts only when ResultUtils
                        // accepts the reply, so a failed send leaves the button usable for another
                        // try.
                        if (ResultUtils.isOkResult(data)) {
                            getCodeButton.startCounting();
                            ToastUtils.show(activity, "验证码发送成功");
                        } else {
                            ToastUtils.show(activity, "验证码发送失败");
                        }
                    }
                });
    }


    private void initViews() {
        getCodeButton = (CountTextView) findViewById(R.id.ctv_get_code);
        loginWayView = (TextView) findViewById(R.id.tv_login_way);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        agreementCheckBox = (CheckBox) findViewById(R.id.btn_agreement);
        // Applies NonAsciiInputFilter to the shared code/password field, in both modes.
        NonAsciiInputFilter.applyFilter(passwordInput);

        Button loginButton = (Button) findViewById(R.id.btn_login);
        TextView forgetPasswordButton = (TextView) findViewById(R.id.tv_forget_password);
        ImageView weixin = (ImageView) findViewById(R.id.iv_login_by_weixin);
        ImageView weibo = (ImageView) findViewById(R.id.iv_login_by_weibo);
        ImageView qq = (ImageView) findViewById(R.id.iv_login_by_qq);


        // Clicks on the get-code view reach onClick through addAnotherOnClickListener, not through
        // setOnClickListener.
        getCodeButton.addAnotherOnClickListener(this);
        findViewById(R.id.tv_login_way).setOnClickListener(this);
        loginWayView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        weibo.setOnClickListener(this);
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);

        TextView tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);

        View tv_agreement1 = findViewById(R.id.tv_agreement1);
        tv_agreement1.setOnClickListener(this);
        // Fills in the phone saved by the last successful phone login, from the same
        // activity-private preferences that both phone login paths write.
        String lastPhone = getPreferences(MODE_PRIVATE).getString("LAST_PHONE", "");
        phoneInput.setText(lastPhone);
    }

    /**
     * Branches on the old value and only then flips it. Starting from false, the get-code button
     * is hidden, the label changes, and passwordMode becomes true; the next call reverses this.
     */
    private void toggleLoginWay() {
        if (passwordMode) {
            getCodeButton.setVisibility(View.VISIBLE);
            loginWayView.setText("");
            passwordInput.setHint("");
        } else {
            getCodeButton.setVisibility(View.GONE);
            loginWayView.setText("用验证码登录");
            passwordInput.setHint("");
        }
        passwordMode = !passwordMode;
    }

    /**
     * The signature matches the link callback of SpanBuilder.appendLink. It opens the same page as
     * openUserAgreement, started from this activity.
     */
    private void openAgreementLink(View v, CharSequence s) {
        WebActivity.start(this, "https://m.host.example/app/agreement.html", null);
    }

    /**
     * Link callback for the privacy link in the agreement dialog, opening the same page as
     * openPrivacyPolicy.
     */
    private void openPrivacyLink(View v, CharSequence s) {
        WebActivity.start(this, "https://m.host.example/app/privacy.html", null);
    }

    private boolean onAgreementDialogResult(Dialog dialog, View v, boolean confirmed) {
        // Confirming ticks the checkbox but does not retry the login or the code request, so the
        // user has to tap again. Both answers close the dialog, and the method returns true.
        if (confirmed) {
            agreementCheckBox.setChecked(true);
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
        return true;
    }
}
