/*
 * Second step of password recovery: it takes the phone number from the intent, then lets the user
 * enter the code and a new password. The code can be re-sent by SMS (type 1) or voice (type 2),
 * restarting the countdown on success. Verifying goes through the server first; only after an OK
 * result does resetPassword check the new password's length, encrypt it and submit it with the
 * code. A returned token is stored in AppPreferences and ApiClient together with the user, and
 * MainActivity is opened.
 */
package com.nordator.miaoke.ui.forget;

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
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.widgets.text.CountTextView;
import com.nordator.miaokecore.utils.EncryptUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

public class ForgetVerifyCodeAndResetActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Set once in initData from the extra written by ForgetPasswordActivity, then used by the hint
     * text and by every request here.
     */
    private String phone;
    private EditText codeInput;
    private EditText newPasswordInput;
    private TextView sentSmsHint;
    /**
     * Started when the screen opens and restarted after each successful resend.
     */
    private CountTextView countTextView;  //发短信
    private TextView voiceCodeButton;   //发语音

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        showColorStatusBar(R.color.color_title_background);

        // Must be read before initViews, which puts the number into the hint text.
        phone = getIntent().getStringExtra("INTENT_STRING_PHONE");
        initViews();
    }

    private void sendCode(int type) {
        // The number is checked again here because it comes from the intent, not from a field on
        // this screen.
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show(activity, "手机号格式不正确");
        } else {
            ApiClient.getService().resendMobileActivation(phone, type).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int statusCode, MessageResult result) {
                    // The countdown restarts only when the server accepts the resend.
                    if (ResultUtils.isOkResult(result)) {
                        countTextView.startCounting();
                        ToastUtils.show(activity, "验证码发送成功");
                    } else {
                        ToastUtils.show(activity, "验证码发送失败");
                    }
                }
            });
        }
    }

    private void initViews() {
        codeInput = findViewById(R.id.et_code);
        newPasswordInput = findViewById(R.id.et_new_password);
        Button verifyButton = findViewById(R.id.btn_verify_code);
        sentSmsHint = findViewById(R.id.tv_sent_sms_hint);
        countTextView = findViewById(R.id.ctv_get_code);
        voiceCodeButton = findViewById(R.id.tv_get_voice_code);

        verifyButton.setOnClickListener(this);
        voiceCodeButton.setOnClickListener(this);

        sentSmsHint.setText(StringUtils.concat("验证码已发送到", phone, ""));
        // Clicks on the countdown view also reach this activity's onClick, where its id selects an
        // SMS resend.
        countTextView.addAnotherOnClickListener(this);
        // Counting starts on entry because the previous screen has already requested a code.
        countTextView.startCounting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_verify_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_code:
                verifyCode();
                break;
            case R.id.ctv_get_code:
                sendCode(1);
                break;
            case R.id.tv_get_voice_code:
                sendCode(2);
                break;
        }
    }

    private void verifyCode() {
        // Kept final so the callback can pass the same code on to resetPassword, which sends it
        // again with the new password.
        final String code = codeInput.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "验证码不能为空");
        } else {
            ApiClient.getService().verifyForgotPasswordCode(phone, code).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int statusCode, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        // The password is checked only after the code is verified, so a password
                        // of bad length is reported only after a server round trip, and the next
                        // tap verifies the code again.
                        resetPassword(code);
                    } else {
                        ToastUtils.show(activity, "");
                    }
                }
            });
        }
    }

    private void resetPassword(String code) {
        String password = newPasswordInput.getText().toString();
        // The length must be 6 to 16 inclusive: 5 characters are rejected, 6 and 16 are accepted.
        if (TextUtils.isEmpty(password) || (password.length() < 6) || (password.length() > 16)) {
            ToastUtils.show(activity, "请设置6-16位的密码");
        } else {
            String encryptedPassword = EncryptUtils.encrypt(password, "");
            // Only the encrypted form of the password is sent, along with the phone number and the
            // verified code.
            ApiClient.getService().resetForgotPassword(phone, code, encryptedPassword).enqueue(new ApiCallback<NormalResult<LoginResult>>() {
                @Override
                public void onSuccess(int statusCode, NormalResult<LoginResult> result) {
                    if (result != null) {
                        LoginResult data = result.getData();
                        if (data != null) {
                            String token = data.getToken();
                            // An empty token ends the flow silently: no toast, no stored login, no
                            // navigation.
                            if (!TextUtils.isEmpty(token)) {
                                // 保存登录信息
                                AppPreferences.setToken(activity, token);
                                // The token goes both to preferences, which keep it across
                                // restarts, and to the shared ApiClient, so later requests in this
                                // session carry it at once.
                                AppPreferences.setUser(activity, data.getUser());
                                ApiClient.getInstance().setToken(token);

                                ToastUtils.show(activity, "重置密码成功");
                                Intent intent = new Intent(activity, MainActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.show(activity, "");
                    }
                }
            });
        }
    }
}
