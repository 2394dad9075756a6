/*
 * Holds the shape, stroke and clipping state that a view uses to draw a rounded-rectangle or
 * circular outline. readAttributes must run first, because it fills cornerRadii and the stroke
 * values and creates the path, bounds, region and paint that the other methods use without null
 * checks. onSizeChanged stores the view size in bounds and rebuilds path and clipRegion through
 * updatePath. draw then uses that path to paint the stroke and erase everything outside the shape.
 * updateStateColor resolves strokeColors against the view's current states and hands the result to
 * the view through StrokeColorable.
 */
package com.nordator.miaoke.widgets.rec.stroke;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

import com.nordator.miaoke.StyleableAttrIds;

public class RoundRectHelper {


    public int strokeWidth;
    public int strokeColor;
    public ColorStateList strokeColors;
    public OnCheckedListener stateListener;

    /**
     * Eight values, an x and y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects. readAttributes sets each pair
     * equal.
     */
    public float[] cornerRadii = new float[8]; 
    public boolean isCircle = false;
    public boolean innerStroke;
    public Path path;
    public RectF bounds;

    /**
     * Pixels by which updatePath pushes the path's bounds past each view edge.
     */
    public int offset = 10;
    /**
     * Area of the path limited to the padded rect; rebuilt on every updatePath.
     */
    public Region clipRegion;
    public Paint paint; 
    /**
     * Color that getColorForState returns when no entry matches the state list; it is the list's
     * default color, or white when there is no list.
     */
    public int fallbackColor;
    public boolean shadowEnabled;

    /**
     * Acts only on views that implement StrokeColorable, and only when strokeColors is stateful;
     * otherwise the view's stroke color is left unchanged. It builds a state set from the view's
     * flags and passes the matching color to the view's setStrokeColor.
     */
    public void updateStateColor(View view) {
        if (view instanceof StrokeColorable) {
            List<Integer> states = new ArrayList<>();
            // state_checkable is added for any Checkable view, even an unchecked one, so selector
            // entries keyed on it can match.
            if (view instanceof Checkable) {
                states.add(android.R.attr.state_checkable);
                if (((Checkable) view).isChecked()) {
                    states.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                states.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                states.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                states.add(android.R.attr.state_pressed);
            }
            if (view.isHovered()) {
                states.add(android.R.attr.state_hovered);
            }
            if (view.isSelected()) {
                states.add(android.R.attr.state_selected);
            }
            if (view.isActivated()) {
                states.add(android.R.attr.state_activated);
            }
            if (view.hasWindowFocus()) {
                states.add(android.R.attr.state_window_focused);
            }
            if (strokeColors != null && strokeColors.isStateful()) {
                // The list is copied into an int[] because getColorForState takes a primitive
                // array.
                int[] stateArray = new int[states.size()];
                for (int i = 0; i < states.size(); i++) {
                    stateArray[i] = states.get(i);
                }
                int color = strokeColors.getColorForState(stateArray, fallbackColor);
                ((StrokeColorable) view).setStrokeColor(color);
            }
        }
    }

    /**
     * The indexes are positions within StyleableAttrIds.roundRectAttrs, and every read happens
     * before recycle. Each per-corner radius defaults to the general one. For example, a general
     * radius of 8px with only the top-left corner set to 16px gives 16, 8, 8, 8.
     */
    public void readAttributes(Context context, AttributeSet attributes) {
        TypedArray a = context.obtainStyledAttributes(attributes, StyleableAttrIds.roundRectAttrs);
        isCircle = a.getBoolean(1, false);

        strokeColors = a.getColorStateList(7);
        if (strokeColors != null) {
            strokeColor = strokeColors.getDefaultColor();
            fallbackColor = strokeColors.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            fallbackColor = Color.WHITE;
        }

        strokeWidth = a.getDimensionPixelSize(8, 0);
        innerStroke = a.getBoolean(0, false);
        int cornerRadius = a.getDimensionPixelSize(2, 0);
        int cornerRadiusLeftTop = a.getDimensionPixelSize(5, cornerRadius);
        int cornerRadiusRightTop = a.getDimensionPixelSize(6, cornerRadius);
        int cornerRadiusRightBottom = a.getDimensionPixelSize(4, cornerRadius);
        int cornerRadiusLeftBottom = a.getDimensionPixelSize(3, cornerRadius);
        a.recycle();

        // Each corner's value fills both its x and y slot, so corners are circular arcs. For
        // example, a top-left radius of 16 sets cornerRadii[0] and cornerRadii[1] to 16.
        cornerRadii[0] = cornerRadii[1] = cornerRadiusLeftTop;
        cornerRadii[2] = cornerRadii[3] = cornerRadiusRightTop;
        cornerRadii[4] = cornerRadii[5] = cornerRadiusRightBottom;
        cornerRadii[6] = cornerRadii[7] = cornerRadiusLeftBottom;

        // These objects exist only after this call, so onSizeChanged and draw depend on
        // readAttributes having run.
        bounds = new RectF();
        path = new Path();
        clipRegion = new Region();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * The order matters. The first pass clears a band along the edge, the second paints the stroke
     * into it, and the last fill keeps only what lies inside the path.
     */
    public void draw(Canvas canvas) {
        if (strokeWidth > 0) {
            // DST_OUT with an opaque source erases the destination under the stroke band, so a
            // semi-transparent stroke color is not blended over the content beneath.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            // The stroke is centred on the path, so it is doubled. The final DST_IN fill removes
            // the outer half, leaving strokeWidth pixels inside the shape; for example, a width of
            // 3 draws 6 and keeps 3.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        // DST_IN keeps the destination only where the filled path is opaque, so corners and
        // anything outside the shape become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    public void onSizeChanged(View view, int w, int h) {
        bounds.set(0, 0, w, h);
        updatePath(view);
    }

    /**
     * The drawing rect is bounds minus the view's padding. A circle uses half the shorter side of
     * that rect as its radius but is centred on the whole view. For example, a 200x100 view with
     * no padding gives radius 50 at (100, 50).
     */
    public void updatePath(View view) {
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        RectF rect = new RectF();
        rect.left = view.getPaddingLeft();
        rect.top = view.getPaddingTop();
        rect.right = width - view.getPaddingRight();
        rect.bottom = height - view.getPaddingBottom();
        path.reset();
        if (isCircle) {
            float radius = rect.width() >= rect.height() ? rect.height() / 2 : rect.width() / 2;
            // width / 2 and height / 2 are integer divisions, so odd sizes round the centre down
            // by half a pixel.
            PointF center = new PointF(width / 2, height / 2);
            path.addCircle(center.x, center.y, radius, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        }
        // Extra points widen the path's bounds past the view edges
        path.moveTo(-offset, -offset);
        path.moveTo(width + offset, height + offset);
        // Clipping with the padded rect keeps clipRegion out of the padding even though the path's
        // bounds were widened.
        Region regionRect = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        clipRegion.setPath(path, regionRect);
    }


    /**
     * Callback type held by stateListener, carrying the view and its checked flag.
     */
    public interface OnCheckedListener {
        void onStateChanged(View view, boolean isChecked);
    }
}
