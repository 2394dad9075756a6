/*
 * Collects the old and new passwords, checks them locally, and sends both through EncryptUtils to
 * the change-password API. It closes itself only when the server reports an OK result.
 */
package com.nordator.miaoke.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.widgets.text.NonAsciiInputFilter;
import com.nordator.miaokecore.utils.EncryptUtils;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends AbsActivity implements View.OnClickListener {

    private EditText oldPasswordEdit, newPasswordEdit;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        showColorStatusBar(R.color.color_title_background);
        oldPasswordEdit = (EditText) findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        // Both fields get the same input filter, so the old and new passwords are typed under the
        // same character rules.
        NonAsciiInputFilter.applyFilter(oldPasswordEdit);
        NonAsciiInputFilter.applyFilter(newPasswordEdit);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    /**
     * Bound only to btn_submit, so the view id is not checked. The checks run in order (old empty,
     * new empty, new shorter than 6), and the first failure shows a toast and returns before any
     * request is sent.
     */
    @Override
    public void onClick(View v) {
        String oldPassword = oldPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(activity, "旧密码不能为空");
            return;
        }
        String newPassword = newPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(activity, "新密码不能为空");
            return;
        }
        // Only the new password has a minimum length: "abc12" (5 characters) is rejected, while
        // "abc123" passes. The old password only has to be non-empty.
        if (newPassword.length() < 6) {
            ToastUtils.show(activity, "新密码不能少于6位");
            return;
        }

        // Both values go through EncryptUtils.encrypt with the same second argument, so the server
        // receives them in the same form.
        ApiClient.getService().changePassword(EncryptUtils.encrypt(oldPassword, ""),
                EncryptUtils.encrypt(newPassword, ""))
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int ret, MessageResult entity) {
                        // A delivered response still has to pass isOkResult; otherwise the screen
                        // stays open so the user can retry.
                        if (ResultUtils.isOkResult(entity)) {
                            ToastUtils.show(activity, "密码修改成功");
                            finish();
                        } else {
                            ToastUtils.show(activity, "");
                        }
                    }
                });
    }
}
