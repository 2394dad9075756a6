/*
 * A Serializable bean for one media-store image or video. Its identity is its path alone: equals
 * and hashCode ignore every other field. As a result, indexOf, contains and remove in
 * AlbumActivity match a file by its path, even across different instances.
 */
package com.nordator.miaokecore.album;

import java.io.Serializable;

/**
 * One image or video of the device's media store.
 */
public class AlbumFile implements Serializable {
    /**
     * Values of mediaType; MediaGridAdapter shows a duration only for TYPE_VIDEO.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String path;
    private String bucketName;
    private String mimeType;
    private long addDate;
    private long size;
    /** Milliseconds, videos only. */
    private long duration;
    private int mediaType;
    /**
     * Selection flag for display only, and not part of equality.
     */
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // Two files are equal only when both have the same non-null path.
        return o instanceof AlbumFile && path != null && path.equals(((AlbumFile) o).path);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, and otherwise the path's hash is used, consistent with equals.
        return path == null ? 0 : path.hashCode();
    }
}
