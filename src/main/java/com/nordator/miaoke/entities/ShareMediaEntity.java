/*
 * Describes one shared media item with the same four fields as RefundImageEntity. It is a separate
 * type, so lists of one cannot be assigned to lists of the other.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class ShareMediaEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    /**
     * Width and height read 0 when unset, so code that divides by either must check first.
     */
    private int width;
    private int height;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
