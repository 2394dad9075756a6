/*
 * Shows the user's real-name certification and lets them submit a real name, ID number and front
 * and back ID photos. On start it fetches the stored record; a positive state fills the form and
 * shows a status line, and states 3 and 1 lock the form and hide the submit button. Tapping a
 * photo sets pickTarget, asks for storage and camera permission, then opens the picker with a
 * request code for that side. onActivityResult compresses the pick, previews it and hands it to
 * MediaUploadPresenter, whose callback stores the photo URL. Submit checks all four values and
 * sends them, closing the screen on success.
 */
package com.nordator.miaoke.ui.users;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.discover.item.MediaUploadPresenter;
import com.nordator.miaoke.entities.results.CerResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.party3.ImagePickerActivity;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.imagepicker.ImagePicker;
import com.nordator.miaokecore.imagepicker.compress.ImageCompressor;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我要认证界面
 */

public class MyCertificationActivity extends AbsActivity implements View.OnClickListener {


    /**
     * Root layout handed to the touch helper in initData.
     */
    private LinearLayout llWholeLayout;

    private TextView reviewStatusView;
    private EditText realNameEdit;
    private EditText idCodeEdit;
    private ImageView idPositiveImage;
    private ImageView idOppositeImage;
    private TextView submitButton;

    /**
     * Record last returned by getCerId; fillCertification reads it, and it stays null until the
     * request succeeds with a record.
     */
    private CerResult.CerEntity cerEntity;

    /**
     * Request codes passed to the image picker; onActivityResult matches on them to tell which
     * side of the ID card was picked.
     */
    private final int positiveRequestCode = 1234;
    private final int oppositeRequestCode = 1235;
    /**
     * Photo URLs that submitCertification sends. Each is set from the stored record or from the
     * upload callback, and is cleared to null when a new photo is picked, so submit refuses until
     * the new URL arrives.
     */
    private String positivePicUrl = null;//身份证正面
    private String oppositePicUrl = null;//身份证反面

    /**
     * Which photo the next pick fills: 1 front, 2 back, 0 none. onClick sets it before
     * requestPermissionAndPick, whose grant callback reads it later; denial resets it to 0.
     */
    private int pickTarget = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_certification;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("实名认证");
        showColorStatusBar(R.color.color_title_background);
        llWholeLayout = findViewById(R.id.ll_whole_layout);
        reviewStatusView = findViewById(R.id.tv_review_status);
        realNameEdit = findViewById(R.id.et_realname);
        idCodeEdit = findViewById(R.id.et_id_code);
        idPositiveImage = findViewById(R.id.iv_id_positive);
        idOppositeImage = findViewById(R.id.iv_id_opposite);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        idPositiveImage.setOnClickListener(this);
        idOppositeImage.setOnClickListener(this);
        // The request runs asynchronously; until it answers, the form stays empty and editable.
        loadCertification();


