/*
 * Styles itself entirely in code: centred white text on a red rounded background, with horizontal
 * padding and a minimum width, both in dp.
 */
package com.nordator.miaoke.widgets.pointer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Red badge with white text (a count or a dot), round or pill shaped.
 */
public class DuPointer2 extends AppCompatTextView {

    public DuPointer2(Context context) {
        this(context, null);
    }

    public DuPointer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#F2473E"));
        // A radius far above any badge height rounds the ends fully: a pill when the text is wide,
        // a circle when width and height match.
        badge.setCornerRadius(999f);
        setBackground(badge);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // 16 dp, so on a 3x screen the badge is at least 48 px wide, with 12 px padding on each
        // side.
        setMinWidth((int) (16 * context.getResources().getDisplayMetrics().density));
    }
}
