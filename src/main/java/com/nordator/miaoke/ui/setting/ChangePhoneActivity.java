/*
 * First step of changing the bound phone. It shows the current number from the stored user,
 * validates the new number, and asks the server to send a verification code to it. On an OK result
 * it opens ChangePhoneTwoActivity, passing the number under "INTENT_STRING_PHONE". The agreement
 * and privacy links open in WebActivity. The screen stays in the back stack and listens on the
 * EventBus, then finishes itself when ChangePhoneTwoActivity posts PHONE_CHANGE_SUCCEED, so the
 * user lands back on the account screen instead of this form.
 */
package com.nordator.miaoke.ui.setting;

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
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePhoneActivity extends AbsActivity implements View.OnClickListener {

    private EditText phoneEdit;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered for the activity's whole life; the unregister in onDestroy keeps the
        // subscription paired.
        EventBus.getDefault().register(this);
        showColorStatusBar(R.color.color_title_background);
        setTitle("");
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        Button nextButton = (Button) findViewById(R.id.btn_register_next);
        TextView agreementText = (TextView) findViewById(R.id.tv_agreement);
        TextView agreementText1 = (TextView) findViewById(R.id.tv_agreement1);
        TextView hintText = (TextView) findViewById(R.id.tv_sent_sms_hint);
        nextButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreementText1.setOnClickListener(this);
        // Dereferences the stored user directly, so this screen expects a user to have been saved
        // in AppPreferences before it opens.
        hintText.setText("更换手机号后，下次登录可使用新的手机号登录。当前手机号为" +
                AppPreferences.getUser(activity).getTelephone());
    }

    @Override
    public void onClick(View v) {
        // A single handler serves the three views bound in bindViews, dispatching on view id.
        switch (v.getId()) {
            case R.id.btn_register_next:
                submitPhone();
                break;
            case R.id.tv_agreement:
                openAgreement();
                break;
            case R.id.tv_agreement1:
                openPrivacy();
                break;
        }
    }

    private void openAgreement() {
        WebActivity.start(activity, "https://m.company.example/app/agreement.html", null);
    }

    private void openPrivacy() {
        WebActivity.start(activity, "https://m.company.example/app/privacy.html", null);
    }

    /**
     * Checks run in order, empty first and then isPhoneNumber, and a request goes out only when
     * both pass. The number is captured as final, so the callback forwards exactly the number the
     * code was sent to.
     */
    private void submitPhone() {
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, "手机号不能为空");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show(activity, "手机号格式不正确");
        } else {
            ApiClient.getService().sendAssignMobileSms(phone).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int ret, MessageResult entity) {
                    if (ResultUtils.isOkResult(entity)) {
                        Intent intent = new Intent(activity, ChangePhoneTwoActivity.class);
                        // The key must match the one ChangePhoneTwoActivity reads in initData.
                        intent.putExtra("INTENT_STRING_PHONE", phone);
                        // This activity is not finished here; the PHONE_CHANGE_SUCCEED event
                        // closes it once the second step succeeds, and backing out of step two
                        // returns here.
                        startActivity(intent);
                    } else {
                        ToastUtils.show(activity, "验证码发送失败");
                    }
                }

                @Override
                public void handleError(int ret, ErrorResult.ErrorBean errorResult) {
                    super.handleError(ret, errorResult);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        // AccountManageActivity listens for the same code, so one post both closes this form and
        // refreshes the account screen.
        if ("PHONE_CHANGE_SUCCEED".equals(event.code)) {
            finish();
        }
    }
}
