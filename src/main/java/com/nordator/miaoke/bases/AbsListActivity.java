/*
 * List-screen counterpart of the plain activity base, with a back-arrow toolbar and a status bar
 * tinted with the title background color. A TouchHelper sees every touch event and reports swipes
 * to the Callback methods, which are empty here. The helper is created just before super.onCreate
 * and released in onDestroy. Two methods swap the status bar between a transparent unpadded look
 * and a colored padded one.
 */
package com.nordator.miaoke.bases;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaokecore.bases.BaseListActivity;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.touch.TouchHelper;

public abstract class AbsListActivity extends BaseListActivity
        implements TouchHelper.Callback {

    /**
     * Assigned in onCreate and null before that, hence the null checks.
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
     * Transparent and unpadded so content runs under the status bar; visible toggles only the
     * tint.
     */
    public void hideColorStatusBarInHere(boolean visible) {
        if(helper == null) return;
        helper.setTranslucent(true).
                setContentPadding(false).
                setBackgroundRes(R.color.transparent).
                setVisible(visible);
    }

    /**
     * colorRes is a color resource id, and content is padded below the bar.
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
        // Gesture detection only observes the event; the return value comes from normal dispatch.
        if(touchHelper != null) touchHelper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        // Released before the base teardown runs.
        if(touchHelper != null) touchHelper.release();
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if(toolbar == null) return;
        // Keeps the toolbar's own title view in step with the framework title, when the bar has
        // one.
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.bar_tv_title);
        if(tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
