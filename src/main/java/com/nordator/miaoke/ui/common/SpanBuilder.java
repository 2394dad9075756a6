/*
 * Accumulates styled text in one SpannableStringBuilder: each append call adds a run and attaches
 * its spans to exactly that run. Images go in as a single space carrying an ImageSpan, and links
 * as a run carrying a LinkSpan. Calls chain, and build returns the same builder rather than a
 * snapshot, so later appends still change the returned Spannable.
 */
package com.nordator.miaoke.ui.common;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanBuilder appendDrawable(Drawable drawable, int width, int height) {
        return appendDrawable(drawable, width, height, defaultAlignment());
    }

    public SpanBuilder appendDrawable(Drawable drawable, int width, int height, int alignment) {
        if (drawable == null) {
            return this;
        }
        // The caller's width and height become the drawable's bounds, which ImageSpan uses to size
        // the image; a null drawable adds nothing.
        drawable.setBounds(0, 0, width, height);
        return append(" ", new ImageSpan(drawable, alignment));
    }

    /**
     * Null or empty text adds nothing and its spans are dropped. Each non-null span covers [start,
     * end) of the new run with SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not inherit
     * it; for example, appending "ab" after 3 characters spans offsets 3 to 5.
     */
    public SpanBuilder append(CharSequence text, Object... span) {
        if (!TextUtils.isEmpty(text)) {
            if (span != null && span.length > 0) {
                int start = builder.length();
                int end = start + text.length();
                builder.append(text);
                Object value;
                for (int i = 0; i < span.length; i++) {
                    value = span[i];
                    if (value != null) {
                        builder.setSpan(span[i], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                builder.append(text);
            }
        }
        return this;
    }

    public SpanBuilder appendText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        return this;
    }

    /**
     * The span keeps its own text, so the listener is told which run was clicked.
     */
    public SpanBuilder appendLink(CharSequence text, int color, SpanClickListener listener) {
        return append(text, new LinkSpan(text, color, listener));
    }

    public Spannable build() {
        return builder;
    }

    private static int defaultAlignment() {
        return ImageSpan.ALIGN_BASELINE;
    }

    public interface SpanClickListener {

        void onSpanClick(View widget, CharSequence text);
    }

    public static class LinkSpan extends ClickableSpan {

        private final CharSequence text;
        private final SpanClickListener listener;
        /**
         * Boxed so that null can fall back to the default ClickableSpan drawing; the int passed in
         * by appendLink is never null.
         */
        private final Integer color;

        public LinkSpan(CharSequence text, Integer color, SpanClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onSpanClick(widget, text);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (color != null) {
                ds.setColor(color);
            } else {
                super.updateDrawState(ds);
            }
        }
    }
}
