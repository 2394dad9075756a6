/*
 * Insets RecyclerView items horizontally: only the item at layout position 0 gets an x30 left
 * inset, and every item gets an x10 right inset.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class FirstItemLeftDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public FirstItemLeftDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The dimensions are read again on each call and cast to int, which drops fractional
        // pixels, so 30.6 becomes 30.
        float leftFirst = this.context.getResources().getDimension(R.dimen.x30);
        float rightVal = this.context.getResources().getDimension(R.dimen.x10);

        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = (int) leftFirst;
        } else {
            outRect.left = 0;
        }
        outRect.right = (int) rightVal;
    }
}
