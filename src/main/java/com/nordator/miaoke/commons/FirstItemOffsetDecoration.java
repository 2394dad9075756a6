/*
 * Sets each RecyclerView item's insets based on its layout position, reading the sizes from
 * resources every time offsets are requested.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

/**
 * 为首个ItemView添加x30的左边距
 * 为所有ItemView添加x24的右边距
 */
public class FirstItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public FirstItemOffsetDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float leftFirst = this.context.getResources().getDimension(R.dimen.x30);
        float rightOthers = this.context.getResources().getDimension(R.dimen.x24);

        // Every position other than 0, including -1 for an item without a layout position, gets a
        // left inset of 0. The int casts drop fractional pixels.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = (int) leftFirst;
        } else {
            outRect.left = 0;
        }
        outRect.right = (int) rightOthers;
    }
}
