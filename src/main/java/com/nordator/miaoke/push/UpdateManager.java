/*
 * Handles app updates from two entry points. The server check compares the server version code
 * with the installed one and shows UpdatePopup, and a push message shows UpdatePopup2. Confirming
 * either popup asks for storage permission. The server popup then downloads the APK into the
 * public Downloads folder and opens the system installer. The push popup sets manualCheck and
 * reruns the server check, which then downloads directly instead of showing a popup. The singleton
 * shares the installed version code, the manual flag and the toast flag across these calls, and
 * falls back to a backup host when the primary check fails.
 */
package com.nordator.miaoke.push;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.PushMessageBean;
import com.nordator.miaoke.entities.UpdateEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.widgets.popu.UpdatePopup;
import com.nordator.miaoke.widgets.popu.UpdatePopup2;
import com.nordator.miaokecore.download.DownloadRequest;
import com.nordator.miaokecore.download.DownloadTask;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.List;

public class UpdateManager {
    final private int requestCode = 255;
    /**
     * 将要申请的权限的数组。
     */
    final private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static UpdateManager instance;

    private UpdatePopup updatePopup;
    private UpdatePopup2 updatePopup2;

    /**
     * Stays 1 until checkUpdateManually reads the installed versionCode, so a checkUpdate call
     * made before that compares the server code against 1.
     */
    private int currentVersionCode = 1;
    /**
     * When true, a newer version found by checkUpdate is downloaded at once without a popup. It is
     * set only by the push popup's confirm path and cleared after any non-null response.
     */
    private boolean manualCheck = false;
    /**
     * The most recent server result; it is overwritten by each successful check.
     */
    private UpdateEntity updateInfo;
    /**
     * Set on each checkUpdateManually call; when true, a response that is not newer shows an
     * "already latest" toast.
     */
    private boolean showToastIfLatest;

    public UpdateManager(){

    }

