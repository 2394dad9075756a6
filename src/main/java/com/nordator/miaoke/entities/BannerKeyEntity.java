/*
 * Serializable item holding media details, a url, a raw content JSON string and nested
 * BannerDataEntity data. The content string is parsed on demand through JsonUtils into either a
 * BannerKeyContentEntity or a BannerDataContentEntity, and each result is cached in its own field
 * after the first non-null parse. hashCode and toString both use media, falling back to Object
 * behaviour when media is null.
 */
package com.nordator.miaoke.entities;

import com.nordator.miaoke.commons.UrlEncodeUtils;
import com.nordator.miaokecore.utils.JsonUtils;

import java.io.Serializable;

public class BannerKeyEntity implements Serializable {

    private static final long serialVersionUID = -2466080853598732159L;

    private String title;

    private String media;

    private int id;

    private int media_size;

    private int media_width;

    private int media_height;

    private String url;

    private String content;

    /**
     * Transient, so serialization drops it and the first call after reading back parses content
     * again.
     */
    private transient BannerKeyContentEntity contentEntity;

    private BannerDataEntity data;

    /**
     * Not transient, unlike contentEntity, so a parsed value is written out with the object.
     */
    private BannerDataContentEntity dataContentEntity;

    public String getContent() {
        return content;
    }

    public BannerKeyContentEntity getContentEntity() {
        // Parses only while the cache is null, so a null result is retried on the next call.
        // setContent does not clear the cache, so a value already cached keeps reflecting the
        // earlier content.
        if (contentEntity == null) {
            contentEntity = JsonUtils.fromJson(content, BannerKeyContentEntity.class);
        }
        return contentEntity;
    }

    public BannerDataEntity getData() {
        return data;
    }

    public BannerDataContentEntity getDataContentEntity() {
        // Parses the same content string as getContentEntity, but into a different type, with its
        // own cache.
        if (dataContentEntity == null) {
            dataContentEntity = JsonUtils.fromJson(content, BannerDataContentEntity.class);
        }
        return dataContentEntity;
    }

    /**
     * Runs encodeQueryParams on every call with nothing cached, while getUrl returns the raw
     * value.
     */
    public String getEncodedUrl() {
        return UrlEncodeUtils.encodeQueryParams(url);
    }

    public int getId() {
        return id;
    }

    public String getMedia() {
        return media;
    }

    public int getMedia_height() {
        return media_height;
    }

    public int getMedia_size() {
        return media_size;
    }

    public int getMedia_width() {
        return media_width;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Equal media strings give equal hashes; with no media, each instance hashes by identity.
        return media == null ? System.identityHashCode(this) : media.hashCode();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(BannerDataEntity data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMedia_height(int media_height) {
        this.media_height = media_height;
    }

    public void setMedia_size(int media_size) {
        this.media_size = media_size;
    }

    public void setMedia_width(int media_width) {
        this.media_width = media_width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return media == null ? super.toString() : media;
    }
}
