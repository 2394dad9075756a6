/*
 * Lets the user compose a post and send it to the server. A post can hold text with topic tags,
 * images from the album or camera, one video, an optional shared post card, a public or private
 * flag and an optional location. The toolbar's publish button calls onPublishClick, which picks
 * one of three paths: a video is compressed, uploaded, and its server path wrapped in JSON; images
 * are uploaded through a media presenter; with no media the post is sent directly. Each path ends
 * in publishDynamic, which on success posts an event with the new id, sets RESULT_OK and finishes.
 * initData must run first, because it builds the views and loads the video compressor that the
 * video path uses.
 */
package com.nordator.miaoke.ui.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.CameraUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionRationalePopup;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.listeners.MediaActionListener;
import com.nordator.miaoke.discover.item.MediaUploadPresenter;
import com.nordator.miaoke.entities.DynamicContentEntity;
import com.nordator.miaoke.entities.LocationEntity;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.PageEntity;
import com.nordator.miaoke.entities.TagsBean;
import com.nordator.miaoke.entities.VillagePageContent;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.PageListResult;
import com.nordator.miaoke.entities.results.SingleResult;
import com.nordator.miaoke.ui.videodynamic.CameraActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaoke.ui.videodynamic.compress.CompressListener;
import com.nordator.miaoke.ui.videodynamic.compress.VideoCompressor;
import com.nordator.miaoke.ui.videodynamic.widgets.CheckAudioPermission;
import com.nordator.miaoke.ui.videodynamic.widgets.PostCircleUitls;
import com.nordator.miaoke.widgets.emoj.EmotionView;
import com.nordator.miaoke.widgets.emoj.SoftPanel;
import com.nordator.miaoke.widgets.grid.DuGrid;
import com.nordator.miaoke.widgets.grid.ImageGridAdapter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.SendDynamicPopup;
import com.nordator.miaoke.widgets.popu.UpVideoPopup;
import com.nordator.miaoke.widgets.tagcloud.TagCloudLayout;
import com.nordator.miaoke.widgets.tagcloud.TagTalkBaseAdapter;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.album.AlbumCallback;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.api.widget.Widget;
import com.nordator.miaokecore.album.app.album.data.AlbumFileConverter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.imagepicker.compress.ImageCompressor;
import com.nordator.miaokecore.listeners.SimpleTextWatcher;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import com.nordator.miaoke.ui.videodynamic.widgets.LoadingDialog;

public class SendDynamicActivity extends AbsActivity implements View.OnClickListener {

    private TagCloudLayout tagCloud;
    private ScrollView scrollView;
    private EditText contentEditText;
    private TextView publicToggleText, locationToggleText, shareTitleText, shareContentText;
    private DuGrid imageGrid;
    private SoftPanel softPanel;
    private View bottomLayout, innerLayout;
    private RelativeLayout shareLayout;
    private ImageView shareImage, playIcon;
    private TextView locationText;
    private ImageView locationIcon, emotionSwitchIcon;
    private RelativeLayout videoLayout, verticalVideoLayout, horizontalVideoLayout;
    private ImageView verticalDeleteButton, horizontalDeleteButton, verticalVideoImage, horizontalVideoImage;
    private LoadingDialog progressDialog;
    private UpVideoPopup uploadPopup;

    private final int tagRequestCode = 1234;
    private final int locationRequestCode = 1235;
    private final int tagPickerRequestCode = 1236;


