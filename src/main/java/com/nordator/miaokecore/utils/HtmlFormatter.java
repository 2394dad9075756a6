/*
 * Turns possibly null HTML into a Spanned, choosing the Html.fromHtml overload that the running
 * API level offers.
 */
package com.nordator.miaokecore.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public final class HtmlFormatter {
    private HtmlFormatter() {
    }

    /** Html.fromHtml in legacy mode on every API level. */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // A null source is parsed as empty text, so a null title gives an empty Spanned.
        String html = source == null ? "" : source;
        // The flags overload exists only from Android 7.0 (N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
        }
        return Html.fromHtml(html, imageGetter, tagHandler);
    }
}
