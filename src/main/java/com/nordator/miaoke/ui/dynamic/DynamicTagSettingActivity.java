/*
 * Edits the description of a tag passed in as "TAG_INFO" and finishes with RESULT_OK once the
 * server accepts the change. Callers launch it through start. The toolbar's save item calls
 * submit, which sends the tag's existing name, avatar and cover together with the new description.
 */
package com.nordator.miaoke.ui.dynamic;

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
import com.nordator.miaoke.entities.DynamicTagEntity;
import com.nordator.miaoke.entities.results.DynamicTagResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaokecore.utils.ToastUtils;

public class DynamicTagSettingActivity extends AbsActivity implements View.OnClickListener {

    private EditText descriptionInput;
    private DynamicTagEntity tagInfo;

    /**
     * Launches the editor for a result, so the caller receives RESULT_OK under the given
     * requestCode after a successful save.
     */
    public static void start(Activity activity, DynamicTagEntity dynamicTagEntity, int requestCode) {
        Intent intent = new Intent(activity, DynamicTagSettingActivity.class);
        intent.putExtra("TAG_INFO", dynamicTagEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_tag_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("话题设置");
        tagInfo = (DynamicTagEntity) getIntent().getSerializableExtra("TAG_INFO");
        descriptionInput = (EditText) findViewById(R.id.et_tag_des);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return ToolbarFactory.createMenuBar(this, parent, "保存", this);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar's menu item triggers saving.
        if (view.getId() == R.id.bar_tv_menu) {//保存
            submit();
        }
    }

    private void submit() {
        // Without a TAG_INFO extra, saving does nothing.
        if (tagInfo != null) {
            String description = descriptionInput.getText().toString();
            // An empty description shows a toast and sends no request.
            if (TextUtils.isEmpty(description)) {
                ToastUtils.show(activity, "说明不能为空");
                return;
            }
            ApiClient.getService().updateDynamicTag(tagInfo.getName(), description, tagInfo.getAvatar(), tagInfo.getCover()).enqueue(new ApiCallback<NormalResult<DynamicTagResult>>() {

                @Override
                public void onSuccess(int code, NormalResult<DynamicTagResult> data) {
                    // The screen only closes when both the body and its data are non-null;
                    // otherwise it stays open with no message, and no error handler is overridden
                    // here.
                    if (data != null) {
                        DynamicTagResult result = data.getData();
                        if (result != null) {
                            ToastUtils.show(activity, "修改成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            });
        }
    }
}
