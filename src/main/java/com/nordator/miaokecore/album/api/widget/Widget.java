/*
 * An immutable, Serializable description of the album screen's look. Widget.Builder takes the bar
 * colour from the context theme's colorPrimary, falling back to #333333, and uses a fixed title.
 * build copies both values into a new Widget.
 */
package com.nordator.miaokecore.album.api.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.io.Serializable;

/**
 * Look of the album screen: its title and bar colour (the theme's colorPrimary).
 */
public class Widget implements Serializable {
    private final String title;
    private final int toolbarColor;

    /**
     * Copies the builder's values, so the builder can be reused without changing a built Widget.
     */
    private Widget(Builder builder) {
        this.title = builder.title;
        this.toolbarColor = builder.toolbarColor;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public String getTitle() {
        return title;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public static class Builder {
        private String title = "图库";
        private int toolbarColor;

        private Builder(Context context) {
            // Requests one attribute, so index 0 is colorPrimary; the TypedArray is recycled once
            // the colour has been read.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
            toolbarColor = a.getColor(0, Color.parseColor("#333333"));
            a.recycle();
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
