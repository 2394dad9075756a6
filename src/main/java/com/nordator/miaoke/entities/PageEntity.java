/*
 * Holds a titled page of content identified by an id and a tag, all as nullable Strings, with
 * independent getters and setters.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class PageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String tag;
    private String title;
    /**
     * The content is stored as given. No length limit or format is applied.
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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
