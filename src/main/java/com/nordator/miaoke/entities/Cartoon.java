/*
 * Serializable record with start, end and img, all strings. Only getters and setters, with no
 * parsing or checks.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class Cartoon implements Serializable {
    private static final long serialVersionUID = 1L;
    private String start;
    private String end;
    private String img;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
