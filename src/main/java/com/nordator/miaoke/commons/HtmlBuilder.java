/*
 * Accumulates HTML by chained appends, wrapping content in font tags coloured from a raw colour
 * int or a colour resource, then gives the markup back as a string or parses it into a Spanned.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;

/**
 * 真正的HTML构造器
 *
 */

public class HtmlBuilder {

    private final StringBuilder builder = new StringBuilder();

    private HtmlBuilder() {
    }

    public static HtmlBuilder obtain() {
        return new HtmlBuilder();
    }

    /**
     * The colour is written as a signed decimal int, so opaque red 0xFFFF0000 becomes
     * color="-65536"; content is added through its toString().
     */
    public HtmlBuilder appendColored(int colorValue, Object content) {
        builder.append("<font color=")
                .append("\"").append(colorValue).append("\"")
                .append(">")
                .append(content)
                .append("</font>");
        return this;
    }

    public HtmlBuilder appendColorRes(Context context, int colorResId, Object content) {
        int colorValue = ContextCompat.getColor(context, colorResId);
        return appendColored(colorValue, content);
    }

    public HtmlBuilder appendText(CharSequence text) {
        builder.append(text);
        return this;
    }

    public String getHtml() {
        return builder.toString();
    }

    /**
     * Both branches parse in legacy mode; the overload that takes flags exists only from API 24.
     */
    public Spanned toSpanned() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(getHtml(), Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(getHtml());
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
