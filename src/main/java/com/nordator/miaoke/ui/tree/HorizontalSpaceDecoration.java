/*
 * Puts a fixed left gap before every item of a horizontal RecyclerView except the first, so
 * spacing appears only between items and not at the start.
 */
package com.nordator.miaoke.ui.tree;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public HorizontalSpaceDecoration(int spacing){
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view)==0){
            outRect.left = 0;
        }else {
            outRect.left = spacing;
        }
    }
}
