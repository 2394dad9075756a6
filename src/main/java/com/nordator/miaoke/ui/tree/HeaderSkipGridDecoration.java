/*
 * Sizes item margins from the x22 and x10 dimensions plus the given spacing; every grid item gets
 * the same x22 bottom margin, and the first grid row also gets an x22 top.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

/*
    第一项不加间距，其余位置减1后按两列计算
 */
public class HeaderSkipGridDecoration extends RecyclerView.ItemDecoration{

    private int spacing;
    private Activity activity;

    public HeaderSkipGridDecoration(Activity activity,int spacing){
        this.activity = activity;
        this.spacing = spacing;
    }

    public boolean isEvenColumn(int pos){
        return pos % 2 == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int top = activity.getResources().getDimensionPixelSize(R.dimen.x22);
        int leftRight = activity.getResources().getDimensionPixelSize(R.dimen.x10);
        // Subtracting one maps layout position 1 to grid index 0; the header at layout position 0
        // becomes -1 and returns with outRect as received.
        int position = parent.getChildLayoutPosition(view) - 1;

        if (position<0)return;

        if (position == 0 || position == 1){
            outRect.top = top;
        }else {
            outRect.top = 0;
        }

        outRect.bottom = top;

        // Unlike GridSpaceDecoration, the even column gets the spacing on its left and x10 on its
        // right.
        if (isEvenColumn(position)){
            outRect.left = spacing;
            outRect.right = leftRight;
        }else {
            outRect.left = leftRight;
            outRect.right = spacing;
        }

    }
}
