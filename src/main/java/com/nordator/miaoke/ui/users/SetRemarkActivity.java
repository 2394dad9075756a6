/*
 * Lets the user edit the remark name for a followed user and saves it to the server. launch passes
 * the user as a serializable extra and starts this screen for a result with request code 111.
 * initData reads the user and pre-fills the input with any existing remark, and the toolbar's menu
 * item submits. On a successful save the screen returns RESULT_OK and closes; otherwise it stays
 * open and shows a toast.
 */
package com.nordator.miaoke.ui.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaokecore.utils.ToastUtils;

public class SetRemarkActivity extends AbsActivity implements View.OnClickListener {
    private EditText     remarkInput;
    private UserEntity user;

    public static void launch(Activity activity, UserEntity user) {
        Intent intent = new Intent(activity, SetRemarkActivity.class);
        intent.putExtra("USER", user);
        // Callers match 111 in onActivityResult to learn that the remark was saved.
        activity.startActivityForResult(intent, 111);
    }

    private void submitRemark() {
        String userId = user.getUserid();
        // The input is trimmed, so text made only of spaces counts as empty and is rejected before
        // any request.
        String remark = remarkInput.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.show(activity, "请输入备注名");
            return;
        }
        ApiClient.getService().updateFollowedRemark(userId, remark).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int statusCode, MessageResult result) {
                // Only an OK result closes the screen; on failure the input is kept so the user
                // can submit again.
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(activity, "设置成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(activity, "设置失败");
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("设置备注");
        Intent intent = getIntent();
        user = (UserEntity) intent.getSerializableExtra("USER");
        remarkInput = (EditText) findViewById(R.id.et_tag_des);
        // Leaves the input blank when the user has no remark yet.
        if (!TextUtils.isEmpty(user.getRemark())) {
            remarkInput.setText(user.getRemark());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_tag_setting;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup rootView) {
        return ToolbarFactory.createMenuBar(this, rootView, "完成", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the toolbar menu id is handled; other clicks are ignored.
            case R.id.bar_tv_menu:
                submitRemark();
                break;
        }
    }
}
