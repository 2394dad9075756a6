package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * Serializable banner record with a numeric id, a title, an image string and a url. It only has
 * getters and setters, with no checks.
 */
public class Banner2Entity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so an unset id reads 0 rather than null.
     */
    private int id;
    private String title;
    private String image;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
