/*
 * Collects a phone number and asks the backend to register it, but only after the agreement
 * checkbox is ticked. If the result is OK, the number is passed to RegisterSetPasswordActivity.
 * The next button and the two agreement links all report to onClick. When the box is unticked,
 * submitPhone shows a dialog instead, with links to the same two pages, and its submit button
 * ticks the box so a second tap on next can go on. A 400 error whose reason says the user already
 * exists opens a popup offering to go to LoginActivity.
 */
package com.nordator.miaoke.ui.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.ui.common.SpanBuilder;
import com.nordator.miaoke.ui.common.SpanTouchListener;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.dialog.CommonDialog;
import com.nordator.miaoke.ui.main.LoginActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * Entry form that collects a phone number and routes the flow to the password
 * setup screen while showing the shared privacy disclaimer.
 */
public class RegisterPhoneActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Set in bindViews, which initData calls; the click handlers read these views, so they must be
     * bound before any listener fires.
     */
    private EditText phoneInput;
    private CheckBox agreementCheckBox;
    /**
     * Created on the first "user exists" error and reused after that, so later errors show the
     * same popup and listener instead of building a new one.
     */
    private CenterScalePopup popup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_phone;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("手机注册");
        bindViews();
    }

    @Override
    public void onClick(View target) {
        // Dispatches by view id; only the three views wired in bindViews use this listener, so
        // other ids fall through to default.
        switch (target.getId()) {
            case R.id.btn_register_next:
                submitPhone();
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

    /**
     * Validates the phone number and requests a verification code against the backend.
     */
    private void submitPhone() {
        // The agreement check runs before any input check. An unticked box shows the dialog even
        // when the field is empty, and no request is sent.
        if (!agreementCheckBox.isChecked()) {
            showPrivacyDialog(activity);
            return;
        }
        final String phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(activity, "手机号不能为空");
            return;
        }
        // The empty case is handled first, so the format check only sees non-empty text and each
        // failure gets its own toast.
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.show(activity, "手机号格式不正确");
            return;
        }
        // The call is asynchronous. phoneNumber is final so the callbacks capture exactly the
        // value that was submitted, even if the field is edited before the reply arrives.
        ApiClient.getService()
                .registerMobile(phoneNumber)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        // The base error handling always runs first; the code below only adds the
                        // "already registered" popup on top of it.
                        super.handleError(code, error);
                        // The popup needs both status 400 and a reason that exactly equals the
                        // "user exists" text; the isEmpty test keeps equals from being called on a
                        // null reason. Any other 400 reason gets only the base handling.
                        if (code == 400
                                && !TextUtils.isEmpty(error.getReason())
                                && error.getReason().equals("用户已存在")) {
                            if (popup == null) {
                                popup = new CenterScalePopup(activity, "您的手机已注册过青禾",
                                        "前往登录", "取消", new CenterScalePopup.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(View view) {
                                        switch (view.getId()) {
                                            case R.id.tv_sure:
                                                // Login is started without finishing this screen, so
                                                // going back from LoginActivity returns to this
                                                // form; both buttons close the popup.
                                                startActivity(new Intent(activity, LoginActivity.class));
                                                popup.dismiss();
                                                break;
                                            case R.id.tv_cancel:
                                                popup.dismiss();
                                                break;
                                        }

                                    }
                                });
                            }
                            popup.showPopupWindow();
                        }
                    }

                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        // A reply that reaches onSuccess can still fail ResultUtils.isOkResult;
                        // that case shows the "code send failed" toast and stays on this screen.
                        if (ResultUtils.isOkResult(result)) {
                            Intent intent = new Intent(activity, RegisterSetPasswordActivity.class);
                            // The next screen receives the submitted number under the
                            // "INTENT_STRING_PHONE" key.
                            intent.putExtra("INTENT_STRING_PHONE", phoneNumber);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(activity, "验证码发送失败");
                        }
                    }
                });
    }

    /**
     * Looks up the form views and wires their click handling.
     */
    private void bindViews() {
        phoneInput = findViewById(R.id.et_phone);
        agreementCheckBox = findViewById(R.id.btn_agreement);
        Button nextButton = findViewById(R.id.btn_register_next);
        TextView agreementLink = findViewById(R.id.tv_agreement);
        TextView privacyLink = findViewById(R.id.tv_agreement1);
        nextButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        privacyLink.setOnClickListener(this);
    }

    /**
     * Launches the registration agreement web page.
     */
    private void openUserAgreement() {
        WebActivity.start(activity,
                "https://m.sprout-app.example/app/agreement.html",
                null);
    }

    /**
     * Opens the privacy policy web page.
     */
    private void openPrivacyPolicy() {
        WebActivity.start(activity,
                "https://m.sprout-app.example/app/privacy.html",
                null);
    }

    /**
     * Click target for the agreement link inside the dialog. It opens the same page as
     * openUserAgreement, using this activity as the context.
     */
    private void openAgreement(View view, CharSequence content) {
        WebActivity.start(this,
                "https://m.sprout-app.example/app/agreement.html",
                null);
    }

    /**
     * Click target for the privacy link inside the dialog; it opens the same page as
     * openPrivacyPolicy.
     */
    private void openPrivacy(View view, CharSequence content) {
        WebActivity.start(this,
                "https://m.sprout-app.example/app/privacy.html",
                null);
    }

    /**
     * Both buttons close the dialog, but only the submit button (isOk true) ticks the checkbox.
     * The user must then tap next again to send the number. Always returns true.
     */
    private boolean onAgreeChecked(Dialog dialog, View view, boolean isOk) {
        if (isOk) {
            agreementCheckBox.setChecked(true);
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
        return true;
    }

    /**
     * 显示隐私协议对话框，用户阅读并同意协议后可以继续注册。
     *
     * @param context 上下文
     */
    private void showPrivacyDialog(final Activity context) {
        // One resolved color is shared by both links, so they match.
        final int highlight = ContextCompat.getColor(context, R.color.color_259e05);
        // The dialog cannot be cancelled, its message is built from text plus two colored links
        // routed to openAgreement and openPrivacy, and the button callback goes to onAgreeChecked.
        CommonDialog.show(context,
                new CommonDialog.DialogBuilder()
                        .setTitle("隐私政策")
                        .setCancelable(false)
                        .setCancelText("取消")
                        .setSubmitText("同意")
                        .setMessageListener(SpanTouchListener::attach)
                        .setMessage(new SpanBuilder()
                                .append("为了更好的保障您的合法权益，请阅读并同意")
                                .appendLink("《用户注册协议》", highlight,
                                        (view, sequence) -> openAgreement(view, sequence))
                                .append("和")
                                .appendLink("《隐私政策》", highlight,
                                        (view, sequence) -> openPrivacy(view, sequence))
                                .append("。\n\n")
                                .build()),
                (dialog, button, isOk) -> onAgreeChecked(dialog, button, isOk));
    }
}
