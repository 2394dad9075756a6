/*
 * Gives the RecyclerView item at layout position 0 an x25 left inset and every other item a left
 * inset of 0; no other side is set.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class LeftEdgeItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public LeftEdgeItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float leftNormal = this.context.getResources().getDimension(R.dimen.x18);
        float leftFirst = this.context.getResources().getDimension(R.dimen.x25);
        // Uses the laid-out order, so the inset follows whichever item is currently first.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = (int) leftFirst;
        } else {
            outRect.left = 0;
        }
    }
}
