package com.nordator.miaoke.ui.tree;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Card transition of the picture pager: the centred card is full size and opaque, the cards at the
 * sides shrink and fade with their distance from the centre.
 */
public class PicturePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page, -1 / 1 for the pages just left / right of it.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
