/*
 * Finishes a phone-number registration: the phone arrives as an intent extra, the screen says a
 * code was sent and starts the resend countdown, and the user can ask for another code by SMS
 * (type 1) or from the voice-code view (type 2). On submit, the code and both password fields are
 * checked locally, then the server checks the code with verifyRegisterCode. Only after that
 * succeeds does registerUserSimple run. Its token is saved to preferences and to ApiClient before
 * MainActivity opens.
 */
package com.nordator.miaoke.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.results.LoginResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.share.SsoStorage;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.widgets.text.CountTextView;
import com.nordator.miaokecore.utils.EncryptUtils;
import com.nordator.miaokecore.utils.PasswordUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * 手机号注册短信页
 */
public class RegisterSetPasswordActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Countdown view for resending; started in initViews and again after each successful SMS
     * resend.
     */
    private CountTextView ctvGetCode;
    private EditText etPassword, etCode, etPasswordConfirm;
    private TextView tvSentSmsHint, tvGetVoiceCode;
    /**
     * Read once in initData before initViews, then used by the hint text and by every request on
     * this screen.
     */
    private String phone;


    /**
     * The phone format is checked before any request, so a bad number only shows a toast. Only
     * type 1 restarts the countdown, so a voice-code request leaves the timer as it is.
     */
    private void sendVerifyCode(final int type) {
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show(activity, "手机号格式不正确");
            return;
        }
        ApiClient.getService().resendMobileActivation(phone, type).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    if (type == 1) {//短信
                        ctvGetCode.startCounting();
                    }
                    ToastUtils.show(activity, "验证码发送成功");
                } else {
                    ToastUtils.show(activity, "验证码发送失败");
                }
            }
        });
    }

    /**
     * The token goes into preferences so it persists, and into the ApiClient instance so later
     * requests carry it; this activity is not finished here.
     */
    private void saveTokenAndGoMain(String token) {
        AppPreferences.setToken(activity, token);//保存用户登录信息
        ApiClient.getInstance().setToken(token);
        startActivity(new Intent(activity, MainActivity.class));
    }

    private void initViews() {
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordConfirm = (EditText) findViewById(R.id.et_password1);
        tvSentSmsHint = (TextView) findViewById(R.id.tv_sent_sms_hint);
        ctvGetCode = (CountTextView) findViewById(R.id.ctv_get_code);
        tvGetVoiceCode = (TextView) findViewById(R.id.tv_get_voice_code);
        Button btnVerifyCode = (Button) findViewById(R.id.btn_verify_code);
        // Registered through addAnotherOnClickListener, so its clicks reach onClick under the id
        // ctv_get_code.
        ctvGetCode.addAnotherOnClickListener(this);
        btnVerifyCode.setOnClickListener(this);
        tvGetVoiceCode.setOnClickListener(this);

        tvSentSmsHint.setText(StringUtils.concat("验证码已发送至手机号：", phone, ",验证码可能存在延迟，未收到再次点击获取验证码"));
        // The countdown runs at once on entry, matching the hint that a code has already been sent
        // to this phone.
        ctvGetCode.startCounting();
    }

    private void registerAndLogin(String code, String password) {
        // The password goes through EncryptUtils.encrypt before it is put into the registration
        // request.
        ApiClient.getService().registerUserSimple(phone, code, EncryptUtils.encrypt(password, "")).enqueue(new ApiCallback<NormalResult<LoginResult>>() {
            /**
             * 使用场景 手机短信注册，成功后需要返回Token保存
             */
            @Override
            public void onSuccess(int statusCode, NormalResult<LoginResult> result) {
                // User, login type and token are saved only when result, data and a non-empty
                // token are all present; a result without data or token changes nothing.
                if (result != null) {//返回登录结果
                    LoginResult resultData = result.getData();
                    if (resultData != null) {
                        String token = resultData.getToken();//返回登录token
                        if (!TextUtils.isEmpty(token)) {
                            AppPreferences.setUser(activity, resultData.getUser());//保存用户信息
                            // -1 marks a phone-account login; the third-party screen stores 1, 2
                            // and 3 for QQ, Weibo and WeChat.
                            SsoStorage.saveLastLoginType(activity, -1);
                            ToastUtils.show(activity, "");
                            saveTokenAndGoMain(token);//保存用户登录信息
                        }
                    }
                } else {
                    ToastUtils.show(activity, "");
                }
            }
        });
    }

    /**
     * Checks run in order (code, password, confirmation, match, strength), and the first failure
     * toasts and returns. Example: code "1234", password "abc", confirm "abd" stops at the
     * mismatch, and PasswordUtils is never called.
     */
    private void submitRegister() {
        final String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "验证码不能为空");
            return;
        }
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, "密码不能为空");
            return;
        }
        String passwordAgain = etPasswordConfirm.getText().toString();
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.show(activity, "确认密码不能为空");
            return;
        }
        if (!password.equals(passwordAgain)) {
            ToastUtils.show(activity, "两次输入密码不统一");
            return;
        }
        if (!PasswordUtils.isValid(password)) {
            ToastUtils.show(activity, "密码中须包含字母、数字和特殊字符中的任意2种");
            return;
        }
        // Server verification of the code comes first; code and password are final so the callback
        // can pass them to registerAndLogin.
        ApiClient.getService().verifyRegisterCode(phone, code).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int responseCode, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    registerAndLogin(code, password);
                } else {
                    ToastUtils.show(activity, "");
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        showColorStatusBar(R.color.color_title_background);
        phone = getIntent().getStringExtra("INTENT_STRING_PHONE");
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three fall through without action.
        switch (v.getId()) {
            case R.id.ctv_get_code:
                sendVerifyCode(1);
                break;
            case R.id.tv_get_voice_code:
                sendVerifyCode(2);
                break;
            case R.id.btn_verify_code:
                submitRegister();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_set_password;
    }
}
