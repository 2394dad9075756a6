/*
 * A ScrollView that reports vertical offsets to one optional listener, as MyNestScrollView does,
 * and also calls onScrollIdle 300 ms after each scroll change.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private int lastScrollY;
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The reported value is the scrollY that this step applies.
        if (onScrollListener != null) {
            lastScrollY = scrollY;
            onScrollListener.onScrolled(lastScrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (onScrollListener != null) {
            // The Handler binds to the calling thread's looper and the task is never cancelled, so
            // every scroll change schedules its own onScrollIdle; ten quick changes give ten
            // calls, the last one 300 ms after the final change.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    // Checked again at run time because the listener may have been replaced or
                    // cleared during the delay.
                    if (onScrollListener != null) {
                        onScrollListener.onScrollIdle();
                    }
                }
            }, 300);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int scrollY);

        /**
         * Called once per scroll change, after the delay, not once per gesture.
         */
        void onScrollIdle();
    }
}