    public static UpdateManager getInstance(){
        if(instance == null){
            synchronized (UpdateManager.class){
                if(instance == null){
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queries the given URL. A version counts as newer only when the server code is greater than
     * currentVersionCode and a tracked Activity exists that is not finishing.
     */
    public void checkUpdate(final String updateUrl){
        ApiClient.getService().checkUpdate(updateUrl).enqueue(new ApiCallback<NormalResult<UpdateEntity>>() {
            @Override
            public void onSuccess(int code, NormalResult<UpdateEntity> result) {
                if(result != null){
                    updateInfo = result.getData();
                    if(updateInfo != null){
                        int version = updateInfo.getCode();
                        // For example, installed 12 and server 13 takes the download or popup
                        // branch, while server 12 or lower takes the latest-version branch.
                        if (currentVersionCode < version && ActivityTracker.getInstance().getCurrentActivity() != null) {
                            //提示下载
                            if (ActivityTracker.getInstance().getCurrentActivity().isFinishing()) return;
                            if(manualCheck){
                                downloadApk(updateInfo.getUrl(),updateInfo.getCode());
                                manualCheck = false;
                            }else{
                                showUpdatePopup(updateInfo);
                            }
                        } else {
                            //提示已经是最新版本
                            if(showToastIfLatest){
                                ToastUtils.show(ActivityTracker.getInstance().getCurrentActivity(), "已是最新版");
                            }
                            manualCheck = false;
                        }
                    }
                    // Cleared for every non-null response, including one whose data is null.
                    manualCheck = false;
                }
            }

            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                // Builds the backup URL by swapping the primary host prefix in the primary update
                // URL for the backup one, and retries only if that differs from the URL that just
                // failed. If the primary fails, the backup is tried; if the backup then fails,
                // updateUrl equals backupUrl and the retries stop. A primary URL without the
                // prefix yields the same string, so there is no retry.
                String backupUrl = ApiClient.getUpdateUrl().replace("https://update.app.example", "https://update.backup.example");
                // 备用地址也失败时不再重试
                if (!backupUrl.equals(updateUrl)) {
                    checkUpdate(backupUrl);
                }
            }
        });
    }

    /**
     * Does nothing when no Activity is tracked. Otherwise it saves into the public Downloads
     * folder, and when the download completes it installs using the Activity that is current at
     * that moment.
     */
    public void downloadApk(String url, int updateVersion){
        if(ActivityTracker.getInstance().getCurrentActivity()==null) return;

        String fileName = getApkFileName(url, updateVersion);
        File dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),fileName);

        DownloadRequest request = new DownloadRequest(url, dest);

        DownloadTask task = new DownloadTask(ActivityTracker.getInstance().getCurrentActivity(), R.mipmap.ic_launcher){
            @Override
            public void onDownloadComplete(File file){
                installApk(ActivityTracker.getInstance().getCurrentActivity(), file);
            }
        };
        task.start(request,false);
    }

    /**
     * Uses the file name taken from the URL; when that is empty, it builds one from the
     * "release-build" prefix, the version code and ".apk".
     */
    public String getApkFileName(String url, int updateVersion) {
        String fileName = CommonUtils.getFileNameFromUrl(url);
        if(TextUtils.isEmpty(fileName)){
            fileName = StringUtils.concat("release-build", updateVersion, ".apk");
        }
        return fileName;
    }

    public void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址, 参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(context, "apk.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Failures such as no installer handling the intent are printed and not passed to the
        // caller.
        try {
            context.startActivity(intent);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * The action string chooses what happens after the permission is granted. "showPopu" comes
     * from the server popup: it downloads the APK from updateEntity and closes that popup.
     * "showPopu2" comes from the push popup: it sets manualCheck, reruns the check with a toast
     * and closes that popup, and there updateEntity may be null because it is not read. A denial
     * is only logged and leaves the popup open.
     */
    public void requestStoragePermission(final UpdateEntity updateEntity, final String action) {

        AndPermission.with(ActivityTracker.getInstance().getCurrentActivity())
                .runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        if(action.equals("showPopu")){
                            // Stores "yes" under the Hawk key "show", the same value the cancel
                            // button stores.
                            Hawk.put("show", "yes");
                            downloadApk(updateEntity.getUrl(), updateEntity.getCode());
                            updatePopup.dismiss();

                        }else if(action.equals("showPopu2")){
                            manualCheck = true;
                            checkUpdateManually(true);
                            updatePopup2.dismiss();

                        }
                    }


                })

                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onDenied");
                    }
                }).start();

    }

    /**
     * The constraint value decides both visibility and back-press behaviour. 1 shows the popup
     * with back press disabled, 0 shows it with back press enabled, and any other value builds the
     * popup but never shows it. Literal "\n" sequences in the notes become real line breaks, so
     * the notes must not be null.
     */
    public void showUpdatePopup(final UpdateEntity updateEntity){

        int type = updateEntity.getConstraint();
        Log.e("dev", "type=" + type);
        String msg = updateEntity.getNotes();
        msg = msg.replace("\\n","\n");
        Log.e("dev", "notes=" + msg);
        updatePopup = UpdatePopup.getInstance(
                ActivityTracker.getInstance().getCurrentActivity(),
                "发现新版本",
                msg,
                type,
                new UpdatePopup.OnUpdateClickListener() {
                    @Override
                    public void onUpdateClick(View view) {
                        if(view.getId() == R.id.tv_cancel){
                            Hawk.put("show", "yes");
                            updatePopup.dismiss();
                        }else if(view.getId() == R.id.tv_sure){
                            requestStoragePermission(updateEntity, "showPopu");

                        }
                    }
                });
        // Closes the push popup first so that two update popups never stack.
        if (updatePopup2 != null && updatePopup2.isShowing()) {
            updatePopup2.dismiss();
        }

        if (type == 1){
            // If the instance returned by getInstance is already on screen, it is dismissed before
            // being shown again.
            if (updatePopup != null && updatePopup.isShowing()) {
                updatePopup.dismiss();
                Log.e("dev" ,"isShowing");
            }
            updatePopup.showPopupWindow();
        } else if (type == 0){
            if (updatePopup != null && updatePopup.isShowing()) {
                updatePopup.dismiss();
                Log.e("dev" ,"isShowing");
            }
            updatePopup.showPopupWindow();

        }
        if (type == 1){
            updatePopup.setBackPressEnable(false);
        } else {
            updatePopup.setBackPressEnable(true);
        }
        // Taps outside the popup never close it, whatever the type.
        updatePopup.setOutSideTouchable(false);
    }


    /**
     * Shows the push-driven popup with the message body, converting literal "\n" sequences into
     * line breaks. Cancel clears manualCheck, and confirm asks for permission with the "showPopu2"
     * action and a null entity.
     */
    public void showPushUpdatePopup(final PushMessageBean pushMessageBean){
        Log.e("dev", "pushmessagebean=" + pushMessageBean.getB());
        manualCheck = false;
        String msg = pushMessageBean.getB();
        msg = msg.replace("\\n","\n");
        Log.e("dev","msg=" + msg);
        updatePopup2 = UpdatePopup2.getInstance(

                ActivityTracker.getInstance().getCurrentActivity(),
                "发现新版本",
                msg,

                new UpdatePopup2.OnUpdate2ClickListener() {
                    @Override
                    public void onUpdate2Click(View view) {
                        if(view.getId() == R.id.tv_cancel){
                            manualCheck = false;
                            updatePopup2.dismiss();
                        }else if(view.getId() == R.id.tv_sure){
                            requestStoragePermission(null, "showPopu2");



                        }
                    }
                });
        // Closes the server-check popup so that only this one is visible.
        if (updatePopup != null && updatePopup.isShowing()) {
            updatePopup.dismiss();
        }
        if (updatePopup2 != null && updatePopup2.isShowing()) {
            updatePopup2.dismiss();
            Log.e("dev" ,"isShowing");
        }


        // A colour of 0 is fully transparent in ARGB.
        updatePopup2.setBackgroundColor(0);
        updatePopup2.showPopupWindow();


        // Back press closes this popup, but taps outside it do not.
        updatePopup2.setBackPressEnable(true);

        updatePopup2.setOutSideTouchable(false);
    }


    /**
     * Reads the installed versionCode from the current Activity; if no package info is returned,
     * the previous value, initially 1, stays. It then checks the primary update URL.
     */
    public void checkUpdateManually(boolean showToast){
        this.showToastIfLatest = showToast;
        PackageInfo version = CommonUtils.getPackageInfo(ActivityTracker.getInstance().getCurrentActivity());
        if(version !=null){
            currentVersionCode = version.versionCode;
        }
        checkUpdate(ApiClient.getUpdateUrl());
    }
}
