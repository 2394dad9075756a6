/*
 * Builds and submits a report about a piece of content. Each static starter checks its input, then
 * puts two extras into the intent: an integer source type that names the kind of content, and a
 * "key=value" string that identifies the item. initData reads these extras, wires the submit
 * button, and sets up four selectable rows that choose a report type from 1 to 4. submitReport
 * sends the source id, source type, free text and report type to createIssueSimple. A good result
 * shows a toast and closes the screen; any other result only shows a failure toast.
 */
package com.nordator.miaoke.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.DynamicCommentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.NewCommentListEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.ProjectCommentEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * 举报
 */
public class ReportActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Source type 1 is a user, identified by the "userid=" prefix plus getUserid(). Like the other
     * starters, it does nothing when the context or the entity is null.
     */
    public static void startReportFromUser(Context context, UserEntity data) {
        if (context == null || data == null) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 1);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("userid=", data.getUserid()));
        context.startActivity(intent);
    }

    /**
     * Source type 2, a dynamic post, identified as "id=" plus its id.
     */
    public static void startReportFromDynamic(Context context, DynamicEntity data) {
        if (context == null || data == null) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 2);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("id=", data.getId()));
        context.startActivity(intent);
    }
    /**
     * Source type 8, used for comments from the newer comment list.
     */
    public static void startReportFromNewComment(Context context, NewCommentListEntity.CommentBean data) {
        if (context == null || data == null) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 8);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("id=", data.getId()));
        context.startActivity(intent);
    }
    /**
     * Source type 3, a comment on a dynamic post.
     */
    public static void startReportFromComment(Context context, DynamicCommentEntity data) {
        if (context == null || data == null) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 3);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("id=", data.getId()));
        context.startActivity(intent);
    }

    /**
     * Source type 7, a tree.
     */
    public static void startReportFromTree(Context context, NewTreeEntity data) {
        if (context == null || data == null) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 7);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("id=", data.getId()));
        context.startActivity(intent);
    }

    /**
     * Source type 6, a project comment.
     */
    public static void startReportFromProjectComment(Context context, ProjectCommentEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 6);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("id=", entity.getId()));
        context.startActivity(intent);
    }

    /**
     * Source type 4, a project shop.
     */
    public static void startReportFromShop(Context context, ProjectShopEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 4);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("id=", entity.getId()));
        context.startActivity(intent);
    }
    /**
     * Source type 5 uses the key "name" rather than an id; null and empty names are both rejected
     * by TextUtils.isEmpty.
     */
    public static void startReportFromName(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("SOURCE_TYPE_INT", 5);
        intent.putExtra("SOURCE_ID_KV", StringUtils.concat("name=", name));
        context.startActivity(intent);
    }


    private String sourceId;
    /**
     * Stays 0 when the intent has no type extra, and 0 makes submitReport refuse to send.
     */
    private int sourceType = 0;
    /**
     * The type sent when the user never taps a row; a tap replaces it with a value from 1 to 4.
     */
    private int reportType = 1;
    private EditText contentEditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        sourceId = intent.getStringExtra("SOURCE_ID_KV");
        // The current field value, 0, is the fallback, so an activity opened without a starter
        // keeps the 0 sentinel.
        sourceType = intent.getIntExtra("SOURCE_TYPE_INT", sourceType);
        setTitle("举报");
        contentEditText = findViewById(R.id.et_report_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        initTypeSelector();
    }

    /**
     * Works as a single-choice group: layouts and icons are paired by index, so both arrays must
     * keep the same length and order.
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
                // Every row is visited on each tap, so only the tapped row shows the tick and the
                // others are cleared. Tapping rl_report_type3 (i = 2) sets reportType to 3.
                for (int i = 0; i < layouts.length; i++) {
                    ImageView imageView = findViewById(icons[i]);
                    if (v.getId() == layouts[i]) {
                        reportType = (i + 1);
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
                submitReport();
                break;
            default:
                break;
        }
    }

    private void submitReport() {
        // This check guards against the 0 sentinel only; the id string is sent without being
        // checked.
        if (sourceType == 0) {
            ToastUtils.show(activity, "举报来源类型不正确");
            return;
        }
        // The text is sent as it is, so an empty box is submitted as an empty string.
        String content = contentEditText.getText().toString();
        ApiClient.getService()
                .createIssueSimple(sourceId, sourceType, content, reportType)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int status, MessageResult json) {
                        // Only onSuccess is overridden here; the screen closes only when
                        // ResultUtils accepts the result.
                        if (ResultUtils.isOkResult(json)) {
                            ToastUtils.show(activity, "举报成功");
                            finish();
                        } else {
                            ToastUtils.show(activity, "举报失败");
                        }
                    }
                });
    }
}
