/*
 * Collects a feedback text and up to nine images, then sends them to the server as an issue.
 * Images come from the album picker or from the camera screen, after a runtime permission request,
 * and each pick is compressed before it is shown in the grid. `imagePaths` (what the grid shows
 * and what gets uploaded) and `selectedFiles` (what the picker shows as checked) are kept in the
 * same order, because deleting from the grid removes the same index from both. On submit, any
 * images are uploaded first, and their returned URLs are turned into JSON that goes along with the
 * text.
 */
package com.nordator.miaoke.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CameraUtils;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.discover.item.MediaUploadPresenter;
import com.nordator.miaoke.listeners.MediaActionListener;
import com.nordator.miaoke.entities.GoodImageEntity;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.ui.videodynamic.CameraActivity;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.SendDynamicPopup;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.AlbumCallback;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.album.api.widget.Widget;
import com.nordator.miaokecore.album.app.album.data.AlbumFileConverter;
import com.nordator.miaokecore.album.choice.ChoiceBuilder;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.imagepicker.compress.ImageCompressor;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends AbsActivity {

    /**
     * Its text is the feedback content sent by `submitFeedback`; `contentEdit` is looked up but
     * never read.
     */
    private EditText feedEdit;
    private EditText contentEdit;
    /**
     * Album entries matching `imagePaths` index for index, handed back to the picker as its
     * pre-checked list.
     */
    private ArrayList<AlbumFile> selectedFiles;
    private ImageGridAdapter imageGridAdapter;
    /**
     * Compressed image paths shown in the grid and passed to the uploader; final, so the adapter
     * can be handed this same list on each `setData`.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private UserEntity user;
    private DuGrid imageGrid;
    /**
     * Message shown in the settings popup when the camera checks fail after permission is granted;
     * reset on each grant.
     */
    private String cameraTipMessage;
    /**
     * Set when permission is granted but the device camera can't be opened or reached; it chooses
     * between the settings popup and launching the camera.
     */
    private boolean cameraDisabled;
    /**
     * Popups are kept in fields so their own button listeners can dismiss them.
     */
    private CenterScalePopup cameraPopup;
    private CenterScalePopup settingsPopup;


    /**
     * Reused for each preview and rebuilt from `imagePaths` on every tap, so it always matches the
     * grid's current contents.
     */
    private ArrayList<UserViewInfo> previewInfos = new ArrayList<>();
    private CenterScalePopup albumPermissionPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadUser() {
        // Read once in `initData`; `submitFeedback` uses its user id, so this must run before any
        // submit.
        user = AppPreferences.getUser(this.activity);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        setTitle("");
        loadUser();
        feedEdit = (EditText) findViewById(R.id.et_feed);
        contentEdit = (EditText) findViewById(R.id.et_dynamic_content);
        selectedFiles = new ArrayList<>();
        imageGrid = (DuGrid) findViewById(R.id.dg_images);
        imageGridAdapter = new ImageGridAdapter(this, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Clearing first keeps earlier taps or deleted images out of the preview list.
                previewInfos.clear();
                for (int i = 0; i < imagePaths.size(); i++) {
                    previewInfos.add(new UserViewInfo(imagePaths.get(i)));
                }
                // Only the tapped entry gets its on-screen bounds, taken from the view's visible
                // rectangle in window coordinates, for the preview's opening transition.
                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                previewInfos.get(position).setBounds(bounds);

                GPreviewBuilder.from(activity)
                        .setData(previewInfos)
                        .setUserFragment(UserFragment.class)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setDrag(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }

            @Override
            public void onItemDelete(int position, Object item) {
                // `remove(Object)` removes the first matching path. Only on success is the same
                // index dropped from `selectedFiles`, which relies on the two lists staying
                // aligned.
                if (imagePaths.remove(item)) {
                    selectedFiles.remove(position);
                    imageGridAdapter.setData(imagePaths);
                }
            }

            @Override
            public void onAddClick() {
                new SendDynamicPopup(activity, new SendDynamicPopup.OnSourceSelectedListener() {
                    @Override
                    public void onSourceSelected(String text) {
                        // The chosen source string decides whether the camera or album permission
                        // flow starts; any other value does nothing.
                        if (!TextUtils.isEmpty(text) && text.equals("")) {
                            requestCameraPermission();
                        } else if (!TextUtils.isEmpty(text) && text.equals("")) {
                            requestAlbumPermission();
                        }
                    }
                }).showPopupWindow();
            }
        });
        imageGridAdapter.setAddIcon(R.mipmap.add_photos);
        imageGrid.setAdapter(imageGridAdapter);
        // The first refresh draws the grid with only the add icon, since `imagePaths` starts
        // empty.
        imageGridAdapter.refresh();

    }

    /**
     * The View argument is unused. With no images the feedback is sent at once; otherwise the
     * upload finishes first and then calls `submitFeedback` with the resulting URLs.
     */
    public void uploadImage(View view) {
        if (imagePaths.size() == 0) {
            submitFeedback(null);
        } else {
            // Created lazily once and reused for later submits, so its `onResult` callback is set
            // up only once.
            if (imageUploader == null) {
                imageUploader = new MediaUploadPresenter() {
                    @Override
                    public void onResult(ValueHolder vh) {
                        // Unchecked cast of the upload result. If it is null, nothing is submitted
                        // and the screen stays open.
                        List<MediaEntity> mediaEntities = (List<MediaEntity>) vh.get();
                        if (mediaEntities != null) {
                            // Only the URL of each uploaded media entry is kept; e.g. two uploads
                            // give two image entities, in the same order.
                            List<GoodImageEntity> imageEntities = new ArrayList<>(mediaEntities.size());
                            for (MediaEntity mediaEntity : mediaEntities) {
                                GoodImageEntity imageEntity = new GoodImageEntity();
                                imageEntity.setUrl(mediaEntity.getUrl());
                                imageEntities.add(imageEntity);
                            }
                            submitFeedback(imageEntities);
                        }
                    }
                };
            }
            imageUploader.onImagesAction(this.activity, imageGrid, true, imagePaths, true);
        }
    }

    private void submitFeedback(List<GoodImageEntity> images) {
        String imgcontent;
        // With no images the image field is the JSON empty array text; otherwise the list of URL
        // entities is serialised.
        if (images == null) {
            imgcontent = "[]";
        } else {
            imgcontent = JsonUtils.toJson(images);
        }
        String content = feedEdit.getText().toString();
        ApiClient.getService().createIssue(user.getUserid(),0, content, 9,
                imgcontent).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                // The screen closes only when the result counts as OK; otherwise it stays open so
                // the user can retry.
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(activity, "");
                    finish();
                } else {
                    ToastUtils.show(activity, "");
                }
            }
        });
    }

    private MediaActionListener imageUploader = null;

    /**
     * Handles the picker result. An empty result is ignored. If the first entry is a video, only
     * `mediaPath` is set and the grid is left as it was; otherwise the selection replaces both
     * lists.
     */
    private void handleSelectedFiles(ArrayList<AlbumFile> result) {
        if (result.size() <= 0) {
            return;
        }
        if (result.get(0).getMediaType() == AlbumFile.TYPE_VIDEO) {
            mediaPath = result.get(0).getPath();
        } else {
            mediaPath = "";
            // The new result replaces the old selection, which is why `openAlbum` passes the
            // current selection in as checked: re-picking edits the set instead of appending to
            // it.
            selectedFiles = result;
            ArrayList<String> tempList = new ArrayList<>();
            for (AlbumFile file : result) {
                tempList.add(file.getPath());
            }
            try {
                // Compression runs synchronously through `get()`. If it throws, `tempList` still
                // holds the original paths, so those are shown instead; e.g. three picked images
                // give three grid entries either way.
                tempList = ImageCompressor.with(activity).load(tempList).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            imagePaths.clear();
            imagePaths.addAll(tempList);
            imageGridAdapter.setData(imagePaths);
        }
    }

    /**
     * Opens a three-column multi-select picker limited to nine items, with its own camera button
     * off and no size or duration limit on videos. Cancelling does nothing.
     */
    private void openAlbum() {
        AlbumEntry
                .with(activity)
                .multipleChoice()
                .columnCount(3)
                .selectCount(9)
                .widget(Widget.newBuilder(activity)
                        .build())
                .camera(false)
                .choiceMode(ChoiceBuilder.MODE_MULTIPLE)
                .videoMaxSize(Integer.MAX_VALUE)
                .videoMaxDuration(Integer.MAX_VALUE)
                .checkedList(selectedFiles)
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        handleSelectedFiles(result);
                    }
                })
                .onCancel(new AlbumCallback<String>() {
                    @Override
                    public void onAction(String errorMessage) {
                    }
                })
                .start();
    }

    /**
     * Set to the first picked video's path, or emptied when images are picked; no other code here
     * reads it.
     */
    private String mediaPath;

    /**
     * Both permissions must be granted. Even then, `CameraUtils` is checked, since a granted
     * permission doesn't prove the camera can be opened; only if both checks pass does the camera
     * screen start.
     */
    private void requestCameraPermission() {
        TipManager
                .getInstance()
                .setTip("需要读取内存卡、相机权限和录音权限才能进行拍摄");
        AndPermission
                .with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        cameraDisabled = false;
                        cameraTipMessage = "";
                        Log.e("AndPermission", "onGranted");
                        boolean cameraOpenable = CameraUtils.isCameraOpenable();
                        boolean cameraAccessible = CameraUtils.isCameraAccessible();
                        // Either failed check marks the camera disabled, which sends the flow to
                        // the settings popup instead of the camera.
                        if (!cameraOpenable || !cameraAccessible) {
                            ToastUtils.show(activity, "请开启相机权限！");
                            cameraDisabled = true;
                        }
                        if (cameraDisabled) {
                            cameraTipMessage = "您的系统未开启相机，是否前往设置开启相机？";
                            ToastUtils.show(activity, "请开启相机权限！");
                            settingsPopup = new CenterScalePopup(activity,
                                    cameraTipMessage, "", "",
                                    new CenterScalePopup.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.tv_cancel:
                                                    settingsPopup.dismiss();
                                                    break;
                                                case R.id.tv_sure:
                                                    new PermissionSettings(activity).open();
                                                    settingsPopup.dismiss();
                                                    break;
                                            }
                                        }
                                    }
                            );
                            settingsPopup.showPopupWindow();
                        } else {
                            CameraActivity.start(activity, 2);
                        }


                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The popup appears only when a permission is permanently denied; a plain
                        // denial does nothing, so the user can simply tap again.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            cameraPopup = new CenterScalePopup(activity,
                                    "相机权限已关闭，是否前往设置界面？", "", "",
                                    new CenterScalePopup.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.tv_cancel:
                                                    cameraPopup.dismiss();
                                                    break;
                                                case R.id.tv_sure:
                                                    new PermissionSettings(activity).open();
                                                    cameraPopup.dismiss();
                                                    break;
                                            }
                                        }
                                    }
                            );
                            cameraPopup.showPopupWindow();

                        }
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with result code 2 is handled; other results are ignored, and `data`
        // is read without a null check.
        if (requestCode == 4 &&
                resultCode == 2) {
            String path = data.getStringExtra("photo");

            ArrayList<String> compressedPaths = new ArrayList<>();

            try {
                // On failure the list stays empty until the catch adds the original path, so
                // `get(0)` below always has an element.
                compressedPaths = ImageCompressor.with(activity).load(path).get();
            } catch (IOException e) {
                e.printStackTrace();
                // Keeps the photo uncompressed, as an album pick does.
                compressedPaths.add(path);
            }
            String filePath = compressedPaths.get(0);
            imagePaths.add(filePath);
            imageGridAdapter.setData(imagePaths);
            // The album entry is built from the uncompressed path, while the grid gets the
            // compressed one; both go at the end of their lists, which keeps them aligned.
            AlbumFile albumFile = new AlbumFileConverter(null, null, null)
                    .convert(path);
            // Marked checked before joining `selectedFiles`, which `openAlbum` passes to the
            // picker as its checked list.
            albumFile.setChecked(true);
            selectedFiles.add(albumFile);

        }
    }

    /**
     * Asks for the same two permissions as the camera flow. On grant it opens the album; on a
     * permanent denial it offers the system settings.
     */
    public void requestAlbumPermission() {
        TipManager
                .getInstance()
                .setTip("需要读取内存卡和相机权限才能获取图片");
        AndPermission
                .with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        openAlbum();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            albumPermissionPopup = new CenterScalePopup(activity,
                                    "相机权限已关闭，是否前往设置界面？", "", "",
                                    new CenterScalePopup.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.tv_cancel:
                                                    albumPermissionPopup.dismiss();
                                                    break;
                                                case R.id.tv_sure:
                                                    new PermissionSettings(activity).open();
                                                    albumPermissionPopup.dismiss();
                                                    break;
                                            }
                                        }
                                    }
                            );
                            albumPermissionPopup.showPopupWindow();
                        }
                    }
                })
                .start();
    }
}
