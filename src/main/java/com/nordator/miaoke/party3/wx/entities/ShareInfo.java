/*
 * Immutable share payload that fills in a title, summary text, link and bitmap once in its
 * constructor. It exposes them through the getters of the app's share interface so that share code
 * can read them without knowing this concrete type.
 */
package com.nordator.miaoke.party3.wx.entities;

import android.graphics.Bitmap;

public class ShareInfo implements com.nordator.miaoke.share.ShareInfo {
    private String url;
    private String title;
    private String desc;
    private String subtitle;
    private Bitmap image;
    public ShareInfo(String title, String desc, String url, Bitmap image){
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.image = image;
    }

    @Override
    public String getImageUrl() {
        return subtitle;
    }

    @Override
    public String getSummary() {
        return desc;
    }

    @Override
    public Bitmap getImageBitmap() {
        return image;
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
