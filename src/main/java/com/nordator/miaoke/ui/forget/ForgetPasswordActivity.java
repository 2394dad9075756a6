/*
 * First step of password recovery: the user enters a phone number, which is checked locally and
 * sent to the server to request a code. On an OK result the number is passed on to
 * ForgetVerifyCodeAndResetActivity under the extra key "INTENT_STRING_PHONE", which that screen
 * reads back. Two text links open the user agreement and the privacy page in WebActivity. One
 * click listener sends all three views to their actions by view id.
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
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

public class ForgetPasswordActivity extends AbsActivity implements View.OnClickListener {

    private EditText phoneInput;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        showColorStatusBar(R.color.color_title_background);
        initViews();
    }

    private void openAgreement() {
        String url = "https://m.shop-site.example/app/agreement.html";
        // The web screen gets the agreement page with no title.
        WebActivity.start(activity, url, null);
    }

    private void openPrivacy() {
        String url = "https://m.shop-site.example/app/privacy.html";
        WebActivity.start(activity, url, null);
    }

    private void requestCode() {
        // Read at tap time and kept final so the callback forwards the exact number that was
        // validated.
        final String phone = phoneInput.getText().toString();

        // Emptiness is checked before format, so blank input gets the "empty" message instead of
        // the format message.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show(activity, "手机号格式不正确");
        } else {
            ApiClient.getService().forgotPassword(phone).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int statusCode, MessageResult result) {
                    // A failed result shows a toast and stays on this screen, so the user can
                    // retry.
                    if (ResultUtils.isOkResult(result)) {
                        Intent intent = new Intent(activity, ForgetVerifyCodeAndResetActivity.class);
                        // The extra key must match the one ForgetVerifyCodeAndResetActivity reads.
                        intent.putExtra("INTENT_STRING_PHONE", phone);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(activity, "验证码发送失败");
                    }
                }
            });
        }
    }

    private void initViews() {
        phoneInput = findViewById(R.id.et_phone);
        Button getCodeButton = findViewById(R.id.btn_get_code);
        TextView agreementTextView = findViewById(R.id.tv_agreement);
        TextView agreementTextView1 = findViewById(R.id.tv_agreement1);
        agreementTextView.setOnClickListener(this);
        agreementTextView1.setOnClickListener(this);
        // All three views share this activity's onClick, which tells them apart by id.
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_code) {
            requestCode();
        } else if (v.getId() == R.id.tv_agreement) {
            openAgreement();
        } else if (v.getId() == R.id.tv_agreement1) {
            openPrivacy();
        }
    }
}
