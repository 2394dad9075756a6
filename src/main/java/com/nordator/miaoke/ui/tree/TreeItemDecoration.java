/*
 * Adds pixel offsets around RecyclerView items using three dimension resources, which are read
 * again on every call. Items at even layout positions get the x28 size on the left and x14 on the
 * right, and odd positions get the reverse. Every item also gets the x30 size as its top gap.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class TreeItemDecoration extends RecyclerView.ItemDecoration {
    private Activity activity;

    public TreeItemDecoration(Activity activity) {
        this.activity = activity;
    }

    /**
     * Java's remainder keeps the sign, so -1 (RecyclerView's NO_POSITION) gives -1 here and counts
     * as odd.
     */
    public boolean isEvenPosition(int position) {
        return position % 2 == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int leftLarge = activity.getResources().getDimensionPixelSize(R.dimen.x28);
        int rightLarge = activity.getResources().getDimensionPixelSize(R.dimen.x14);
        int top = activity.getResources().getDimensionPixelSize(R.dimen.x30);
        // Uses the layout position, so the side a margin lands on follows where the item is laid
        // out. Position 3, for example, is odd and gets x14 left and x28 right.
        int pos = parent.getChildLayoutPosition(view);
        // Two-column grid: the wider margin goes on the outer side of each column
        if (isEvenPosition(pos)) {
            outRect.left = leftLarge;
            outRect.right = rightLarge;
        } else {
            outRect.left = rightLarge;
            outRect.right = leftLarge;
        }
        outRect.top = top;
    }
}
