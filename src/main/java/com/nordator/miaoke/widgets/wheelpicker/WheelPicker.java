/*
 * A vertical wheel picker drawn entirely on a Canvas. setData and setSelectedItemPosition set the
 * list and the middle row, and each resets the drag offset. onTouchEvent turns finger movement
 * into scrollOffset and moves selectedPosition one item each time the offset passes half a row. On
 * release or cancel it zeroes the offset and reports the current item to the listener. onDraw
 * reads selectedPosition and scrollOffset to place up to seven labels around the centre line.
 */
package com.nordator.miaoke.widgets.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of items (an item's toString() is its label, followed by the suffix): five rows are
 * visible, the middle one is the selected item, drawn darker between two lines. Dragging turns
 * the wheel; on release it settles on the nearest item and tells the listener.
 */
public class WheelPicker extends View {

    /**
     * Sets both the measured height in onMeasure and, through half in onDraw, how many rows are
     * drawn around the centre.
     */
    private static final int VISIBLE_ROWS = 5;

    /**
     * A single Paint draws both the divider lines and the labels, and its text size also defines
     * rowHeight, so changing the size changes the layout.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled by copying in setData; getData hands out this same list.
     */
    private final List<Object> data = new ArrayList<>();
    private String suffix = "";
    /**
     * Index of the item in the middle row, kept within 0..size-1, and 0 when the list is empty.
     */
    private int selectedPosition;
    /**
     * Pixel shift of all rows during a drag. The move loops keep it within half a row, except at
     * the first or last item, where it can keep growing. It is zeroed on every data change,
     * position change or release.
     */
    private float scrollOffset;
    /**
     * Y of the previous touch event, so each ACTION_MOVE adds only the distance moved since that
     * event.
     */
    private float lastY;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 16sp converted to pixels: at density 3 this gives 48px, a row of 105.6px and a measured
        // height of 528px plus padding.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public void setData(List<?> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // A shorter list pulls the selection to its last item: position 7 with 3 new items becomes
        // 2, and an empty list gives 0.
        if (selectedPosition >= data.size()) {
            selectedPosition = Math.max(0, data.size() - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Returns the live internal list, so edits made through it skip the clamping and redraw that
     * setData does.
     */
    public List<Object> getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            selectedPosition = 0;
        } else {
            // Clamps into range: position 10 with 4 items gives 3, and -2 gives 0.
            selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        }
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    /** Text drawn after each label, e.g. "年". */
    public void setSuffix(String suffix) {
        // Null becomes empty so that onDraw does not append the text "null" to every label.
        this.suffix = suffix == null ? "" : suffix;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private float rowHeight() {
        // Row height is 2.2 times the text size, which leaves space above and below each label.
        return paint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly five rows plus vertical padding; resolveSize then lets an exact or
        // at-most height from the parent override it.
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        // The wheel is centred on the whole view, so padding does not shift the rows.
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(0xFFDDDDDD);
        // These two lines lie half a row above and below the centre and frame the selected row.
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this shift moves the baseline until the glyphs sit centred on y
        // rather than resting on it.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // half is 3, so rows -3..3 are drawn: one more on each side than the five visible, which
        // lets a row sliding in during a drag already be painted.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedPosition + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * row + scrollOffset;
            // The middle row is dark only while the drag has moved it less than half a row; once
            // another row is closer to the centre, it turns grey.
            paint.setColor(i == 0 && Math.abs(scrollOffset) < row / 2 ? Color.parseColor("#323232")
                    : Color.parseColor("#9a9a9a"));
            // Each label is the item's string form followed by the suffix, drawn centred
            // horizontally at the row's y.
            canvas.drawText(String.valueOf(data.get(index)) + suffix, centerX, y + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With nothing to pick, the touch is not consumed.
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture, so a vertical drag
                    // keeps turning the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true on ACTION_DOWN is what makes the view receive the following MOVE
                // and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // Dragging down past half a row steps to the previous item and takes one row off
                // the offset: with a row of 100, an offset of 130 becomes the previous item with
                // an offset of 30. At position 0 the loop stops and the offset keeps the excess.
                while (scrollOffset > row / 2 && selectedPosition > 0) {
                    selectedPosition--;
                    scrollOffset -= row;
                }
                // The mirror case: dragging up past half a row steps to the next item, and the
                // loop stops at the last index.
                while (scrollOffset < -row / 2 && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    scrollOffset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the item the loops last reached, because zeroing the offset centres
                // that item.
                scrollOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    // Called on every release or cancel, even when the selection did not change.
                    onItemSelectedListener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Receives the picker, the selected item object and its index.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
