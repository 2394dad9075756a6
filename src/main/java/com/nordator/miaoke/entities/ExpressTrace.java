/*
 * Serializable pair of strings, context and time; time is held as text, so any ordering or parsing
 * of it happens outside this class.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class ExpressTrace implements Serializable {
    private static final long serialVersionUID = 1L;
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
