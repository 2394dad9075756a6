package com.nordator.miaoke.widgets.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Swipe-to-delete row: its single child holds the row (as wide as this view) followed by the
 * action buttons. Swiping left reveals the buttons; on release the row snaps fully open or shut.
 * Only one row is open at a time, and a touch anywhere else on the screen shuts it (the activity
 * forwards its touches to dispatchTouchEventOnActivity).
 */
public class DuScrollerDelete extends HorizontalScrollView {

    private static DuScrollerDelete openRow;

    private boolean scrollerEnable = true;

    public DuScrollerDelete(Context context) {
        this(context, null);
    }

    public DuScrollerDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setScrollerEnable(boolean enable) {
        scrollerEnable = enable;
        if (!enable) {
            close();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                View row = content.getChildAt(0);
                ViewGroup.LayoutParams lp = row.getLayoutParams();
                if (lp.width != getMeasuredWidth()) {
                    lp.width = getMeasuredWidth();
                    row.setLayoutParams(lp);
                }
            }
        }
    }

    private int menuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollerEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollerEnable) {
            return false;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN && openRow != null && openRow != this) {
            openRow.close();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getScrollX() > menuWidth() / 2) {
                open();
            } else {
                close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void open() {
        smoothScrollTo(menuWidth(), 0);
        openRow = this;
    }

    public void close() {
        smoothScrollTo(0, 0);
        if (openRow == this) {
            openRow = null;
        }
    }

    /** Shuts the open row when a touch starts outside it. */
    public static void dispatchTouchEventOnActivity(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN || openRow == null) {
            return;
        }
        int[] location = new int[2];
        openRow.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        boolean inside = x >= location[0] && x <= location[0] + openRow.getWidth()
                && y >= location[1] && y <= location[1] + openRow.getHeight();
        if (!inside) {
            openRow.close();
        }
    }
}
