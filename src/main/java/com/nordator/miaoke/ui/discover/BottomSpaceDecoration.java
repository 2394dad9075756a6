/*
 * Adds a fixed gap below every item of a RecyclerView. The gap height comes from the x50 dimension
 * resource of the activity passed in.
 */
package com.nordator.miaoke.ui.discover;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private Activity activity;

    public BottomSpaceDecoration(Activity activity){
        this.activity = activity;
    }

    //每个条目底部留出间距
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getDimension returns a float pixel size, which is cut to an int when stored as the
        // bottom inset.
        float offset = activity.getResources().getDimension(R.dimen.x50);
        parent.getChildLayoutPosition(view);
        outRect.bottom = (int) offset;
    }
}
