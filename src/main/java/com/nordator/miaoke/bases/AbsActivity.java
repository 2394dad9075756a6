/*
 * Activity base that gives each screen a back-arrow toolbar, tints the status bar with the title
 * background color, and passes every touch event to a TouchHelper gesture detector. The
 * TouchHelper exists from just before super.onCreate until onDestroy releases it. It reports
 * swipes through the Callback methods, which are empty here. Two helper methods switch the status
 * bar between a transparent unpadded look and a colored padded one.
 */
package com.nordator.miaoke.bases;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaokecore.bases.BaseActivity;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.touch.TouchHelper;
import com.nordator.miaokecore.utils.StatusBarUtils;

public abstract class AbsActivity extends BaseActivity
        implements TouchHelper.Callback  {
    /**
     * Non-null only between onCreate and onDestroy, so every use checks for null first.
     */
    private TouchHelper touchHelper = null;
    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return ToolbarFactory.createBackBar(this, parent);
    }

    @Override
    protected StatusBarTintManager createHelper() {
        // The base helper is tinted in place and returned, so the default status bar uses
        // color_title_background.
        return super.createHelper().setBackgroundRes(R.color.color_title_background);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    protected void applyStatusBar() {
        super.applyStatusBar();
    }
    public TouchHelper getTouchHelper() {
        return touchHelper;
    }

    /**
     * Transparent, translucent and without content padding, so content draws under the status bar;
     * visible only toggles the tint. Does nothing while helper is null.
     */
    public void hideColorStatusBarInHere(boolean visible) {
        if(helper == null) return;
        helper.setTranslucent(true).
                setContentPadding(false).
                setBackgroundRes(R.color.transparent).
                setVisible(visible);
    }

    public void showColorStatusBar(int colorRes) {
        if(helper == null) return;
        helper.setTranslucent(true).
                setContentPadding(true).
                setBackgroundRes(colorRes).
                setVisible(true);
    }

    /** Dark status bar text and icons when true (a light bar), white ones when false. */
    public void setStatusBarDarkFont(boolean dark) {
        StatusBarUtils.setLightStatusBar(this, dark);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper only observes the event; normal dispatch still runs and decides the return
        // value.
        if(touchHelper != null) touchHelper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so it already exists while the base class sets up the
        // screen.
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
        if(touchHelper != null) {
            touchHelper.release();
            // Nulled after release so touch events that arrive later skip the helper.
            touchHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if(toolbar == null) return;
        // Copies the title into the toolbar layout's own TextView; bars without bar_tv_title are
        // left alone.
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.bar_tv_title);
        if(tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
