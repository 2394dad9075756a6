/*
 * Builder collects the content view, size, outside-touch flag and background level, and create
 * hands the builder to the private constructor. The constructor resolves the host activity's
 * window once. Both show methods lower that window's alpha after showing, and dismiss sets it back
 * to 1. With no activity in the context chain, nothing is dimmed.
 */
package com.nordator.miaoke.widgets.popuwindows;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built by its Builder: a content view, a size, whether outside touches close it, and
 * a background level that dims the host activity while the popup shows (1 = no dimming, 0.5 =
 * half dark); the host is brightened again when the popup goes.
 */
public class CommonPopupWindow extends PopupWindow {

    private final Window hostWindow;
    private final float backgroundLevel;

    private CommonPopupWindow(Builder builder) {
        super(builder.view, builder.width, builder.height, true);
        backgroundLevel = builder.backgroundLevel;
        // Looked up at construction, so the context given to the Builder decides which window is
        // dimmed.
        hostWindow = findWindow(builder.context);
        // A transparent background keeps only the content view visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(builder.outsideTouchable);
        setFocusable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Alpha applies to the whole host window, so everything behind the popup dims.
        setHostAlpha(backgroundLevel);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setHostAlpha(backgroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full brightness, not whatever alpha the window had before showing.
        setHostAlpha(1f);
    }

    private void setHostAlpha(float alpha) {
        if (hostWindow != null) {
            WindowManager.LayoutParams lp = hostWindow.getAttributes();
            lp.alpha = alpha;
            hostWindow.setAttributes(lp);
        }
    }

    /**
     * Walks the base contexts: a ContextThemeWrapper around an activity is unwrapped once to reach
     * it. An application context, or any chain without an activity, ends in null.
     */
    private static Window findWindow(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private View view;
        /**
         * Defaults: sized to content, no dimming, outside touches allowed.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backgroundLevel = 1f;
        private boolean outsideTouchable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setView(int layoutResId) {
            // Inflated with no parent, so the root's layout width and height attributes are
            // ignored and the size from setWidthAndHeight applies.
            this.view = LayoutInflater.from(context).inflate(layoutResId, null);
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** How bright the host stays while showing: 1 unchanged, 0.5 half dark. */
        public Builder setBackGroundLevel(float level) {
            this.backgroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        /**
         * The constructor reads the builder's fields here, so later changes to the builder do not
         * affect this popup.
         */
        public CommonPopupWindow create() {
            return new CommonPopupWindow(this);
        }
    }
}
