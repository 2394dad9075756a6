package com.nordator.miaoke.discover.item;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.nordator.miaoke.listeners.MediaActionListener;
import com.nordator.miaoke.entities.ImgBean;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.SingleResult;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.widgets.alert.Dismissible;
import com.nordator.miaoke.widgets.alert.ProgressDialog;
import com.nordator.miaokecore.bases.ValueHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Upload media related
 */

public abstract class MediaUploadPresenter implements MediaActionListener {

    /**
     * Local path to remote path
     */
    private final Map<String, String> uploadedUrls = new ArrayMap<>();
    /**
     * Local path to the media entity of its image upload
     */
    private final Map<String, MediaEntity> uploadedMedia = new ArrayMap<>();
    /**
     * Position in the current batch. It is reset by onImagesAction and shared by all calls, so
     * only one batch can run at a time.
     */
    private int index = 0;
    /**
     * List after uploading the media file
     */
    private final List<String> uploadedList = new ArrayList<>();

    private final List<MediaEntity> mediaList = new ArrayList<>();

    /**
     * Call back the list of paths after uploading each file
     */
    private void finishWithList(Dismissible dismissible) {
        onResult(new ValueHolder(uploadedList));
        if (dismissible != null) dismissible.dismiss();
    }

    /**
     * Call back the list of media entities after uploading each image
     */
    private void finishWithMedia(Dismissible dismissible) {
        onResult(new ValueHolder(mediaList));
        if (dismissible != null) dismissible.dismiss();
    }

    /**
     * upload file
     * @param localPath upload a single image, pass in the local address of the image
     * @param paths For multiple images, pass in a collection of local addresses of the files to be uploaded
     * @param image Indicates whether it is an upload image
     * @param dismissible progress indicator to dismiss when finished, may be null
     */
    private void uploadFiles(String localPath, List<String> paths, boolean image,
                             final Dismissible dismissible) {
        // There are two modes. With localPath set, one file is uploaded and the result is its URL
        // string. With localPath null, paths are uploaded one at a time in order, and each next
        // upload starts from the previous success callback.
        File file;
        if (localPath == null) {
            // Reached only when the last items were skipped. The batch then ends as an upload of
            // its last item would: with mediaList in image mode, else with uploadedList.
            if (index >= paths.size()) {
                if (image) finishWithMedia(dismissible);
                else finishWithList(dismissible);
                return;
            }
            final String item = paths.get(index);
            String exist;
            // http(s) items count as already remote. Other items are looked up in uploadedUrls, so
            // paths uploaded by an earlier call are not sent again.
            if (item != null && (item.startsWith("http://") || item.startsWith("https://"))) {
                exist = item;
            } else {
                exist = uploadedUrls.get(item);
            }
            if (!TextUtils.isEmpty(exist)) {  // skip existing items
                // Skipped items keep their place in both lists. In mediaList, a path uploaded
                // earlier brings back its entity, and a remote URL comes alone, its size unknown.
                uploadedList.add(exist);
                MediaEntity media = uploadedMedia.get(item);
                if (image) mediaList.add(media != null ? media : MediaEntity.image(exist, 0, 0, 0, ""));
                index++;
                uploadFiles(null, paths, image, dismissible);
                return;
            } else {
                file = new File(item);
            }
        } else {
            // A remote URL is returned as it is, without uploading.
            if (localPath.startsWith("http://") || localPath.startsWith("https://")) {
                onResult(new ValueHolder(localPath));
                if (dismissible != null) dismissible.dismiss();
                return;
            }
            file = new File(localPath);
        }

        if (image) {
            ApiClient.getService().uploadImage(ApiClient.buildJpegRequest(file)).enqueue(
                    new ApiCallback<NormalResult<ImgBean>>() {
                        @Override
                        public void onSuccess(int code, NormalResult<ImgBean> result) {
                            // A null result or null data ends the upload with no callback and no
                            // dismiss.
                            if (result == null) return;

                            ImgBean model = result.getData();
                            if (model == null) return;

                            final String url = model.getImage();
                            if (localPath != null) {
                                onResult(new ValueHolder(url));
                                if (dismissible != null) dismissible.dismiss();
                            } else {
                                // Image batches report MediaEntity values, with the server's
                                // width, height and size, through mediaList.
                                int width = model.getWidth();
                                int height = model.getHeight();
                                int size = model.getSize();
                                // Recorded before index moves on, so a later subsequent call skips
                                // this path.
                                uploadedUrls.put(paths.get(index), url);
                                mediaList.add(MediaEntity.image(url, height, width, size, ""));
                                uploadedMedia.put(paths.get(index), mediaList.get(mediaList.size() - 1));
                                // This was the last item. For example, with 3 paths the batch
                                // finishes after the upload at index 2.
                                if (index >= paths.size() - 1) {
                                    finishWithMedia(dismissible);
                                } else {
                                    index++;
                                    uploadFiles(null, paths, image, dismissible);
                                }
                            }
                        }

                        // On error the dialog is dismissed, but onResult is not called and the
                        // batch stops at the current index.
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean error) {
                            super.handleError(code, error);
                            if (dismissible != null) dismissible.dismiss();
                        }
                    });
        } else {
            ApiClient.getService().uploadFile(ApiClient.buildFileRequest(file)).enqueue(
                    new ApiCallback<NormalResult<SingleResult>>() {
                        @Override
                        public void onSuccess(int code, NormalResult<SingleResult> result) {
                            if (result == null) return;

                            SingleResult model = result.getData();
                            if (model == null) return;

                            // The file endpoint returns its URL under the key "file".
                            final String url = model.get("file");
                            if (localPath != null) {
                                onResult(new ValueHolder(url));
                                if (dismissible != null) dismissible.dismiss();
                            } else {
                                uploadedUrls.put(paths.get(index), url);
                                uploadedList.add(url);
                                if (index >= paths.size() - 1) {
                                    finishWithList(dismissible);
                                } else {
                                    index++;
                                    uploadFiles(null, paths, image, dismissible);
                                }
                            }
                        }

                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean error) {
                            super.handleError(code, error);
                            if (dismissible != null) dismissible.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onMediaAction(Context context, View view, boolean image, String localPath) {
        // A progress dialog is shown only when a view is given; it is passed on so every finish
        // path can dismiss it.
        uploadFiles(localPath, null, image,
                view != null ? new ProgressDialog(context.getApplicationContext(), "上传中……")
                        .showAtLocation(view) : null);
    }

    @Override
    public void onImagesAction(Context context, View view, boolean image, List<String> paths,
                               boolean subsequent) {
        // A null or empty list produces no callback at all.
        if (paths == null || paths.size() == 0) return;

        // Start from the first path; keep known uploads only for subsequent calls
        this.index = 0;
        // With subsequent true, local paths already uploaded reuse their URLs. The result list
        // always starts empty.
        if (!subsequent) uploadedUrls.clear();
        uploadedList.clear();
        mediaList.clear();
        uploadFiles(null, paths, image,
                view != null ? new ProgressDialog(context.getApplicationContext(), "上传中……")
                        .showAtLocation(view) : null);
    }

    @Override
    public abstract void onResult(ValueHolder holder);
}
