/*
 * Implements the album's two thumbnail loads with Glide, each tied to the ImageView's context. A
 * local AlbumFile is loaded from its path as a File, and a url string is loaded directly.
 */
package com.nordator.miaoke.ui.videodynamic.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.album.AlbumLoader;

import java.io.File;

/**
 * The album's thumbnail loader: Glide draws images, and for videos a frame of the file.
 */
public class VideoDynamicHelper implements AlbumLoader {
    /**
     * Shared options for local files: centre-crop, plus frame(0), which asks for the frame at time
     * 0 when the file is a video.
     */
    private static final RequestOptions THUMBNAIL = new RequestOptions().centerCrop().frame(0);

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        Glide.with(imageView.getContext())
                .load(new File(albumFile.getPath()))
                .apply(THUMBNAIL)
                .into(imageView);
    }

    @Override
    public void load(ImageView imageView, String url) {
        // Remote urls get a fresh centre-crop option only, with no video frame option.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}
