/*
 * Edits a tree's photo list, which can mix remote URLs with local files, and saves it to the
 * server as a JSON media list. The "photo" intent extra fills photos, which backs the grid. Delete
 * removes an entry. Add asks for storage and camera permissions, opens the picker, and appends the
 * compressed picks. On save, a list with no local files is sent directly; otherwise only the local
 * files are uploaded, and onResult merges the remote URLs with the uploaded media before sending.
 * A successful save posts a "TREE_PHOTO" event and closes the screen.
 */
package com.nordator.miaoke.ui.tree;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsPermissionActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.discover.item.MediaUploadPresenter;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.ui.common.ShowImageActivity;
import com.nordator.miaoke.ui.party3.ImagePickerActivity;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.imagepicker.ImagePicker;
import com.nordator.miaokecore.imagepicker.compress.ImageCompressor;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChangeTreePhotoActivity extends AbsPermissionActivity {

    private DuGrid gridView;
    private ImageGridAdapter adapter;
    private boolean owner;
    private NewTreeEntity treeEntity;
    /**
     * One code ties together the permission request, the picker launch and the picker result in
     * onActivityResult.
     */
    private final int REQUEST_CODE = 1234;
    private MediaUploadPresenter uploader;
    /**
     * Replaced in initData by the "photo" intent extra; every grid change and the save read from
     * this list.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private int version = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_tree_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are already set for anything the base
        // onCreate runs.
        treeEntity = (NewTreeEntity) getIntent().getSerializableExtra("newTreeEntity");
        owner = getIntent().getBooleanExtra("isOwer", false);
        version = getIntent().getIntExtra("version", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("编辑美图");
        showColorStatusBar(R.color.color_title_background);
        gridView = findViewById(R.id.dg_images);
        photos = getIntent().getStringArrayListExtra("photo");
        adapter = new ImageGridAdapter(this, owner, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The viewer gets the whole photo list and starts at the tapped index.
                ShowImageActivity.start(activity, photos, position);
            }

            @Override
            public void onItemDelete(int position, Object item) {
                // remove(Object) drops the first equal entry, and the grid is redrawn only when
                // something was removed.
                if (photos.remove(item)) {
                    adapter.setData(photos);
                }
            }

            @Override
            public void onAddClick() {
                // The outcome comes back through onPermissionsGranted or onPermissionsRefused with
                // REQUEST_CODE.
                requestPermissions("需要读取内存卡和相机权限才能获取图片", REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });
        gridView.setAdapter(adapter);
        adapter.refresh();
        adapter.setData(photos);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parentView) {
        String text = owner ? "保存" : "";
        return ToolbarFactory.createMenuBar(activity, parentView, text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list is not saved.
                if (photos.size() == 0) {
                    return;
                }
                uploader = new MediaUploadPresenter() {
                    @Override
                    public void onResult(ValueHolder holder) {
                        // Remote URLs are gathered first in grid order and the uploaded media are
                        // appended after them. For example, photos [local A, remote B] is saved as
                        // [B, uploaded A], so new uploads always follow existing images.
                        List<MediaEntity> uploadedMedia = (List<MediaEntity>) holder.get();
                        List<MediaEntity> l = new ArrayList<>();
                        for (int j = 0; j < photos.size(); j++) {
                            if (photos.get(j).startsWith("http://") || photos.get(j).startsWith("https://")) {
                                MediaEntity media = new MediaEntity();
                                media.setUrl(photos.get(j) + "");
                                media.setType(1);
                                l.add(media);
                            }
                        }
                        l.addAll(uploadedMedia);
                        updatePhotos(JsonUtils.toJson(l));
                    }
                };
                // Only local paths need uploading; remote URLs are sent as they are
                ArrayList<String> localPaths = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    if (!photos.get(i).startsWith("http://") && !photos.get(i).startsWith("https://")) {
                        localPaths.add(photos.get(i));
                    }
                }
                // With only remote URLs there is nothing to upload, so each URL is wrapped as a
                // type-1 media entry and saved at once.
                if (localPaths.size() == 0) {
                    List<MediaEntity> mediaList = new ArrayList<>();
                    for (int j = 0; j < photos.size(); j++) {
                        MediaEntity media = new MediaEntity();
                        media.setUrl(photos.get(j) + "");
                        media.setType(1);
                        mediaList.add(media);
                    }
                    updatePhotos(JsonUtils.toJson(mediaList));
                    return;
                }
                // The upload result arrives in onResult, which then saves.
                uploader.onImagesAction(activity, gridView, true, localPaths, true);
            }
        });
    }

    private void updatePhotos(String mediaJson) {
        Log.e("media", "===" + mediaJson);
        // Alias, intro and detail are resent from treeEntity, so only the media list changes.
        ApiClient.getService().updateTreeInfoMedia(version, String.valueOf(treeEntity.getId()), "100", treeEntity.getAlias(), treeEntity.getIntro(), treeEntity.getDetail(), mediaJson)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult obj) {
                        if (ResultUtils.isOkResult(obj)) {
                            ToastUtils.show(activity, "修改成功");
                            // The event carries photos as edited on this screen, so newly added
                            // entries are still their local paths, not the uploaded URLs.
                            EventMessage eventMessage = new EventMessage("TREE_PHOTO", photos);
                            EventBus.getDefault().post(eventMessage);
                            finish();
                        } else {
                            ToastUtils.show(activity, "修改失败");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageResult> call, Throwable e) {
                        ToastUtils.show(activity, "修改失败");
                    }
                });

    }

    @Override
    protected void onPermissionsRefused(int requestCode, List<String> perms) {
        // Only this screen's request code shows the message.
        if (requestCode == REQUEST_CODE) {
            ToastUtils.show(activity, "需要读取内存卡和相机权限才能获取图片");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE) {
            // Caps the total at five: with 3 photos the picker allows 2 more, and with 5 it allows
            // 0.
            ImagePicker.getInstance().multiSelect()
                    .maxCount(5 - photos.size())
                    .origin(selectedPaths)
                    .showCamera(true)
                    .setActivityClass(ImagePickerActivity.class)
                    .start(activity, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // If compression throws, paths keeps the picker's uncompressed list, and those
                // files are appended instead.
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                try {
                    paths = ImageCompressor.with(activity).load(paths).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                photos.addAll(paths);
                adapter.setData(photos);
            }
        }
    }
}
