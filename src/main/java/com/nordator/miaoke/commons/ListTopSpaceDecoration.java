/*
 * Gives every RecyclerView item a top offset equal to the R.dimen.x30 dimension in pixels, cut to
 * an int; no other side of the rect is set.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class ListTopSpaceDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public ListTopSpaceDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The dimension is read from the stored context's resources on every call, not once at
        // construction.
        float itemSpacing = context.getResources().getDimension(R.dimen.x30);
        int position = parent.getChildLayoutPosition(view);
        outRect.top = (int) itemSpacing;
    }
}
