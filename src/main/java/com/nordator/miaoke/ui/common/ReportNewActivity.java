/*
 * Feedback form that works the same way as the report screen, through the same createIssueSimple
 * call. Its one starter opens it for a town shop, with source type 9 and the id string "id=" plus
 * the shop's id. The four rows choose a feedback type from 5 to 8, so feedback and reports use
 * different type values in the same request. A good result shows a toast and closes the screen;
 * any other result only shows a failure toast.
 */
package com.nordator.miaoke.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

public class ReportNewActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Does nothing when the context or the shop is null; otherwise it opens the form with source
     * type 9.
     */
    public static void startFeedbackFromShop(Context context, YellowListBean.DataBean.TownShopsBean data) {
        if (context == null || data == null) {
            return;
        }
        Intent intent = new Intent(context, ReportNewActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 9);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("id=", data.getId()));
        context.startActivity(intent);
    }

    private String sourceId;
    /**
     * 0 means no type extra was supplied, and submitFeedback refuses to send in that case.
     */
    private int sourceType = 0;
    /**
     * Feedback types are 5 to 8 (one per row). Without a tap the first row's type, 5, is sent.
     */
    private int reportType = 5;
    private EditText contentEditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        sourceId = intent.getStringExtra("SOURCE_ID_KV");
        // Falls back to the field's 0 when the extra is missing.
        sourceType = intent.getIntExtra("SOURCE_TYPE_INT", sourceType);
        setTitle("反馈");
        contentEditText = findViewById(R.id.et_report_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        initTypeSelector();
    }

    /**
     * Pairs each row with its icon by index, so the two arrays must stay aligned.
     */
    private void initTypeSelector() {
        final int[] layouts = new int[]{
                R.id.rl_report_type1,
                R.id.rl_report_type2,
                R.id.rl_report_type3,
                R.id.rl_report_type4
        };
        final int[] icons = new int[]{
                R.id.iv_report_type1,
                R.id.iv_report_type2,
                R.id.iv_report_type3,
                R.id.iv_report_type4
        };

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the third row (i = 2) sets reportType to 7, ticks that row's icon and
                // clears the other three.
                for (int i = 0; i < layouts.length; i++) {
                    ImageView imageView = findViewById(icons[i]);
                    if (v.getId() == layouts[i]) {
                        // feedback types start at 5
                        reportType = (i + 5);
                        imageView.setImageResource(R.mipmap.attention_add_location_sure_icon);
                    } else {
                        imageView.setImageResource(R.mipmap.else_no_sure);
                    }

                }
            }
        };
        for (int layout : layouts) {
            findViewById(layout).setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        // Only the source type is checked; sourceId and the text are sent as they are.
        if (sourceType == 0) {
            ToastUtils.show(activity, "反馈来源类型不正确");
            return;
        }
        String content = contentEditText.getText().toString();
        ApiClient.getService()
                .createIssueSimple(sourceId, sourceType, content, reportType)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int status, MessageResult json) {
                        // The form closes only when ResultUtils accepts the result; on a failure
                        // it stays open so the user can try again.
                        if (ResultUtils.isOkResult(json)) {
                            ToastUtils.show(activity, "反馈成功");
                            finish();
                        } else {
                            ToastUtils.show(activity, "反馈失败");
                        }
                    }
                });
    }
}
