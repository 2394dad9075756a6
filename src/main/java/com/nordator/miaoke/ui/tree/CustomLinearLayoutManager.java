/*
 * A LinearLayoutManager that scrolls vertically only when scrollEnabled is true, which is its
 * starting value, and the superclass also allows it.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager{

    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
