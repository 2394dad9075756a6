/*
 * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and prints the stack
 * trace. A layout that runs into a position the adapter no longer has is dropped instead of
 * crashing the app. The constructors only forward to those of the superclass.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 布局子项时忽略下标越界异常的 LinearLayoutManager
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public WrapContentLinearLayoutManager(Context c) {
        super(c);
    }

    public WrapContentLinearLayoutManager(Context c, int orientation, boolean reverseLayout) {
        super(c, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context c, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(c, attrs, defStyleAttr, defStyleRes);
    }
}
