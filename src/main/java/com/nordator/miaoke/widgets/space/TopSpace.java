/*
 * A blank spacer whose height is the x18 dimension unless the layout imposes an exact height; its
 * width follows the parent's spec. color_F5F5F5 is applied as the background only when none is
 * set.
 */
package com.nordator.miaoke.widgets.space;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nordator.miaoke.R;

/**
 * 在头部的占位置的View
 */
public class TopSpace extends View {

    public TopSpace(Context context) {
        this(context, null);
    }

    public TopSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.color.color_F5F5F5);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Both AT_MOST (wrap_content) and UNSPECIFIED become exactly x18, while a fixed size, or
        // match_parent under an exactly sized parent, is kept as given.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelOffset(R.dimen.x18), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
