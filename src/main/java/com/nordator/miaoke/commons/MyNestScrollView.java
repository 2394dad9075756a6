/*
 * A NestedScrollView that passes each vertical offset from onOverScrolled to one optional
 * listener, before the base class applies it. Setting a new listener replaces the old one, and
 * setting null stops the callbacks.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class MyNestScrollView extends NestedScrollView {
    private int lastScrollY;
    private MyNestScrollView.OnScrollListener onScrollListener;

    public MyNestScrollView(Context context) {
        this(context, null);
    }

    public MyNestScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The listener is given scrollY, the offset that super applies in this step.
        if (onScrollListener != null) {
            lastScrollY = scrollY;
            onScrollListener.onScrolled(lastScrollY);
        }
        // Runs after the listener, so while onScrolled runs the view's own scroll position may
        // still be the previous offset.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only delegates; scroll reporting is done in onOverScrolled.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }
}
