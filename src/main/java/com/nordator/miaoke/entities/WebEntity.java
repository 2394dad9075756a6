/*
 * Serializable holder of three strings, a url, a title and a content body, each kept exactly as
 * set and null until its setter runs; nothing ties them together.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class WebEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
