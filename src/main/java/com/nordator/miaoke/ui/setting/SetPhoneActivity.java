/*
 * Binds a phone number to the account with an SMS code and a new password. Tapping the code label
 * requests an SMS, and only after a successful send does a 60-second countdown disable the label.
 * Submit checks that the phone, code and password are present and that the password has at least
 * six characters. It then sends the phone and code with the password run through `EncryptUtils`,
 * and on success it returns `RESULT_OK` to the caller and closes.
 */
package com.nordator.miaoke.ui.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.widgets.text.NonAsciiInputFilter;
import com.nordator.miaokecore.utils.EncryptUtils;
import com.nordator.miaokecore.utils.ToastUtils;

public class SetPhoneActivity extends AbsActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private TextView codeTextView;
    private EditText codeEdit;
    private EditText passwordEdit;
    /**
     * One timer per screen, built in `initData` with a 60000 ms span and a 1000 ms tick; a second
     * `start()` restarts it.
     */
    private CodeCountDownTimer codeTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_phone;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        showColorStatusBar(R.color.color_title_background);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeTextView = (TextView) findViewById(R.id.ctv_get_code);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        // Filters what can be typed into the password field before it is encrypted and sent.
        NonAsciiInputFilter.applyFilter(passwordEdit);
        codeTimer = new CodeCountDownTimer(60000, 1000);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        codeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    private void sendCode() {
        String phone = phoneEdit.getText().toString();
        // An empty phone is caught here, so no request goes out; the number's format is left to
        // the server.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空");
            return;
        }
        ApiClient.getService().sendAssignMobileSms(phone).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(activity, "获取验证码成功");
                    // The countdown starts only after the server reports success, so a failed send
                    // leaves the label clickable.
                    codeTimer.start();
                } else {
                    ToastUtils.show(activity, "");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                bindPhone();
                break;
        }
    }

    private void bindPhone() {
        String phone = phoneEdit.getText().toString();
        // Checks run in order and stop at the first failure, so only one toast shows; e.g. a
        // five-character password with phone and code filled in gets the length message.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空");
            return;
        }
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "验证码不能为空");
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, "新密码不能为空");
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(activity, "新密码不能少于6位");
            return;
        }

        ApiClient.getService().assignMobileWithPassword(phone, code, EncryptUtils.encrypt(password, ""))
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int statusCode, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(activity, "绑定手机成功");
                            // `RESULT_OK` tells the screen that started this one that the binding
                            // succeeded.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(activity, "绑定手机失败");
                        }
                    }
                });
    }

    /**
     * Inner class, so it can reach `codeTextView` and the activity's resources directly.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//最大时间，间隔时间
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Style and clickability are set again on every tick; the first tick is what disables
            // the label.
            codeTextView.setBackground(getResources().getDrawable(R.drawable.d9d9d9_straker_r25));
            codeTextView.setClickable(false);
            codeTextView.setTextColor(getResources().getColor(R.color.color_969696));
            // Whole seconds are truncated; e.g. 45300 ms left shows 45.
            codeTextView.setText(millisUntilFinished / 1000+"秒后重新获取" );
        }

        @Override
        public void onFinish() {
            // Makes the label clickable again and restores its normal colours, so a new code can
            // be requested.
            codeTextView.setText("");
            codeTextView.setClickable(true);
            codeTextView.setTextColor(getResources().getColor(R.color.color_main));
            codeTextView.setBackground(getResources().getDrawable(R.drawable.green_straker_r25));
        }
    }
}
