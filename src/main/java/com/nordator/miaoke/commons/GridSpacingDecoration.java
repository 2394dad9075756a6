/*
 * Spaces RecyclerView items by the parity of their layout position: even positions get an x16
 * inset on the left, odd ones on the right, and all of them get an x12 bottom inset.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public GridSpacingDecoration(Context context) {
        this.context = context;
    }

    public boolean isEvenPosition(int position) {
        return position % 2 == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float marginLeft = context.getResources().getDimension(R.dimen.x16);
        float marginTop = context.getResources().getDimension(R.dimen.x12);
        // Each branch sets only one side. Since -1 % 2 is -1, a position of -1 is treated as odd.
        if (isEvenPosition(parent.getChildLayoutPosition(view))) {
            outRect.left = (int) (marginLeft);
        } else {
            outRect.right = (int) (marginLeft);
        }
        outRect.bottom = (int) (marginTop);
    }
}
