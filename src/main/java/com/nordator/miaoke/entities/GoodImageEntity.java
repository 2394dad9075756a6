/*
 * Serializable wrapper around a single url string, which is null until setUrl is called.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class GoodImageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
