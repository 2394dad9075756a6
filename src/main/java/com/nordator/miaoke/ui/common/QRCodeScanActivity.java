/*
 * Hosts a QR and barcode scanner that only starts once the camera permission is granted and the
 * camera itself can be opened and accessed. initData asks for the permission through
 * AndPermission. A grant with a usable camera adds one CaptureFragmentImpl to fl_container. A
 * grant with an unusable camera, or a permanent denial, shows a popup that either finishes the
 * activity or opens the settings screen. Opening settings raises cameraSettingPending, so that
 * onResume asks for the permission again when the user comes back. Scanned text is then routed by
 * its URL pattern, either to a tree looked up by code or to a project page.
 */
package com.nordator.miaoke.ui.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.CameraUtils;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.entities.TreeEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.TreeResult;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.zxing.CaptureFragment;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class QRCodeScanActivity extends AbsActivity {
    /**
     * Holds whichever popup was shown last; both listeners dismiss it through this field, so it is
     * reassigned each time a popup is built.
     */
    private CenterScalePopup popup;
    private final int requestCode = 23;
    private CaptureFragment captureFragment = null;
    /**
     * True only between tapping "前往" in a popup and the next onResume; it marks that the settings
     * screen was opened from here.
     */
    private boolean cameraSettingPending = false;

    @Override
    protected View createLayout(int resId) {
        return createFrameLayout(resId);
    }


    /**
     * The null check keeps a repeated grant, such as one after returning from settings, from
     * replacing a scanner that is already running.
     */
    private void addCaptureFragment() {
        if (captureFragment == null) {
            captureFragment = new CaptureFragmentImpl();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, captureFragment).commit();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("二维码/条码");
        showColorStatusBar(R.color.color_title_background);
        //动态权限申请
        requestCameraPermission();


    }

    /**
     * Safe to call more than once, since onResume calls it again after the settings screen; the
     * tip is set before the request starts.
     */
    public void requestCameraPermission() {
        TipManager.getInstance().setTip("扫码需要摄像头权限");
        AndPermission.with(activity).runtime().permission("android.permission.CAMERA")
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.e("AndPermission", "onGranted");
                        // A granted permission alone is not enough: both camera checks must pass
                        // before scanning starts, otherwise the settings popup below is shown.
                        boolean cameraOpenable = CameraUtils.isCameraOpenable();
                        boolean cameraAccessible = CameraUtils.isCameraAccessible();
                        if (cameraOpenable && cameraAccessible) {
                            addCaptureFragment();
                        } else {
                            popup = new CenterScalePopup(activity, "您的系统未开启相机，是否前往设置开启相机？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    switch (v.getId()) {
                                        // Declining closes the scanner activity, because without a
                                        // camera there is nothing to show.
                                        case R.id.tv_cancel:
                                            finish();
                                            popup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            // The flag is set before the settings screen opens, so
                                            // the onResume that follows the return knows to check
                                            // the permission again.
                                            cameraSettingPending = true;
                                            PermissionSettings settings = new PermissionSettings(activity);
                                            settings.open();
                                            popup.dismiss();
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            });
                            popup.showPopupWindow();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。

                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            Log.e("AndPermission", "onDenied");
                            popup = new CenterScalePopup(activity, "相机权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_cancel:
                                            ToastUtils.show(activity, "扫码需要摄像头权限");
                                            finish();
                                            popup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            cameraSettingPending = true;
                                            PermissionSettings settings = new PermissionSettings(activity);
                                            settings.open();
                                            popup.dismiss();
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            });

                            popup.showPopupWindow();
                        }
                    }
                }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是不是设置过再回来
        if (cameraSettingPending) {
            cameraSettingPending = false;
            requestCameraPermission();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_qrcode_scan;
    }

    /**
     * Receives each decoded string through onResult and decides where to go based on which URL
     * pattern it contains.
     */
    public static class CaptureFragmentImpl extends CaptureFragment {
        private void handleScanResult(String content) {
            // Patterns are tested with contains, in order, so text holding the "/c/" pattern is
            // treated as a tree code even if it also holds "/i/".
            if (content.contains("http://wx.scan.example/c/")) {
                String code = content.replace("http://wx.scan.example/c/", "");
                ApiClient.getService()
                        .getTreeByQrcode(code)
                        .enqueue(new ApiCallback<NormalResult<TreeResult>>() {
                            @Override
                            public void onSuccess(int status, NormalResult<TreeResult> json) {
                                // Navigation happens only when the response, its data and its tree
                                // are all non-null; otherwise the callback returns without doing
                                // anything.
                                if (json != null) {
                                    TreeResult data = json.getData();
                                    if (data != null) {
                                        TreeEntity tree = data.getTree();
                                        if (tree != null) {
                                            TreeHomeNewActivity.startTreeHome(mActivity, tree, data.getSku_tree_qrcode());
                                        }
                                    }
                                }
                            }
                        });
            } else if (content.contains("http://wx.scan.example/i/")) {
                String projectId = content.replace("http://wx.scan.example/i/", "");
                ProjectDetailActivity.startById(mActivity,projectId);
            } else {
                // Unrecognised content shows a hint and starts scanning again, so the user stays
                // in the scanner.
                setHintText("扫描内容并非本应用提供");
                stopScanLookLike();
                restartScan();
            }

        }

        @Override
        public void onResult(String content) {
            handleScanResult(content);

        }

        /**
         * The empty body means any call to finish() on this fragment does nothing.
         */
        @Override
        public void finish() {

        }

    }
}
