/*
 * Supplies empty scroll callbacks, so subclasses of this ViewPager listener need only implement
 * onPageSelected.
 */
package com.nordator.miaoke.commons;

import android.support.v4.view.ViewPager;

public abstract class PageChangeAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
}
