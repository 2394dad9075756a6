/*
 * Permission-activity base with the same back-arrow toolbar, title-colored status bar and
 * TouchHelper swipe detection as the other activity bases, but without the transparent status bar
 * switch. The TouchHelper is created before super.onCreate, sees each touch before normal
 * dispatch, and is released in onDestroy. The swipe callbacks are empty.
 */
package com.nordator.miaoke.bases;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaokecore.bases.BasePermissionActivity;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.touch.TouchHelper;

public abstract class AbsPermissionActivity extends BasePermissionActivity
        implements TouchHelper.Callback {
    /**
     * Null until onCreate runs, so every use checks for null.
     */
    private TouchHelper touchHelper = null;

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return ToolbarFactory.createBackBar(this, parent);
    }

    @Override
    protected StatusBarTintManager createHelper() {
        return super.createHelper().setBackgroundRes(R.color.color_title_background);
    }

    @Override
    protected void applyStatusBar() {
        super.applyStatusBar();
    }

    /**
     * Colored, padded status bar with the given color resource; does nothing while helper is null.
     */
    public void showColorStatusBar(int colorRes) {
        if(helper == null) return;
        helper.setTranslucent(true).
                setContentPadding(true).
                setBackgroundRes(colorRes).
                setVisible(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(touchHelper != null) touchHelper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before the base onCreate so it exists during base setup.
        touchHelper = new TouchHelper(this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSwipeLeft() {
        //Do nothing.
    }

    @Override
    public void onSwipeRight() {
        //Do nothing.
    }

    @Override
    public void onSwipeUp() {
        //Do nothing.
    }

    @Override
    protected void onDestroy() {
        if(touchHelper != null) touchHelper.release();
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if(toolbar == null) return;
        // Also writes the title into the toolbar's bar_tv_title view when the bar has one.
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.bar_tv_title);
        if(tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
