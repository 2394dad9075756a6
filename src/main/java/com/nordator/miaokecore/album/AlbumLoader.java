package com.nordator.miaokecore.album;

import android.widget.ImageView;

/**
 * Draws thumbnails in the album grid. The app passes its own through AlbumBuilder.setAlbumLoader.
 */
public interface AlbumLoader {
    void load(ImageView imageView, AlbumFile albumFile);

    void load(ImageView imageView, String url);
}
