/*
 * Feeds one RoundRectHelper every hook it uses: the attributes at construction, the size on each
 * size change, the drawable state on each state change, and stroke colours set by callers. Drawing
 * depends on that order, since dispatchDraw uses helper.bounds, which the helper keeps for the
 * current size.
 */
package com.nordator.miaoke.widgets.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nordator.miaoke.widgets.rec.stroke.RoundRectHelper;
import com.nordator.miaoke.widgets.rec.stroke.StrokeColorable;

/**
 * RelativeLayout clipped to a rounded rectangle or a circle, with an optional stroke, as its
 * round_* and stroke_* attributes say (read by RoundRectHelper).
 */
public class RCRelativeLayout extends RelativeLayout implements StrokeColorable {

    private final RoundRectHelper helper = new RoundRectHelper();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper.readAttributes(context, attrs);
        // Clears the ViewGroup default that lets the framework skip this view's own drawing pass.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        helper.onSizeChanged(this, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn into an offscreen layer limited to helper.bounds, so what the helper
        // draws next acts on the finished children before the layer is merged back.
        int layer = canvas.saveLayer(helper.bounds, null);
        super.dispatchDraw(canvas);
        helper.draw(canvas);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Hands the helper the new state, so a colour that depends on pressed or selected state
        // can follow it.
        helper.updateStateColor(this);
    }

    @Override
    public void setStrokeColor(int color) {
        helper.strokeColor = color;
        // Redraws so the next dispatchDraw uses the new colour.
        invalidate();
    }
}
