/*
 * Item decoration for a staggered-grid list. Rows before startPosition keep the offsets they are
 * given. From startPosition onward, each row gets a top gap of the x16 dimension plus side gaps
 * chosen by the item's column. The dimensions are read from the activity's resources on each
 * getItemOffsets call.
 */
package com.nordator.miaoke.ui.banner;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.nordator.miaoke.R;

/**
 * RecyclerView 的 item 间距
 */

public class BannerSimpleSpaceDecoration extends RecyclerView.ItemDecoration {

        private StaggeredGridLayoutManager.LayoutParams layoutParams;
        /**
         * Adapter layout position of the first item that gets spacing.
         */
        private int startPosition;
        private Activity activity;

        //设置间距
        public BannerSimpleSpaceDecoration(Activity activity, int startPosition) {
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
            // Both branches set the same top gap, so in effect any position at or after
            // startPosition gets x16. Example: with startPosition 2, positions 0 and 1 keep the
            // top passed in, and positions 2, 3, 4 and later get x16.
            if (position == startPosition || position == startPosition+1) {
                outRect.top = mCenterMargin;
            } else if (position > startPosition+1) {
                outRect.top = mCenterMargin;
            }
            // Side insets apply only from startPosition onward. When getSpanIndex() returns 0 the
            // item gets x14 on the left and x16 on the right. Otherwise it gets only x14 on the
            // right.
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
