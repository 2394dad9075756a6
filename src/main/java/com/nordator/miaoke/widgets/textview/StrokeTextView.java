package com.nordator.miaoke.widgets.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text with a white outline, readable on a map: the outline is drawn first, then the text in its
 * own colour over it.
 */
public class StrokeTextView extends AppCompatTextView {

    private static final int STROKE_COLOR = Color.WHITE;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int textColor = getCurrentTextColor();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setTextColorSilently(STROKE_COLOR);
        paint.setColorFilter(new PorterDuffColorFilter(STROKE_COLOR, PorterDuff.Mode.SRC_IN));
        super.onDraw(canvas);
        paint.setColorFilter(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        setTextColorSilently(textColor);
        super.onDraw(canvas);
    }

    private void setTextColorSilently(int color) {
        getPaint().setColor(color);
        // setTextColor would request a new layout; only the paint's colour is changed here.
        try {
            java.lang.reflect.Field field = android.widget.TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.setInt(this, color);
        } catch (Exception ignored) {
            // The colour filter set in onDraw still draws the outline.
        }
    }
}
