/*
 * Base screen that sets up orientation, full-screen mode, the event bus, status bar styling,
 * layout inflation with an optional toolbar, view binding and pausing of Glide requests. onCreate
 * runs these steps in a fixed order. Window settings come before super.onCreate, followed by bus
 * registration and status bar work. Only when getLayoutId is non-zero does it then set the content
 * view, bind views, create the helper and call the subclass's initData, after which the toolbar
 * becomes the support action bar. Subclasses shape the screen through the overridable hooks;
 * onDestroy undoes the binding and the bus registration.
 */
package com.nordator.miaokecore.bases;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.TipManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this at the start of onCreate and null before then.
     */
    public Activity activity;
    /** The same Activity as {@link #activity}, under the name most screens use. */
    public Activity mActivity;
    protected Toolbar toolbar = null;
    /**
     * Created by createHelper only when a layout is set; otherwise it stays null.
     */
    public StatusBarTintManager helper = null;
    /**
     * The inflated layout itself, without any toolbar wrapper.
     */
    private View contentView = null;
    private Unbinder unbinder;

    public abstract void initData(Bundle savedInstanceState);

    /**
     * Returning a toolbar makes the layout builders wrap the content together with it; the default
     * null leaves the inflated layout on its own.
     */
    protected Toolbar createToolbar(ViewGroup container) {
        return null;
    }

    protected View createLayout(int layoutId) {
        return this.createLinearLayout(layoutId);
    }

    protected final View createFrameLayout(int layoutId) {
        FrameLayout container = new FrameLayout(this);
        this.toolbar = this.createToolbar(container);
        // Inflating against the container with attachToRoot false gives the layout params of that
        // parent type without adding the view yet.
        final View view = this.getLayoutInflater().inflate(layoutId, container, false);
        this.contentView = view;

        if (this.toolbar != null) {
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the content, so the toolbar draws over it instead of pushing it down.
            container.addView(this.toolbar);
            return container;
        } else {
            return view;
        }
    }

    protected StatusBarTintManager createHelper() {
        // Uses the activity field, so it works only after onCreate has set that field, as onCreate
        // does before calling it.
        return StatusBarTintManager.create(activity, true, true);
    }

    /**
     * Stacks the toolbar above the content.
     */
    protected final View createLinearLayout(int layoutId) {
        LinearLayout container = new LinearLayout(this);
        this.toolbar = this.createToolbar(container);
        final View view = this.contentView = this.getLayoutInflater().inflate(layoutId, container, false);

        if (this.toolbar != null) {
            // Vertical stacking puts the toolbar first; the content's MATCH_PARENT height then
            // fills the space left below it.
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(this.toolbar);
            container.addView(this.contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return container;
        } else {
            return view;
        }
    }

    protected boolean isPortraitOnly() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }


    public void initStatusBar(){
        TipManager.getInstance().init(activity);
    }
    protected void applyStatusBar(){
        StatusBarUtils.setTranslucent(activity, true);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        EventBus.getInstance().onAttachFragment(this, fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        this.mActivity = this;
        // Orientation and window features are applied before super.onCreate; requestWindowFeature
        // must run before any content is set, or the platform throws.
        if (isPortraitOnly()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Read before the framework's onCreate, so the id must not depend on state restored there.
        final int layoutId = this.getLayoutId();
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        applyStatusBar();
        initStatusBar();
        // A layout id of 0 skips the content, binding, helper, initData and toolbar steps; only
        // the window, bus and status bar steps run.
        if (layoutId != 0) {
            this.setContentView(createLayout(layoutId));
            // Binding after setContentView lets ButterKnife find the views, and initData runs
            // after binding so bound fields are already filled.
            this.unbinder = ButterKnife.bind(this);
            this.helper = this.createHelper();
            this.initData(savedInstanceState);

            if (this.toolbar != null) {
                // The toolbar becomes the action bar only after initData, with its default title
                // and up arrow turned off.
                this.setSupportActionBar(this.toolbar);
                ActionBar bar = this.getSupportActionBar();
                if (bar != null) {
                    bar.setDisplayShowTitleEnabled(false);
                    bar.setDisplayHomeAsUpEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No binding happens when there is no layout.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Image requests are paused while the screen is in the background and resumed in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    /**
     * Return 0 to create the activity without any content view.
     */
    public abstract int getLayoutId();
}