        if (getTouchHelper() != null) {
            getTouchHelper().setEnabled(true);
            getTouchHelper().attach(llWholeLayout);
        }
    }

    /**
     * 加载用户实名认证信息
     */
    private void loadCertification() {
        // A null result, data or record each returns silently, leaving the form blank and
        // editable.
        ApiClient.getService().getCerId().enqueue(new ApiCallback<NormalResult<CerResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<CerResult> result) {
                if (result == null) {
                    return;
                }
                CerResult data = result.getData();
                if (data == null) {
                    return;
                }
                cerEntity = data.getCer_id();
                if (cerEntity == null) {
                    return;
                }
                int state = cerEntity.getState();// 审核中 3 已认证 1 未通过 2
                // State 0 or below means nothing was submitted, so the form stays empty. For a
                // positive state the form is filled first, so with state 2 the user can edit the
                // stored values and resubmit, while states 3 and 1 show them read-only.
                if (state > 0) {
                    fillCertification();
                    reviewStatusView.setVisibility(View.VISIBLE);
                    if (state == 2) {
                        reviewStatusView.setText("审核失败，请从新提交");
                    } else if (state == 3) {
                        setEditable(false);
                        reviewStatusView.setText("已提交实名资料，审核中");
                        reviewStatusView.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                    } else if (state == 1) {
                        setEditable(false);
                        reviewStatusView.setText(StringUtils.concat("真实姓名",
                                cerEntity.getFamily_name(), "，已通过实名认证"));
                    }
                }
            }
        });
    }

    /**
     * 设置是否可编辑实名信息
     */
    private void setEditable(boolean editable) {
        // Disabling the two images also stops their clicks, so no new photo can be picked while
        // locked; hiding the button removes the only way to submit.
        idCodeEdit.setEnabled(editable);
        realNameEdit.setEnabled(editable);
        idPositiveImage.setEnabled(editable);
        idOppositeImage.setEnabled(editable);
        submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * 提交实名认证信息
     */
    private void submitCertification() {
        // Checks run in order and stop at the first failure with its own toast: name present, ID
        // number present, ID number passing StringUtils.isIdNumberInvalid, front URL, back URL.
        // Example: a filled name and number with an empty front URL shows only the front-photo
        // toast.
        String realName = realNameEdit.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(activity, "真实姓名不能为空");
            return;
        }
        String idCode = idCodeEdit.getText().toString();
        if (TextUtils.isEmpty(idCode)) {
            ToastUtils.show(activity, "身份证号不能为空");
            return;
        }

        if (StringUtils.isIdNumberInvalid(idCode)) {
            ToastUtils.show(activity, "输入身份证有误");
            return;
        }
        if (TextUtils.isEmpty(positivePicUrl)) {
            ToastUtils.show(activity, "身份证正面不能为空");
            return;
        }
        if (TextUtils.isEmpty(oppositePicUrl)) {
            ToastUtils.show(activity, "身份证反面不能为空");
            return;
        }
        ApiClient.getService().updateCerId(realName, idCode, positivePicUrl, oppositePicUrl
        ).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                // Only a result accepted by ResultUtils.isOkResult closes the screen; any other
                // result keeps the form open so the user can retry.
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(activity, "身份认证提交成功");
                    finish();
                } else {
                    ToastUtils.show(activity, "身份认证提交失败");
                }
            }
        });
    }

    /**
     * 填充认证的数据
     */
    private void fillCertification() {
        if (null != cerEntity) {
            realNameEdit.setText(cerEntity.getFamily_name());
            idCodeEdit.setText(cerEntity.getId_no());
            ImageUtils.loadImage(idPositiveImage, cerEntity.getId_pic());
            ImageUtils.loadImage(idOppositeImage, cerEntity.getId_pic2());
            // Copying the stored URLs lets a rejected (state 2) record be resubmitted without
            // picking the photos again.
            positivePicUrl = cerEntity.getId_pic();
            oppositePicUrl = cerEntity.getId_pic2();

        }
    }

    public void requestPermissionAndPick() {
        // The tip text is set before the permission request so that the rationale popup can show
        // it.
        TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        // Both branches open the same picker with the camera option, and only the
                        // request code differs, so onActivityResult knows which side to update.
                        // With pickTarget 0 nothing opens.
                        if (pickTarget == 1) {
                            ImagePicker.getInstance().create().showCamera(true)
                                    .setActivityClass(ImagePickerActivity.class)
                                    .start(activity, positiveRequestCode);
                        } else if (pickTarget == 2) {
                            ImagePicker.getInstance().create().showCamera(true)
                                    .setActivityClass(ImagePickerActivity.class)
                                    .start(activity, oppositeRequestCode);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onDenied");
                        pickTarget = 0;
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, with a result other than RESULT_OK, leaves the previous photo and URL
        // untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == positiveRequestCode) {
                // Clearing the URL first means a submit tapped while the upload is still running
                // fails the front-photo check instead of sending the old URL.
                positivePicUrl = null;
                ArrayList<String> resultUrls = data.getStringArrayListExtra("select_result");
                try {
                    // If compression throws, the uncompressed paths from the picker are kept and
                    // used below.
                    resultUrls = ImageCompressor.with(activity).load(resultUrls).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only the first selected path is used. The presenter's onResult writes its string
                // into positivePicUrl, and that may happen after this method returns.
                new MediaUploadPresenter() {
                    @Override
                    public void onResult(ValueHolder value) {
                        positivePicUrl = (String) value.get();
                    }
                }.onMediaAction(activity, idPositiveImage, true, resultUrls.get(0));
                // The preview shows the local file straight away, whatever the upload result.
                ImageUtils.loadImage(idPositiveImage, resultUrls.get(0));

            } else if (requestCode == oppositeRequestCode) {
                // Same flow as the front side, writing oppositePicUrl and idOppositeImage instead.
                oppositePicUrl = null;
                ArrayList<String> resultUrls = data.getStringArrayListExtra("select_result");
                try {
                    resultUrls = ImageCompressor.with(activity).load(resultUrls).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new MediaUploadPresenter() {
                    @Override
                    public void onResult(ValueHolder value) {
                        oppositePicUrl = (String) value.get();
                    }
                }.onMediaAction(activity, idOppositeImage, true, resultUrls.get(0));
                ImageUtils.loadImage(idOppositeImage, resultUrls.get(0));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_id_positive:
                pickTarget = 1;
                requestPermissionAndPick();
                break;
            case R.id.iv_id_opposite:
                pickTarget = 2;
                requestPermissionAndPick();
                break;
            case R.id.btn_submit:
                submitCertification();
                break;
        }
    }


}
