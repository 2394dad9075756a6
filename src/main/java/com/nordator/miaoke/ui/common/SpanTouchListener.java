/*
 * Handles touches on a TextView by itself: it installs itself as the view's touch listener on
 * attach, schedules a delayed long press on ACTION_DOWN, and on ACTION_UP either runs the
 * ClickableSpan under the finger or falls back to performClick. The long-press Runnable and
 * onTouch share the longPressed flag through the handler: once the delayed performLongClick has
 * returned true, the following ACTION_UP dispatches no click. Every event is consumed by returning
 * true.
 */
package com.nordator.miaoke.ui.common;

import android.os.Handler;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class SpanTouchListener implements View.OnTouchListener {

    /**
     * Set only by longPressRunnable from performLongClick's result, and cleared by
     * cancelLongPress.
     */
    private final AtomicBoolean longPressed = new AtomicBoolean(false);
    /**
     * Bound to the Looper of the constructing thread, which then runs longPressRunnable; attach
     * therefore has to be called on a thread with a Looper.
     */
    private final Handler handler = new Handler();
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (source != null && source.getTextView() != null) {
                longPressed.set(source.getTextView().performLongClick());
            }
        }
    };

    private final TextViewSource source;

    /**
     * Private; callers go through attach, which also installs this listener on the TextView when
     * the source provides one.
     */
    private SpanTouchListener(TextViewSource source) {
        this.source = source;
        TextView textView = source.getTextView();
        if (textView != null) {
            textView.setOnTouchListener(this);
        }
    }

    public static SpanTouchListener attach(TextView textView) {
        return attach(new TextViewHolder(textView));
    }

    public static SpanTouchListener attach(TextViewSource textViewSource) {
        return new SpanTouchListener(textViewSource);
    }

    /**
     * Clears the flag and drops any pending long press, so each gesture starts fresh.
     */
    private void cancelLongPress() {
        longPressed.set(false);
        handler.removeCallbacks(longPressRunnable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelLongPress();
            // a press held this long is treated as a long click
            handler.postDelayed(longPressRunnable, 2500);
        } else {
            // Only ACTION_UP and ACTION_CANCEL act below; moves fall through and leave the pending
            // long press running.
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            if (action == MotionEvent.ACTION_UP) {
                if (!longPressed.get()) {
                    if (!(text instanceof Spanned)) {
                        cancelLongPress();
                        return widget.performClick();
                    }
                    // find the clickable span under the touch point
                    Spanned buffer = (Spanned) text;
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Moves the touch point from view to layout coordinates by removing padding
                    // and adding scroll; a touch at x 50 with 16 left padding and no scroll maps
                    // to x 34.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    // The zero-width range at off returns the spans covering that character; only
                    // the first one is clicked.
                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                    if (link.length == 0) {
                        cancelLongPress();
                        return widget.performClick();
                    }
                    link[0].onClick(widget);
                }
                cancelLongPress();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                cancelLongPress();
            }
        }
        // Returning true for ACTION_DOWN is what keeps the view receiving the rest of the gesture.
        return true;
    }

    public static class TextViewHolder implements TextViewSource {

        private final TextView textView;

        public TextViewHolder(TextView textView) {
            this.textView = textView;
        }

        @Override
        public TextView getTextView() {
            return textView;
        }
    }

    public interface TextViewSource {

        TextView getTextView();
    }
}
