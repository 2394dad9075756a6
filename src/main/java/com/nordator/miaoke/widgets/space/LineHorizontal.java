/*
 * A horizontal divider whose height is forced to half a density-independent pixel, rounded to
 * whole pixels, whatever the layout asks, while the width follows the parent's spec. color_eeeeee
 * is applied as the background only when none is set.
 */
package com.nordator.miaoke.widgets.space;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nordator.miaoke.R;

public class LineHorizontal extends View {

    public LineHorizontal(Context context) {
        this(context, null);
    }

    public LineHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.color.color_eeeeee);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double paddingPx = 0.5;
        // Adding 0.5 before truncating rounds to the nearest pixel. Density 1 gives 1px, density 2
        // gives 1px (1.5 truncated) and density 3 gives 2px.
        int padding = (int) (getResources().getDisplayMetrics().density * paddingPx + 0.5);
        int measureSpec = MeasureSpec.makeMeasureSpec(padding, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

}
