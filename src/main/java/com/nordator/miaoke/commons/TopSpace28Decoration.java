/*
 * Sets each RecyclerView item's top offset to the R.dimen.x28 dimension in pixels; only the top of
 * the rect is written.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class TopSpace28Decoration extends RecyclerView.ItemDecoration {
    private Context context;

    public TopSpace28Decoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float itemSpacing = context.getResources().getDimension(R.dimen.x28);
        float itemSpacing2 = context.getResources().getDimension(R.dimen.x24);
        float itemSpacing3 = context.getResources().getDimension(R.dimen.x6);
        int position = parent.getChildLayoutPosition(view);
        // The int cast drops any fraction of the pixel value, e.g. 28.7 px becomes 28, and the
        // offset is the same for every position.
        outRect.top = (int) itemSpacing;
    }
}
