/*
 * The vertical counterpart of LineHorizontal: the width is forced to half a density-independent
 * pixel, rounded, while the height follows the parent's spec. line_hint_d9d9d9 is applied as the
 * background only when none is set.
 */
package com.nordator.miaoke.widgets.space;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nordator.miaoke.R;

/**
 * 竖着的线
 */
public class LineVertical extends View {

    public LineVertical(Context context) {
        this(context, null);
    }

    public LineVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.color.line_hint_d9d9d9);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double paddingPx = 0.5;
        // Density 1.5 gives 0.75 + 0.5 = 1.25, truncated to 1px. Density 4 gives 2.5, truncated to
        // 2px.
        int padding = (int) (getResources().getDisplayMetrics().density * paddingPx + 0.5);
        int measureSpec = MeasureSpec.makeMeasureSpec(padding, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, heightMeasureSpec);
    }

}
