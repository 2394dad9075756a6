/*
 * Gives RecyclerView items mirrored left and right insets based on their layout position, plus one
 * top inset shared by all, reading the sizes from resources on every call.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class AlternatingItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public AlternatingItemDecoration(Context context) {
        this.context = context;
    }

    public boolean isEvenPosition(int position) {
        return position % 2 == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float marginLeft = context.getResources().getDimension(R.dimen.x28);
        float marginTop = context.getResources().getDimension(R.dimen.x24);
        float middleSpace = context.getResources().getDimension(R.dimen.x12);

        // Even items take x28 on the left and x12 on the right, and odd items the reverse, so two
        // adjacent items leave x12 plus x12 between them. A position of -1 gives -1 % 2 = -1 and
        // is handled as odd.
        if (isEvenPosition(parent.getChildLayoutPosition(view))) {
            outRect.left = (int) (marginLeft);
            outRect.right = (int) (middleSpace);
        } else {
            outRect.left = (int) (middleSpace);
            outRect.right = (int) (marginLeft);
        }
        outRect.top = (int) (marginTop);
    }
}
