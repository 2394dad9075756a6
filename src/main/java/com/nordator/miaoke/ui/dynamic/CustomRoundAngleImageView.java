/*
 * Image view that clips its drawing to a rectangle with separately rounded corners, read from XML
 * attributes. onLayout records the view's size, and onDraw builds a path with a quadratic curve at
 * each corner and clips to it. Clipping only happens when the view is larger than the radii need.
 */
package com.nordator.miaoke.ui.dynamic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.StyleableAttrIds;

public class CustomRoundAngleImageView extends AppCompatImageView {
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    private int radius;

    /**
     * Set in onLayout; they are zero before the first layout, so the view is not clipped until
     * then.
     */
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Below API 18 the view uses a software layer, because Canvas.clipPath is not supported
        // with hardware acceleration on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrIds.roundAngleImageView);
        // Each corner defaults to the uniform radius, which defaults to 0 (a square corner).
        radius = ta.getDimensionPixelOffset(R.styleable.roundAngleImageView_raiv_radius, 0);//统一圆角
        leftTopRadius = ta.getDimensionPixelOffset(R.styleable.roundAngleImageView_raiv_left_top_radius, radius);//左上角
        rightTopRadius = ta.getDimensionPixelOffset(R.styleable.roundAngleImageView_raiv_right_top_radius, radius);//右上角
        rightBottomRadius = ta.getDimensionPixelOffset(R.styleable.roundAngleImageView_raiv_right_bottom_radius, radius);//右下角
        leftBottomRadius = ta.getDimensionPixelOffset(R.styleable.roundAngleImageView_raiv_left_bottom_radius, radius);//左下角
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: with all radii 8, minWidth and minHeight are both 16. A 16x16 view is not
        // clipped, because the height must strictly exceed minHeight, while the width only needs
        // to reach minWidth.
        int maxLeft = Math.max(leftTopRadius, leftBottomRadius);
        int maxRight = Math.max(rightTopRadius, rightBottomRadius);
        int minWidth = maxLeft + maxRight;
        int maxTop = Math.max(leftTopRadius, rightTopRadius);
        int maxBottom = Math.max(leftBottomRadius, rightBottomRadius);
        int minHeight = maxTop + maxBottom;
        if (width >= minWidth && height > minHeight) {
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            // Each corner is a quadratic curve with the corner point as control, which
            // approximates a round arc rather than tracing an exact circle.
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        // Drawn after clipping, so the image is drawn only inside the rounded path.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
