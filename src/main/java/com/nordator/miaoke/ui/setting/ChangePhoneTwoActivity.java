/*
 * Second step of the phone change. It takes the new number from the intent, shows where the code
 * went, and starts the countdown at once, because the previous screen already sent a code. The
 * user can request another SMS or voice code, or submit the code. On an OK result the stored
 * user's telephone is updated, PHONE_CHANGE_SUCCEED is posted so ChangePhoneActivity finishes and
 * AccountManageActivity reloads, and this screen finishes. It only posts to the EventBus and never
 * subscribes.
 */
package com.nordator.miaoke.ui.setting;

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
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.widgets.text.CountTextView;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号，第二部
 */
public class ChangePhoneTwoActivity extends AbsActivity implements View.OnClickListener {

    /**
     * The number chosen on the previous screen. It is used for resends, for verification, and for
     * the stored-user update after success.
     */
    private String telephone;
    private EditText codeEdit, passwordEdit, confirmPasswordEdit;
    private TextView smsHintText;
    private CountTextView countdownText;
    private TextView voiceCodeText;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        showColorStatusBar(R.color.color_title_background);
        telephone = getIntent().getStringExtra("INTENT_STRING_PHONE");
        bindViews();
    }

    private void bindViews() {
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password1);
        smsHintText = (TextView) findViewById(R.id.tv_sent_sms_hint);
        countdownText = (CountTextView) findViewById(R.id.ctv_get_code);
        voiceCodeText = (TextView) findViewById(R.id.tv_get_voice_code);
        Button verifyButton = (Button) findViewById(R.id.btn_verify_code);

        // Registered through addAnotherOnClickListener, so onClick here receives clicks on the
        // countdown view.
        countdownText.addAnotherOnClickListener(this);
        verifyButton.setOnClickListener(this);
        voiceCodeText.setOnClickListener(this);

        smsHintText.setText(StringUtils.concat("验证码已发送至手机号：", telephone,
                ",验证码可能存在延迟，未收到再次点击获取验证码"));
        // Starts immediately because ChangePhoneActivity already sent the first code, which
        // matches the hint text set just above.
        countdownText.startCounting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_two;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ctv_get_code) {
            sendCode(1);
        } else if (id == R.id.tv_get_voice_code) {
            sendCode(2);
        } else if (id == R.id.btn_verify_code) {
            verifyCode();
        }
    }

    // type 1 is requested by the SMS code button, type 2 by the voice code button
    private void sendCode(final int type) {
        // The number is re-checked before every resend, for both the SMS and the voice type.
        if (!StringUtils.isPhoneNumber(telephone)) {
            ToastUtils.show(activity, "手机号格式不正确");
        } else {
            ApiClient.getService().resendMobileActivation(telephone, type)
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int ret, MessageResult entity) {
                            if (ResultUtils.isOkResult(entity)) {
                                // Only an SMS resend restarts the countdown; a voice request
                                // leaves the timer as it is.
                                if (type == 1) {
                                    countdownText.startCounting();
                                }
                                ToastUtils.show(activity, "验证码发送成功");
                            } else {
                                ToastUtils.show(activity, "验证码发送失败");
                            }
                        }
                    });
        }
    }

    private void verifyCode() {
        final String code = codeEdit.getText().toString();
        // Only emptiness is checked here; whether the code is right is decided by the server in
        // assignMobile.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "验证码不能为空");
            return;
        }
        ApiClient.getService().assignMobile(telephone, code)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int ret, MessageResult entity) {
                        if (ResultUtils.isOkResult(entity)) {
                            // The stored user is updated before the event is posted, so later
                            // reads of the stored user, such as the hint in ChangePhoneActivity,
                            // see the new number.
                            UserEntity user = AppPreferences.getUser(activity);
                            user.setTelephone(telephone);
                            AppPreferences.setUser(activity, user);
                            EventMessage<String> phoneEvent = new EventMessage<>("PHONE_CHANGE_SUCCEED",
                                    telephone);
                            // Two subscribers react to this post: ChangePhoneActivity finishes,
                            // and AccountManageActivity reloads its phone info. Finishing this
                            // screen afterwards leaves the user on the account screen.
                            EventBus.getDefault().post(phoneEvent);
                            finish();
                        } else {
                            // A failed result keeps the screen open, so the user can fix the code
                            // or request a new one.
                            ToastUtils.show(activity, "");
                        }
                    }
                });
    }
}
