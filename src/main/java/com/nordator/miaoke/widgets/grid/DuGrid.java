/*
 * Lays out the cells the adapter builds, three per row, all the same square size worked out from
 * the width. The adapter owns the data: setAdapter hands this grid to it, and each adapter refresh
 * calls rebuild, which swaps in fresh cells and asks for layout. Measuring and layout both derive
 * the cell side from the width minus padding and the two column gaps.
 */
package com.nordator.miaoke.widgets.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Picture grid: square cells, three to a row, separated by the adapter's spacing. The cells come
 * from an ImageGridAdapter, which rebuilds them whenever its pictures change.
 */
public class DuGrid extends ViewGroup {

    private static final int COLUMNS = 3;

    private ImageGridAdapter adapter;

    public DuGrid(Context context) {
        super(context);
    }

    public DuGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ImageGridAdapter adapter) {
        this.adapter = adapter;
        // attachTo refreshes at once, so the cells appear as soon as the adapter is set.
        adapter.attachTo(this);
    }

    public ImageGridAdapter getAdapter() {
        return adapter;
    }

    /** Replaces the cells with the adapter's current ones. */
    void rebuild() {
        // Old cells go first; with no adapter the grid stays empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCellCount(); i++) {
            addView(adapter.createCell(this, i));
        }
        requestLayout();
    }

    private int spacing() {
        return adapter == null ? 0 : adapter.getSpacing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        // A row has two gaps: at 1080 px wide, no padding and 12 px spacing, cell = (1080 - 24) /
        // 3 = 352; the floor at 0 covers padding or spacing wider than the view.
        int cell = Math.max(0, (inner - spacing() * (COLUMNS - 1)) / COLUMNS);
        int count = getChildCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rounds up, so 7 cells need 3 rows; with the numbers above the height is 3 * 352 + 2 * 12
        // = 1080 px.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing();
        // resolveSize keeps an exact height from the parent and caps the content height at an
        // AT_MOST limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the laid-out width; it matches measurement when the grid gets the width
        // it measured.
        int cell = (r - l - getPaddingLeft() - getPaddingRight() - spacing() * (COLUMNS - 1)) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            // Cell 4 sits at row 1, column 1: left = 352 + 12 = 364 with the numbers above.
            int left = getPaddingLeft() + column * (cell + spacing());
            int top = getPaddingTop() + row * (cell + spacing());
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
