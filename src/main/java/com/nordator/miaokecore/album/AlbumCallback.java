package com.nordator.miaokecore.album;

/**
 * Answer of the album screen: the chosen files on a result, a message on a cancel.
 */
public interface AlbumCallback<T> {
    void onAction(T result);
}
