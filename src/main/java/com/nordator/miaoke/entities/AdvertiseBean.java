package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * Serializable item with a url string, a media string and two ints, w and h. It has plain getters
 * and setters only; nothing is checked or derived.
 */
public class AdvertiseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String media;
    /**
     * Primitive ints, so both read 0 until they are set.
     */
    private int w;
    private int h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