    private String tagText = null;
    private ImageGridAdapter imageGridAdapter;
    /**
     * Paths of the images shown in the grid, compressed when compression succeeded. It is kept
     * parallel to selectedAlbumFiles by index: onItemDelete removes the same position from both,
     * and the album and camera handlers add to or replace both together.
     */
    private final ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Sent to the server as visibility 1 when true and 2 when false. Only togglePublicState
     * changes it, and moving from public to private needs a confirmation.
     */
    private boolean isPublic = true;
    /**
     * videoPath holds the local file of the chosen video. An empty string or null means no video,
     * and onPublishClick and publishDynamic both test it that way; clearVideo and onAlbumResult
     * (for images) reset it to "".
     */
    private String locationName = null, videoPath, permissionMessage;
    /**
     * Stays null until a location is picked, and the "no location" result sets it back to null, so
     * publishDynamic then sends null coordinates with a null locationName.
     */
    private Double latitude = null, longitude = null;
    /**
     * The post being shared, read from the "CONTENT" extra. When it is non-null, bindShareCard
     * shows it as a card, publishDynamic sends its toString() as the shared payload, and an
     * otherwise empty post may still be published.
     */
    private DynamicContentEntity dynamicContent = null;
    private MediaActionListener imageUploadCallback = null;
    private ArrayList<AlbumFile> selectedAlbumFiles;
    private ArrayList<UserViewInfo> previewInfos = new ArrayList<>();
    private boolean cameraDenied, audioPermissionDenied;
    private CenterScalePopup public_popup, deniedPermissionPopup, videoTooLargePopup;
    private CenterScalePopup cameraPermissionPopup, locationDeniedPopup, denyCameraPopup, backPressPopup;
    private TagTalkBaseAdapter tagAdapter;
    private long videoSize = 0;
    private String treeMode;
    /**
     * Shows a progress message in a loading dialog. The dialog is created on first use and then
     * reused, so repeated messages update one dialog.
     */
    AlbumCallback<String> albumCallback = new AlbumCallback<String>() {
        @Override
        public void onAction(String message) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(activity);
            }
            progressDialog.showMessage(message);
        }
    };

    /**
     * Launches the composer for a result with a shared post and a "tree" extra. initData reads the
     * same keys back, and a value of "tree" makes bindShareCard hide the share card.
     */
    public static void startForResultWithTree(Activity activity, DynamicContentEntity content, String tree, int requestCode) {
        Intent startIntent = new Intent(activity, SendDynamicActivity.class);
        startIntent.putExtra("CONTENT", content);
        startIntent.putExtra("tree", tree);
        activity.startActivityForResult(startIntent, requestCode);
        activity.overridePendingTransition(R.anim.activity_int, R.anim.activity_out);
    }

    /**
     * Picks the upload path. A video takes priority over images, so images chosen earlier are not
     * sent while videoPath is non-empty. Every path ends in publishDynamic, directly or through an
     * asynchronous callback.
     */
    private void onPublishClick() {
        if (!TextUtils.isEmpty(videoPath)) {//发布视频
            // Integer division happens before the float compare. For example, 59999 / 1000 is 59
            // and passes, while 60000 / 1000 is 60, which is over 59, so the popup appears.
            // videoDuration is set only in onAlbumResult, so a video from the camera keeps the
            // earlier value (0 the first time).
            if (videoDuration / 1000 > 59f) {//视频过长
                if (videoTooLargePopup != null) {
                    videoTooLargePopup = null;
                }
                // A new popup is built on each attempt. Its confirm button also clears the video
                // so the user can pick another; cancel only closes the popup.
                videoTooLargePopup = new CenterScalePopup(activity, "视频文件过大，不符合要求", "确定", " ", new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                videoTooLargePopup.dismiss();
                                break;
                            case R.id.tv_sure:
                                clearVideo();
                                videoTooLargePopup.dismiss();
                                break;
                        }
                    }
                });
                videoTooLargePopup.showPopupWindow();
            } else {
                compressAndUploadVideo(videoPath);

            }

        } else {//无视频
            // With no images the post goes out at once with no media. publishDynamic still refuses
            // it if the text is empty and there is no shared post.
            if (selectedImagePaths.size() == 0) {//无图片
                publishDynamic(null, null, null, null);
            } else {//有图片
                // The presenter is created once and reused on later taps. Its onResult receives
                // the uploaded media list, and a null list publishes nothing.
                if (imageUploadCallback == null) {//配置上传图片回调
                    imageUploadCallback = new MediaUploadPresenter() {
                        @Override
                        public void onResult(ValueHolder holder) {
                            List list = (List) holder.get();
                            if (list != null) {
                                publishDynamic(list, null, null, null);
                            }
                        }
                    };
                }
                // Hands the grid and the selected local paths to the presenter, which uploads them
                // and reports back through onResult above.
                imageUploadCallback.onImagesAction(activity, imageGrid, true, selectedImagePaths, true);
            }
        }
    }

    /**
     * Shows the upload popup, then starts compression 500 ms later through a Handler on the
     * current thread. Compression success leads to uploadVideo and then publishDynamic; the popup
     * is dismissed by whichever of those steps finishes or fails.
     */
    private void compressAndUploadVideo(final String videoPath) {
        //显示视频上传进度
        if (uploadPopup == null) {
            // The popup's cancel action stops the compressor. Because the popup is created only
            // when the field is null and the dismiss listener below nulls the field, each publish
            // after a dismissal builds a fresh popup.
            uploadPopup = new UpVideoPopup(activity, "正在上传视频，请稍等...", new UpVideoPopup.OnVideoClickListener() {
                @Override
                public void onVideoClick(View view) {
                    videoCompressor.cancel();
                    if (uploadPopup != null) {
                        uploadPopup.dismiss();
                    }
                }
            });
        }
        uploadPopup.showPopupWindow();

        // Back presses cannot close the progress popup, so only its own button or the callbacks
        // below dismiss it.
        uploadPopup.setBackPressEnable(false);
        // Exceptions thrown synchronously while compressVideo starts are caught here; the popup is
        // closed and a toast shown. Failures reported later go through the CompressListener
        // instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    compressVideo(videoPath);
                } catch (Exception e) {
                    if (uploadPopup != null) {
                        uploadPopup.dismiss();
                        ToastUtils.show(activity, "压缩失败！");
                    }

                    e.printStackTrace();
                }
            }
        }, 500);
        // Clearing the field on dismissal lets the null checks in the compression, upload and
        // publish callbacks skip a popup that is already gone.
        uploadPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                uploadPopup = null;
            }
        });
    }

    /**
     * Going from public to private needs confirmation in a popup that is built once and reused.
     * Going from private back to public happens at once. The label and its left icon change
     * together with isPublic.
     */
    private void togglePublicState() {
        if (isPublic) {
            if (public_popup == null) {
                public_popup = new CenterScalePopup(activity, "确认后他人将无法看到该动态，且设置不可更改", "确定", "取消", new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                public_popup.dismiss();
                                break;
                            case R.id.tv_sure:
                                isPublic = false;
                                publicToggleText.setText("私密");
                                Drawable not_public_icon = ContextCompat.getDrawable(activity, R.mipmap.attention_secret_icon);
                                publicToggleText.setCompoundDrawablesWithIntrinsicBounds(not_public_icon, null, null, null);
                                public_popup.dismiss();
                                break;
                        }
                    }
                });
            }
            public_popup.showPopupWindow();
        } else {
            publicToggleText.setText("公开");
            isPublic = true;
            Drawable public_icon = ContextCompat.getDrawable(this, R.mipmap.attention_open_icon);
            publicToggleText.setCompoundDrawablesWithIntrinsicBounds(public_icon, null, null, null);
        }


    }

    /**
     * Chooses between the share card and the image grid. In "tree" mode, or with no shared
     * content, the grid shows. Otherwise the card shows the shared post's cover, title and text,
     * and the grid is hidden.
     */
    private void bindShareCard() {
        if (!TextUtils.isEmpty(treeMode) && treeMode.equals("tree")) {
            shareLayout.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
        } else {
            if (dynamicContent == null) {
                shareLayout.setVisibility(View.GONE);
                imageGrid.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                DynamicContentEntity.Data content = dynamicContent.getData();
                if (content != null) {
                    ImageUtils.loadImage(shareImage, CommonUtils.getCoverUrl(content.getMedia()));
                    String title = content.getTitle();
                    String desc = content.getContent();
                    if (TextUtils.isEmpty(title)) {
                        // An empty title is replaced in the shared entity itself with a fixed
                        // default, so the card shows that default. The else branch writes back the
                        // title it read.
                        content.setTitle("我在青禾分享帖文啦，小伙伴们快来围观哟！");
                    } else {
                        content.setTitle(title);
                    }
                    shareTitleText.setText(content.getTitle());
                    shareContentText.setText(content.getContent());
                    // Only the "discover-video" type shows the play icon over the cover.
                    if (dynamicContent.getType().equals("discover-video")) {
                        playIcon.setVisibility(View.VISIBLE);
                    } else {
                        playIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Set in initData from PostCircleUitls.loadMouble. compressVideo and the popup's cancel action
     * both use it, so they depend on initData having run.
     */
    private VideoCompressor videoCompressor;
    /**
     * Builds a compression command for the file. An empty command means the format is not
     * supported: the popup is closed and nothing runs. The length stored in videoLength is later
     * sent with the uploaded video.
     */
    private void compressVideo(final String path) {
        String command = PostCircleUitls.getCMD(activity, path);

        if (TextUtils.isEmpty(command)) {
            ToastUtils.show(activity, "视频格式不正确");
            if (uploadPopup != null) {
                uploadPopup.dismiss();
            }
            return;
        }
        videoLength = PostCircleUitls.getVideoLength(path);

        // The compressor reports progress, success or failure through this listener. Success
        // passes the output file named by PostCircleUitls.currentOutputVideoPath on to
        // uploadVideo.
        videoCompressor.execute(command, new CompressListener() {
            @Override
            public void onProgress(String message) {
                double VideoLength = PostCircleUitls.getVideoLength2(path);
                // The length is read again for each progress message and turned into a percentage.
                // Only values below 100 are shown, so the popup stays at the last lower value
                // until publishing closes it.
                int pro = PostCircleUitls.getProgress(VideoLength, message);
                Log.e("TAG", "进度=" + pro + "%");
                //修改进度
                if (uploadPopup != null && pro < 100) {
                    uploadPopup.setProcess(pro + "%");
                }

            }

            @Override
            public void onSuccess(String message) {
                Log.e("TAG", "compress_FileSize" + "=" + PostCircleUitls.getFileSize(PostCircleUitls.currentOutputVideoPath));
                Log.e("TAG", "compress_Success " + message);
                // The compressed output is read from a static path set by PostCircleUitls, not
                // from the input path passed to this method.
                final File file = new File(PostCircleUitls.currentOutputVideoPath);
                //上传到文件服务器
                uploadVideo(file);
            }

            @Override
            public void onFailure(String message) {
                Log.e("TAG", "onExecFail=" + message);
                //关闭上传进度框
                if (uploadPopup != null) {
                    uploadPopup.dismiss();
                    ToastUtils.show(activity, "视频格式不正确");
                }
            }
        });

    }

    /**
     * Binds views and wires their clicks to onClick. The tag and emotion buttons exist in both
     * bottomLayout and innerLayout and go to the same cases. Only the bottom layout's emotion icon
     * is kept in a field, so only that icon switches between face and keyboard.
     */
    private void initViews() {
        tagCloud = (TagCloudLayout) findViewById(R.id.tagcloud_size);
        scrollView = (ScrollView) findViewById(R.id.sv_scroller);

        contentEditText = (EditText) findViewById(R.id.et_dynamic_content);
        publicToggleText = (TextView) findViewById(R.id.tv_attention_is_public);
        locationToggleText = (TextView) findViewById(R.id.tv_attention_with_location);
        LinearLayout topicLayout = (LinearLayout) findViewById(R.id.ll_topic);
        LinearLayout publicLayout = (LinearLayout) findViewById(R.id.ll_public);
        LinearLayout locationLayout = (LinearLayout) findViewById(R.id.ll_location);

        locationText = (TextView) findViewById(R.id.tv_location);
        locationIcon = (ImageView) findViewById(R.id.iv_location);

        bottomLayout = findViewById(R.id.ll_bottom_layout);
        innerLayout = findViewById(R.id.ll_inner_layout);
        bottomLayout.findViewById(R.id.iv_attention_tag).setOnClickListener(this);
        emotionSwitchIcon = (ImageView) bottomLayout.findViewById(R.id.iv_attention_switch_emotion);
        emotionSwitchIcon.setOnClickListener(this);

        innerLayout.findViewById(R.id.iv_attention_tag).setOnClickListener(this);
        innerLayout.findViewById(R.id.iv_attention_switch_emotion).setOnClickListener(this);

        // The share card and the two video preview layouts share one area with the image grid.
        // bindShareCard, showVideoPreview and clearVideo decide which of them is visible.
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share_layout);
        shareImage = (ImageView) findViewById(R.id.iv_share_image);
        playIcon = (ImageView) findViewById(R.id.img_bofang);
        shareTitleText = (TextView) findViewById(R.id.tv_share_title);
        shareContentText = (TextView) findViewById(R.id.tv_share_content);

        videoLayout = (RelativeLayout) findViewById(R.id.layout_video);
        verticalVideoLayout = (RelativeLayout) findViewById(R.id.layout_video_v);
        verticalVideoImage = (ImageView) findViewById(R.id.img_video_v);
        horizontalVideoLayout = (RelativeLayout) findViewById(R.id.layout_video_h);
        horizontalVideoImage = (ImageView) findViewById(R.id.img_video_h);
        horizontalDeleteButton = (ImageView) findViewById(R.id.img_video_delete_h);
        verticalDeleteButton = (ImageView) findViewById(R.id.img_video_delete_v);

        publicToggleText.setOnClickListener(this);
        locationToggleText.setOnClickListener(this);
        verticalVideoLayout.setOnClickListener(this);
        horizontalVideoLayout.setOnClickListener(this);
        horizontalDeleteButton.setOnClickListener(this);
        verticalDeleteButton.setOnClickListener(this);

        topicLayout.setOnClickListener(this);
        publicLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);


        contentEditText.addTextChangedListener(new SimpleTextWatcher() {
            boolean toggled = false;

            @Override
            public void afterTextChanged(Editable editable) {
                if (!toggled) {
                    toggled = true;
                } else {
                    toggled = false;
                }
            }
        });
        // The bottom bar follows the emotion panel. See also onKeyboardShown and
        // onKeyboardHidden.
        softPanel = (SoftPanel) findViewById(R.id.sp_panel);
        softPanel.setOnPanelShowingAction(new SoftPanel.OnPanelShowingListener() {
            @Override
            public void onShowingChanged(boolean showing) {
                setPanelVisible(showing);
            }
        });
        // Emotions are appended at the end of the text, whatever the cursor position.
        EmotionView emotionView = (EmotionView) findViewById(R.id.ev_emotions);
        emotionView.setOnEmotionSelected(new EmotionView.OnEmotionSelectedListener() {
            @Override
            public void onEmotionPicked(String emotion, int position) {
                contentEditText.append(emotion);
            }
        });

        //add image grid
        imageGrid = (DuGrid) findViewById(R.id.dg_images);
        imageGridAdapter = new ImageGridAdapter(this, new ImageGridAdapter.ImageGridListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The preview list is rebuilt from the current paths on every tap, so images
                // deleted since the last tap do not appear in it.
                previewInfos.clear();
                for (int i = 0; i < selectedImagePaths.size(); i++) {
                    previewInfos.add(new UserViewInfo(selectedImagePaths.get(i)));
                }

                // Gives the tapped item the cell's on-screen rectangle, so the preview opens from
                // where that image sits in the grid.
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
            public void onItemDelete(int index, Object tag) {
                // The path is removed by value using the tag, and the album file by the same
                // index, which keeps the two parallel lists aligned. If the tag is not found in
                // the paths, neither list changes.
                if (selectedImagePaths.remove(tag)) {
                    selectedAlbumFiles.remove(index);
                    imageGridAdapter.setData(selectedImagePaths);
                }
            }

            @Override
            public void onAddClick() {
                // The popup reports the chosen source as its label string. One label opens the
                // camera and the other opens the album picker; anything else, including empty,
                // does nothing.
                new SendDynamicPopup(activity, new SendDynamicPopup.OnSourceSelectedListener() {
                    @Override
                    public void onSourceSelected(String source) {
                        if (!TextUtils.isEmpty(source) && source.equals("拍摄")) {
                            openCamera();
                        } else if (!TextUtils.isEmpty(source) && source.equals("从相册选择")) {
                            openPhotoPicker();
                        }
                    }
                }).showPopupWindow();
            }
        });
        // refresh after setAdapter draws the grid with only the add icon until images are chosen.
        imageGridAdapter.setAddIcon(R.mipmap.add_photos);
        imageGrid.setAdapter(imageGridAdapter);
        imageGridAdapter.refresh();
    }

    /**
     * Video length taken in compressVideo and passed to getVideoEntity when the uploaded video is
     * described.
     */
    private int videoLength;

    /**
     * Uploads the compressed file. On success the server's "file" value and the orientation of the
     * local video become a video JSON, which is published. An upload error closes the progress
     * popup; on success the popup stays open until publishDynamic's callbacks close it.
     */
    public void uploadVideo(File file) {
        ApiClient.getService().uploadVideo(ApiClient.buildFileRequest(file)).enqueue(new ApiCallback<NormalResult<SingleResult>>() {
            @Override
            public void handleError(int status, ErrorResult.ErrorBean error) {
                super.handleError(status, error);
                if (uploadPopup != null) {
                    uploadPopup.dismiss();
                }
            }

            @Override
            public void onSuccess(int status, NormalResult<SingleResult> data) {
                if (data != null) {
                    SingleResult result = data.getData();
                    if (result != null) {
                        // This local videoPath is the server's path for the upload and hides the
                        // field. The field, read below as SendDynamicActivity.this.videoPath, is
                        // still the local file used to tell orientation.
                        String videoPath = result.get("file");
                        Log.e("TAG", "上传视频成功=" + videoPath);
                        // A landscape video is described as 960 by 540 and any other as 540 by
                        // 960, whatever its real size.
                        String videoJson = JsonUtils.toJson(PostCircleUitls.videoIsHol(activity, SendDynamicActivity.this.videoPath)//横屏
                                ? PostCircleUitls.getVideoEntity(videoPath, 960, 540, videoLength)
                                : PostCircleUitls.getVideoEntity(videoPath, 540, 960, videoLength));
                        publishDynamic(null, null, null, videoJson);
                    }
                }
            }
        });
    }

    /**
     * Reads the launch extras, then builds views. initViews must come before loadRecommendTags and
     * the preset text, because both use views it looks up. The compressor is loaded last.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        tagText = intent.getStringExtra("TAG");
        dynamicContent = (DynamicContentEntity) intent.getSerializableExtra("CONTENT");
        treeMode = intent.getStringExtra("tree");
        selectedAlbumFiles = new ArrayList<>();
        StatusBarUtils.setLightStatusBar(this, true);
        setTitle("发布动态");
        initViews();
        //load topic tags
        loadRecommendTags();

        if (!TextUtils.isEmpty(tagText)) {
            contentEditText.setText(tagText);
            contentEditText.setSelection(tagText.length());
        }

        // When a touch helper is present it is attached to the scroll view. Without one, this step
        // is skipped.
        if (getTouchHelper() != null) {
            getTouchHelper().setEnabled(true);
            getTouchHelper().attach(scrollView);
        }

        bindShareCard();
        videoCompressor = PostCircleUitls.loadMouble(activity);
    }


    /**
     * The toolbar's menu button labelled for publishing is the only trigger of onPublishClick.
     */
    @Override
    protected Toolbar createToolbar(ViewGroup root) {
        return ToolbarFactory.createMenuBar(this, root, "发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPublishClick();
            }
        });
    }

    @Override
    public void onKeyboardShown() {
        setPanelVisible(true);
    }

    /**
     * When the keyboard closes while the emotion panel is still open, the bottom bar stays, so it
     * does not flicker between the two layouts.
     */
    @Override
    public void onKeyboardHidden() {
        setPanelVisible(softPanel.isShowing());
    }

    /**
     * Shows exactly one of the two button bars: bottomLayout when a keyboard or the emotion panel
     * is up, innerLayout otherwise.
     */
    private void setPanelVisible(boolean visible) {
        System.out.println("so " + visible);
        if (visible) {
            bottomLayout.setVisibility(View.VISIBLE);
            innerLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            innerLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_discover;
    }

    /**
     * Recommended topic tags. loadRecommendTags replaces its contents, and showTagCloud reads it
     * by position.
     */
    private List<TagsBean> topicTags = new ArrayList<TagsBean>();

    /**
     * Builds a new adapter over topicTags on each call. Tapping a tag marks it selected and
     * appends it to the text at most once, since already selected tags are ignored.
     */
    public void showTagCloud() {
        tagAdapter = new TagTalkBaseAdapter(activity, topicTags);
        tagCloud.setAdapter(tagAdapter);
        tagCloud.setItemClickListener(new TagCloudLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!topicTags.get(position).isSelect()) {
                    topicTags.get(position).setSelect(true);
                    tagAdapter.notifyDataSetChanged(topicTags);
                    // The text is rebuilt from plain text plus the tag, then styled as tag spans
                    // sized to the edit text's real line height. Any earlier styling is replaced
                    // by this rebuild.
                    String s = StringUtils.appendTag(contentEditText.getText().toString(), topicTags.get(position).getKey());
                    Spannable spannable = TagSpanUtils.buildTagSpannable(activity, String.valueOf(s), CommonUtils.getRealLineHeight(contentEditText));
                    contentEditText.setText(spannable);

                    //将文字选择光标移动到填充文字的末尾
                    contentEditText.setSelection(s.length());
                }
            }
        });
    }

    /**
     * Fetches the pages for a fixed recommendation key. Only the first page's content is read,
     * parsed as JSON into a VillagePageContent whose tag list fills the cloud. Any null or empty
     * step stops quietly and leaves the cloud as it was.
     */
    public void loadRecommendTags() {
        ApiClient.getService().listPagesByTag("发布动态话题推荐").enqueue(new ApiCallback<NormalResult<PageListResult>>() {
            @Override
            public void onSuccess(int status, NormalResult<PageListResult> data) {
                if (data != null) {
                    PageListResult body = data.getData();
                    if (body != null) {
                        List<PageEntity> posts = body.getPages();
                        if (posts != null && posts.size() > 0) {
                            PageEntity post = posts.get(0);
                            if (post != null) {
                                String content = post.getContent();
                                if (!TextUtils.isEmpty(content)) {
                                    VillagePageContent taglist = JsonUtils.fromJson(content, VillagePageContent.class);
                                    if (taglist != null) {
                                        List<TagsBean> tgbs = taglist.getTags();
                                        if (tgbs != null) {
                                            // Clearing before adding keeps only the latest tags if
                                            // the request completes more than once.
                                            topicTags.clear();
                                            topicTags.addAll(tgbs);
                                            showTagCloud();
                                        }
                                    }
                                }

                            }
                        }


                    }

                }
            }
        });
    }

    /**
     * Results with RESULT_OK come from the tag picker or the location picker. The camera answers
     * with request code 4 and result codes 2 or 3. Those codes are not RESULT_OK (which is -1), so
     * they fall through to the else branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // tagPickerRequestCode is the code used when opening AddDynamicTagActivity. That result
            // carries a tag in "SELECT", which is appended to the current text.
            if (requestCode == tagPickerRequestCode) {
                String selectedTag = data.getStringExtra("SELECT");
                String currentText = contentEditText.getText().toString();
                String newContent = StringUtils.appendTag(currentText, selectedTag);
                //追加文字替换
                contentEditText.setText(newContent);
                contentEditText.setSelection(newContent.length());
            } else if (requestCode == locationRequestCode) {
                selectedLocation = (LocationEntity) data.getSerializableExtra("LOCATION_ENTITY");
                if (selectedLocation != null) {
                    // Latitude and longitude both 0 mean the user chose to hide the location. The
                    // labels and icon go back to their defaults and the stored location is
                    // cleared.
                    if (selectedLocation.getLat() == 0 && selectedLocation.getLng() == 0) {//选择不显示位置
                        locationToggleText.setText("显示位置");
                        locationText.setText("所在位置");
                        locationText.setTextColor(getResources().getColor(R.color.color_323232));
                        locationIcon.setImageDrawable(getResources().getDrawable(R.mipmap.fabu_map));

                        locationName = null;
                        latitude = null;
                        longitude = null;

                    } else {
                        // The picked name is shown both on the toggle text and on the location
                        // row, and the coordinates are kept for publishDynamic.
                        locationName = selectedLocation.getName();
                        locationToggleText.setText(locationName);
                        locationName = selectedLocation.getName();
                        locationText.setText(locationName);
                        locationText.setTextColor(getResources().getColor(R.color.color_main));
                        locationIcon.setImageDrawable(getResources().getDrawable(R.mipmap.fabu_map_selected));
                        latitude = selectedLocation.getLat();
                        longitude = selectedLocation.getLng();
                    }

                }
            }
        } else if (requestCode == 4 && resultCode == 2) {
            // A photo from the camera is compressed into a one-item list. If compression throws,
            // the original path is used instead, so get(0) still finds a value.
            String imagePath = data.getStringExtra("photo");
            ArrayList<String> images = new ArrayList<>();
            try {
                images = ImageCompressor.with(activity).load(imagePath).get();
            } catch (IOException e) {
                e.printStackTrace();
                images.add(imagePath);
            }

            String compressedPath = images.get(0);
            selectedImagePaths.add(compressedPath);
            imageGridAdapter.setData(selectedImagePaths);
            // The album entry is built from the original path, not the compressed one, and is
            // marked checked. This lets the next album pick show the photo as already selected.
            AlbumFile imageAlbum = new AlbumFileConverter(null, null, null).convert(imagePath);
            //添加图片到已选择的集合中，以便预览
            imageAlbum.setChecked(true);
            selectedAlbumFiles.add(imageAlbum);

        } else if (requestCode == 4 && resultCode == 3) {
            // A recorded video replaces any earlier video. Its duration is not read here, so the
            // length check in onPublishClick uses the last value of videoDuration.
            videoPath = data.getStringExtra("video");
            showVideoPreview(videoPath);
        }
    }

    /**
     * An empty result changes nothing. Only the first file's type is checked: when it is a video,
     * that one video is taken and any other files are ignored. Otherwise the whole result is
     * treated as images.
     */
    private void onAlbumResult(ArrayList<AlbumFile> albumFiles) {
        if (albumFiles.size() <= 0) {
            return;
        }
        // The album reports size and duration here. videoDuration feeds the length check in
        // onPublishClick.
        if (albumFiles.get(0).getMediaType() == AlbumFile.TYPE_VIDEO) {//is video
            videoPath = albumFiles.get(0).getPath();
            videoSize = albumFiles.get(0).getSize();
            videoDuration = albumFiles.get(0).getDuration();
            showVideoPreview(videoPath);
        } else {//other files

            // Choosing images drops any video and replaces the earlier image selection. Because
            // the album opens with the earlier files checked, it returns the full new set.
            videoPath = "";
            selectedAlbumFiles = albumFiles;
            //获取图片list
            ArrayList<String> imagePaths = new ArrayList<>();
            for (AlbumFile file : albumFiles) {
                imagePaths.add(file.getPath());
            }
            //压缩
            try {
                // If compression throws, imagePaths keeps the original paths, because the
                // assignment never happens, so the grid still gets every picked image.
                imagePaths = ImageCompressor.with(activity).load(imagePaths).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //绑定图片集合，放到imageGirdAdapter中
            selectedImagePaths.clear();
            selectedImagePaths.addAll(imagePaths);
            imageGridAdapter.setData(selectedImagePaths);
        }

    }

    /**
     * An empty path does nothing. Otherwise the video preview replaces the share card and grid.
     * Orientation picks the landscape or portrait frame, and Glide loads the video file as the
     * frame's thumbnail.
     */
    private void showVideoPreview(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        videoLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        imageGrid.setVisibility(View.GONE);
        if (PostCircleUitls.videoIsHol(activity, videoPath)) {//横
            horizontalVideoLayout.setVisibility(View.VISIBLE);
            verticalVideoLayout.setVisibility(View.GONE);
            Glide.with(this).load(videoPath).into(horizontalVideoImage);
        } else {
            verticalVideoLayout.setVisibility(View.VISIBLE);
            horizontalVideoLayout.setVisibility(View.GONE);
            Glide.with(this).load(videoPath).into(verticalVideoImage);
        }
    }

    /**
     * Returns to the image grid and empties videoPath, so onPublishClick takes the image or text
     * path again. The share card stays hidden even when shared content exists.
     */
    private void clearVideo() {
        videoLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
        videoPath = "";
    }

    /**
     * The first back press only closes the emotion panel. Otherwise a confirmation popup, built
     * once and reused, decides whether to leave.
     */
    @Override
    public void onBackPressed() {
        if (softPanel.isShowing()) {
            softPanel.hide(false);
        } else {
            if (backPressPopup == null) {
                backPressPopup = new CenterScalePopup(activity, "你还没有发动态，确定要放弃发布动态吗？", "再看看", "不发了", new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        switch (view.getId()) {
                            // The tv_cancel button leaves the screen with the exit animation;
                            // tv_sure only closes the popup and keeps the draft.
                            case R.id.tv_cancel:
                                SendDynamicActivity.super.onBackPressed();
                                overridePendingTransition(R.anim.activity_out, R.anim.activity_back);
                                backPressPopup.dismiss();
                                break;
                            case R.id.tv_sure:
                                backPressPopup.dismiss();
                                break;
                        }
                    }
                });
            }
            backPressPopup.showPopupWindow();

        }
    }

    /**
     * Launches the composer with preset text. initData places it in the editor with the cursor at
     * the end.
     */
    public static void startWithTag(Activity activity, String tag, int requestCode) {
        Intent startIntent = new Intent(activity, SendDynamicActivity.class);
        startIntent.putExtra("TAG", tag);
        activity.startActivityForResult(startIntent, requestCode);
        activity.overridePendingTransition(R.anim.activity_int, R.anim.activity_out);
    }

    /**
     * Launches the composer to share an existing post, which bindShareCard then shows as a card.
     */
    public static void startWithContent(Activity activity, DynamicContentEntity content, int requestCode) {
        Intent startIntent = new Intent(activity, SendDynamicActivity.class);
        startIntent.putExtra("CONTENT", content);
        activity.startActivityForResult(startIntent, requestCode);
        activity.overridePendingTransition(R.anim.activity_int, R.anim.activity_out);
    }

    /**
     * Asks for storage and camera permissions, then opens the album. A denial shows the settings
     * popup only when the permissions are permanently denied; any other denial does nothing here.
     */
    public void openPhotoPicker() {
        TipManager.getInstance().setTip("需要读取内存卡和相机权限才能获取图片");
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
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
                        // 判断用户是否拒绝勾选了不再提示并且拒绝了权限
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            // A new popup is created on each permanent denial and stored so that
                            // onDestroy can dismiss it.
                            Log.e("AndPermission", "onDenied");
                            denyCameraPopup = new CenterScalePopup(activity, "相机权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            denyCameraPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            new PermissionSettings(activity).open();
                                            denyCameraPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                            denyCameraPopup.showPopupWindow();

                        }
                    }
                })
                .start();


    }

    /**
     * Asks for storage, camera and audio permissions. A grant alone does not open the camera:
     * audio and camera are then probed directly, and any failed probe leads to a settings popup
     * instead.
     */
    private void openCamera() {
        TipManager.getInstance().setTip("需要读取内存卡、相机权限和录音权限才能进行拍摄");

        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .rationale(new PermissionRationalePopup())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        cameraDenied = false;
                        audioPermissionDenied = false;
                        permissionMessage = "";
                        Log.e("AndPermission", "onGranted");
                        // Each probe sets its own flag. The three-way branch below picks the
                        // message for the settings popup from the two flags.
                        if (!CheckAudioPermission.isHasPermission(activity)) {
                            audioPermissionDenied = true;

                        }
                        boolean isCameraCanUse = CameraUtils.isCameraOpenable();
                        boolean isCameraAccess = CameraUtils.isCameraAccessible();
                        if (!isCameraCanUse || !isCameraAccess) {
                            ToastUtils.show(activity, "请开启相机权限！");
                            cameraDenied = true;

                        }

                        if (audioPermissionDenied && cameraDenied) {
                            ToastUtils.show(activity, "请开启相机和录音权限！");
                            permissionMessage = "您的系统未开启录音和相机，是否前往设置开启录音和相机？";
                        } else if (audioPermissionDenied && !cameraDenied) {
                            ToastUtils.show(activity, "请开启录音权限！");
                            permissionMessage = "您的系统未开启录音，是否前往设置开启录音？";
                        } else if (!audioPermissionDenied && cameraDenied) {
                            permissionMessage = "您的系统未开启相机，是否前往设置开启相机？";
                            ToastUtils.show(activity, "请开启相机权限！");
                        } else {
                            // 已选图片时以另一种模式打开拍摄界面
                            if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                                // Mode 2 when images are already selected and mode 1 when none
                                // are, so the camera screen can start differently. The early
                                // return skips the settings popup.
                                CameraActivity.start(activity, 2);
                            } else {
                                CameraActivity.start(activity, 1);
                            }
                            return;
                        }

                        // Reached only when a probe failed. permissionMessage was set by whichever
                        // branch matched.
                        cameraPermissionPopup = new CenterScalePopup(activity, permissionMessage, "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        cameraPermissionPopup.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        new PermissionSettings(activity).open();
                                        cameraPermissionPopup.dismiss();
                                        break;
                                }
                            }
                        });
                        cameraPermissionPopup.showPopupWindow();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 判断用户是否拒绝勾选了不再提示并且拒绝了权限
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");

                            deniedPermissionPopup = new CenterScalePopup(activity, "相机权限或者录音权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            deniedPermissionPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            new PermissionSettings(activity).open();
                                            deniedPermissionPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                            deniedPermissionPopup.showPopupWindow();
                        }
                    }
                })
                .start();

    }

    private LocationEntity selectedLocation;
    private long videoDuration;

    /**
     * After the location permissions are granted, opens the location picker with the current
     * selection so it can show it. The result arrives in onActivityResult under
     * locationRequestCode.
     */
    public void requestLocation() {
        TipManager.getInstance().setTip("即可查看周边位置");

        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new PermissionRationaleHandler())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        Intent startIntent = new Intent(activity, AddLocationActivity.class);
                        startIntent.putExtra("selectLocation", selectedLocation);
                        startActivityForResult(startIntent, locationRequestCode);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 判断用户是否拒绝勾选了不再提示并且拒绝了权限
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            locationDeniedPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            locationDeniedPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            new PermissionSettings(activity).open();
                                            locationDeniedPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                            locationDeniedPopup.showPopupWindow();
                        }
                    }
                })
                .start();
    }


    /**
     * Routes clicks from all wired views. Paired IDs (row and label, or bottom and inner button,
     * or landscape and portrait frame) lead to the same action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_location:
            case R.id.tv_attention_with_location:
                requestLocation();
                break;
            case R.id.tv_attention_is_public:
            case R.id.ll_public:
                togglePublicState();
                break;
            case R.id.iv_attention_tag:
            case R.id.ll_topic:
                startActivityForResult(new Intent(activity, AddDynamicTagActivity.class), tagPickerRequestCode);
                break;
            case R.id.iv_attention_switch_emotion:
                System.out.println("is showing = " + softPanel.isShowing());
                // Switches between the emotion panel and the keyboard, and swaps the bottom icon
                // to show what a tap will open next.
                if (softPanel.isShowing()) {
                    softPanel.hide(true);
                    emotionSwitchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.attention_face_icon));
                } else {
                    softPanel.show(true);
                    emotionSwitchIcon.setImageDrawable(getResources().getDrawable(R.mipmap.attention_keyboard_icon));
                }
                break;
            case R.id.layout_video_h:
            case R.id.layout_video_v:
                // Either frame opens the player for the local video file.
                PlayVideoActivity.start(activity, videoPath, "", videoPath, null);
                break;
            case R.id.img_video_delete_h:
            case R.id.img_video_delete_v:
                clearVideo();
                break;
            default: {
                break;
            }
        }
    }

    /**
     * Stops any running compression and closes open popups, so no callback works on a popup whose
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoCompressor != null) {
            videoCompressor.cancel();
        }
        if (uploadPopup != null && uploadPopup.isShowing()) {
            uploadPopup.dismiss();
        }
        if (backPressPopup != null && backPressPopup.isShowing()) {
            backPressPopup.dismiss();
            backPressPopup = null;
        }
        if (denyCameraPopup != null && denyCameraPopup.isShowing()) {
            denyCameraPopup.dismiss();
            denyCameraPopup = null;
        }
        if (cameraPermissionPopup != null && cameraPermissionPopup.isShowing()) {
            cameraPermissionPopup.dismiss();
            cameraPermissionPopup = null;
        }
        if (deniedPermissionPopup != null && deniedPermissionPopup.isShowing()) {
            deniedPermissionPopup.dismiss();
            deniedPermissionPopup = null;
        }
        if (public_popup != null && public_popup.isShowing()) {
            public_popup.dismiss();
            public_popup = null;
        }
        if (videoTooLargePopup != null && videoTooLargePopup.isShowing()) {
            videoTooLargePopup.dismiss();
            videoTooLargePopup = null;
        }
        if (locationDeniedPopup != null && locationDeniedPopup.isShowing()) {
            locationDeniedPopup.dismiss();
            locationDeniedPopup = null;
        }
    }

    /**
     * Opens the album for up to nine choices in three columns without its own camera, with no
     * duration or size limit on videos. The current album files are pre-checked. Picks go to
     * onAlbumResult; cancelling does nothing.
     */
    private void openAlbum() {
        AlbumEntry.with(activity)
                .multipleChoice()
                .columnCount(3)
                .selectCount(9)
                .widget(Widget.newBuilder(activity).build())
                .camera(false)
                .videoQuality(1)
                .videoMaxDuration(Integer.MAX_VALUE)
                .videoMaxSize(Integer.MAX_VALUE)
                .checkedList(selectedAlbumFiles)
                .onResult(new AlbumCallback<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        onAlbumResult(result);
                    }
                })
                .onCancel(new AlbumCallback<String>() {
                    @Override
                    public void onAction(String message) {

                    }
                })
                .start();
    }

    /**
     * Sends the post. The media list becomes JSON, with "[]" when there is none, and the shared
     * post and video JSON are passed through. A post is refused only when it has no shared
     * content, no text, no images and no video path.
     */
    private void publishDynamic(List<MediaEntity> images, String location, String videoImage, String videoEntity) {
        final String content = contentEditText.getText().toString();
        if (dynamicContent == null && TextUtils.isEmpty(content) && (images == null || images.size() == 0) && TextUtils.isEmpty(videoPath)) {

            ToastUtils.show(activity, "动态不能为空");

            return;
        }

        // Tags in the text are spaced by TagSpanUtils before sending, so the server gets that
        // form, not what the editor shows.
        String contentWithTags = TagSpanUtils.spaceTags(content);
        ApiClient.getService().createDiscover(
                contentWithTags,
                isPublic ? 1 : 2,
                images == null ? "[]" : JsonUtils.toJson(images),
                locationName,
                longitude,
                latitude,
                dynamicContent == null ? null : dynamicContent.toString(),
                null,
                videoImage,
                videoEntity)
                .enqueue(new ApiCallback<NormalResult<IdResult>>() {
            @Override
            public void onSuccess(int status, NormalResult<IdResult> data) {
                // Success needs a result with an id above 0. The id is posted as event 100 before
                // the activity returns RESULT_OK and closes. Any other answer closes the progress
                // popup and shows a failure toast, leaving the draft in place.
                if (data != null && data.getData() != null && data.getData().getId() > 0) {
                    ToastUtils.show(activity, "发布动态成功");
                    if (uploadPopup != null) {
                        uploadPopup.dismiss();
                    }
                    //发布动态成功，发布成功事件
                    EventBus.getInstance().post(100, data.getData().getId(), EventBus.MODE_CURRENT);
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.activity_out, R.anim.activity_back);
                } else {
                    if (uploadPopup != null) {
                        uploadPopup.dismiss();
                    }
                    ToastUtils.show(activity, "发布动态失败");
                }
            }

            // Request errors also close the progress popup, so the video path cannot leave it
            // stuck on screen.
            @Override
            public void handleError(int status, ErrorResult.ErrorBean error) {
                super.handleError(status, error);
                ToastUtils.show(activity, "发布失败");
                if (uploadPopup != null) {
                    uploadPopup.dismiss();
                }
            }
        });


    }

}
