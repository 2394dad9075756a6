/*
 * A ViewPager with a switch that, when turned off, makes it neither intercept nor handle touches,
 * so swipes reach child views and pages change only from code.
 */
package com.telvirex.library.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setScroll(false); pages then change only from code.
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Swiping stays enabled until setScroll(false) is called.
     */
    private boolean scroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to the children, and false from onTouchEvent passes
        // it back up to the parent.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
