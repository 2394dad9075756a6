/*
 * Adds spacing around items in a two-column RecyclerView grid, treating even layout positions as
 * the left column and odd ones as the right.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private Activity activity;

    public GridSpaceDecoration(Activity activity,int spacing){
        this.activity = activity;
        this.spacing = spacing;
    }

    public boolean isEvenColumn(int pos){
        return pos % 2 == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int top = activity.getResources().getDimensionPixelSize(R.dimen.x32);
        int bottom = activity.getResources().getDimensionPixelSize(R.dimen.x24);
        int leftRight = activity.getResources().getDimensionPixelSize(R.dimen.x36);
        int position = parent.getChildLayoutPosition(view);
        // Only positions 0 and 1 form the first row, so only they get the top margin; later rows
        // rely on the bottom margin of the row above.
        if (position == 0 || position == 1){
            outRect.top = top;
        }else {
            outRect.top = 0;
        }

        outRect.bottom = bottom;

        // Example: position 3 is odd, so left gets the inner spacing and right gets the outer x36
        // margin, with top 0.
        if (isEvenColumn(position)){
            outRect.left = leftRight;
            outRect.right = spacing;
        }else {
            outRect.left = spacing;
            outRect.right = leftRight;
        }


    }
}
