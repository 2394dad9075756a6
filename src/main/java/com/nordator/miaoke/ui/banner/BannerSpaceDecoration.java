/*
 * Spaces a staggered-grid list the same way as the simple decoration, except that rows before
 * startPosition also get a top gap of the x8 dimension instead of none. Side gaps still begin at
 * startPosition and depend on the column the grid puts the item in.
 */
package com.nordator.miaoke.ui.banner;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.nordator.miaoke.R;

/**
 * 广告列表的间隔。与BannerSimpleSpaceDecoration基本相同，
 * 起始位置之前的 item 顶部也设置间距
 */

public class BannerSpaceDecoration extends RecyclerView.ItemDecoration {

    private StaggeredGridLayoutManager.LayoutParams layoutParams;
    /**
     * Layout position where the x16 top gap and the side gaps begin.
     */
    private int startPosition;
    private Activity activity;

    //设置间距
    public BannerSpaceDecoration(Activity activity, int startPosition) {
        this.activity = activity;
        this.startPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int mRightMargin = activity.getResources().getDimensionPixelSize(R.dimen.x20);
        int mLeftMargin = activity.getResources().getDimensionPixelSize(R.dimen.x8);
        int mCenterMargin = activity.getResources().getDimensionPixelSize(R.dimen.x16);
        int mOtherLeftMargin = activity.getResources().getDimensionPixelSize(R.dimen.x14);

        int position = parent.getChildLayoutPosition(view);
        // Example with startPosition 1: position 0 gets a top of x8 and no side gaps, while
        // positions 1 and later get a top of x16.
        if (position == startPosition || position == startPosition+1) {
            outRect.top = mCenterMargin;
        } else if (position > startPosition+1) {
            outRect.top = mCenterMargin;
        } else {
            outRect.top = mLeftMargin;
        }
        // Side insets apply only from startPosition onward. When getSpanIndex() returns 0 the item
        // gets x14 on the left and x16 on the right. Otherwise it gets only x14 on the right.
        if (position >= startPosition) {
            // The cast requires the list to use a StaggeredGridLayoutManager.
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            //左右设置不同的padding
            if (layoutParams.getSpanIndex() == 0) {
                outRect.right = mCenterMargin;
                outRect.left = mOtherLeftMargin;

            } else {
                outRect.right = mOtherLeftMargin;
            }
        }
    }
}
