/*
 * Plain Serializable bean whose getters and setters read and write the four fields directly, with
 * no checks.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * Data of an image upload: the stored image url and its width, height and size.
 */
public class ImgBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String image;
    private int width;
    private int height;
    /**
     * An int, so a size above Integer.MAX_VALUE cannot be stored; like width and height it reads 0
     * when unset, and its unit is not fixed by this class.
     */
    private int size;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
