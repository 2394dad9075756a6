/*
 * Packs the text, link and image fields of a QQ share behind the ShareInfo getters, so share code
 * can read each platform's data the same way.
 */
package com.nordator.miaoke.party3.qq.entities;

import android.graphics.Bitmap;

import com.nordator.miaoke.share.ShareInfo;

/**
 * 描述: QQ分享的实体
 */
public class QqShareEntity implements ShareInfo{
    private String title;
    private String summary;
    private String url;
    private String description;
    private Bitmap icon;

    public QqShareEntity(String title, String summary, String url, String description) {
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.description = description;
    }

    @Override
    public String getImageUrl() {
        // The image URL is the fourth constructor argument, which is stored as description.
        return description;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public Bitmap getImageBitmap() {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

}
