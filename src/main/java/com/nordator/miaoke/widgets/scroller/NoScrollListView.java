/*
 * A ListView that measures tall enough to show all its rows, so an enclosing scrolling container
 * scrolls it as a whole. While the list is disabled it ignores touches. The white background is
 * applied only when the layout or style gave none.
 */
package com.nordator.miaoke.widgets.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nordator.miaoke.R;

/**
 * 不可滚动的ListView
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        this(context, null);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (getBackground() == null) {
            setBackgroundResource(R.color.color_white);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A disabled list returns false without dispatching, so neither the list nor its rows see
        // the event.
        if(isEnabled()){
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits. Passing
        // it as an AT_MOST bound lets ListView measure all its rows and report their total height.
        // The width spec is passed through unchanged.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
