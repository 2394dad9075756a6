/*
 * Makes the status bar translucent and adds a tint view of status-bar height at the top of the
 * window's decor view, so a color or drawable shows behind the bar. create calls setup, which
 * reads the bar height before setTranslucent because the tint view is sized from it and the
 * padding and margin methods reuse it. Setters return the manager for chaining, and the tint view
 * starts hidden until setVisible(true). Below KitKat the window and views are left untouched;
 * StatusBarPadding is a separate margin helper that reads the height itself.
 */
package com.nordator.miaokecore.bases;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

public class StatusBarTintManager {
    private int                             statusBarHeight        = 0;
    private View                            tintView;
    private Activity                        activity;
    private Map<View, Integer>              originalTopMargins     = new ArrayMap<>();

    /**
     * Looks up a platform dimension by name and returns its pixel size, or 0 when the platform
     * defines no such resource.
     */
    private static int getDimensionByName(Resources resources, String name) {
        int result = 0;
        int id = resources.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;
    }

    private static int getStatusBarHeight(Context context) {
        return getDimensionByName(context.getResources(), "status_bar_height");
    }

    /**
     * Returns 0 when the height is unknown, and every view sized or offset from it then gets zero.
     */
    public static int readStatusBarHeight(Resources resources) {
        int result = 0;
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            result = resources.getDimensionPixelSize(id);
        }
        return result;
    }

    private StatusBarTintManager setup(Activity activity, boolean translucent, boolean contentPadding) {
        this.activity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = readStatusBarHeight(activity.getResources());
            setTranslucent(translucent);
            // Padding is only applied for a translucent bar, since only then does content draw
            // under the status bar.
            if (translucent) {
                setContentPadding(contentPadding);
            }
        }

        return this;
    }

    public static StatusBarTintManager create(Activity activity, boolean translucent, boolean contentPadding) {
        // The color set here reaches the tint view only if setup created one, which happens on
        // KitKat and above.
        return new StatusBarTintManager().setup(activity, translucent, contentPadding).setBackgroundColor(0x99000000);
    }

    public StatusBarTintManager addStatusBarMargin(View view) {
        if (view != null) {
            // The map holds the margin this manager added to each view, so a repeat call is
            // skipped instead of stacking: a topMargin of 10 with a 24px bar becomes 34 once and
            // stays 34.
            Integer originalTopMargin = originalTopMargins.get(view);
            if ((originalTopMargin == null || originalTopMargin == 0)) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Views whose layout params carry no margins are left unchanged and unrecorded.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.topMargin = marginLayoutParams.topMargin + statusBarHeight;
                    view.setLayoutParams(marginLayoutParams);
                    originalTopMargins.put(view, statusBarHeight);
                }
            }
        }
        return this;
    }

    public StatusBarTintManager setContentPadding(boolean paddingTop) {
        if (activity != null) {
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            if (root != null) {

                // The first child of the content frame has its top padding replaced, not added to,
                // with the bar height or 0, while the other three sides are kept.
                View contentView = root.getChildAt(0);
                if (contentView != null) {
                    contentView.setPadding(contentView.getPaddingLeft(), paddingTop ? statusBarHeight : 0,
                        contentView.getPaddingRight(), contentView.getPaddingBottom());
                }
            }
        }
        return this;
    }

    public StatusBarTintManager setBackgroundColor(int color) {
        return setBackground(new ColorDrawable(color));
    }

    public StatusBarTintManager setBackground(Drawable drawable) {
        if (tintView != null) {
            ViewGroup parentView = (ViewGroup) tintView.getParent();
            if (parentView != null) {
                // Re-adding appends the tint view as its parent's last child, so it draws above
                // siblings added to the decor view after it.
                parentView.removeView(tintView);
                parentView.addView(tintView);
            }
            // Has no effect until setTranslucent has created the tint view.
            ViewCompat.setBackground(tintView, drawable);
        }
        return this;
    }

    public StatusBarTintManager setBackgroundRes(int res) {
        // Resolves the color resource through the activity, so the manager must have been set up
        // first.
        return setBackgroundColor(ContextCompat.getColor(activity, res));
    }

    public StatusBarTintManager setVisible(boolean visible) {
        if (tintView != null) {
            // GONE also removes the view from layout; since the view is created GONE, it stays
            // hidden until this is called with true.
            tintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public StatusBarTintManager setTranslucent(boolean translucent) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (translucent) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                // Clearing the flag also drops the content padding, since content no longer sits
                // under the bar.
                setContentPadding(false);
            }
            window.setAttributes(winParams);

            // The tint view is built only on the first call, using the bar height read at that
            // time; later calls only toggle the flag.
            if (tintView == null) {
                ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
                tintView = new View(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                params.gravity = Gravity.TOP;
                tintView.setLayoutParams(params);
                tintView.setBackgroundColor(0x99000000);
                tintView.setVisibility(View.GONE);
                decorViewGroup.addView(tintView);
            }
        }
        return this;
    }

    public StatusBarPadding getConfig() {
        // Each call builds a new helper that reads the bar height from the activity itself.
        return new StatusBarPadding(activity);
    }

    public final static class StatusBarPadding {
        private final int     barHeight;
        private       boolean enabled = false;

        StatusBarPadding(Context context) {
            barHeight = getStatusBarHeight(context);
            // Margins are applied only on KitKat and above and only when a positive bar height was
            // found.
            enabled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && barHeight > 0);
        }

        public StatusBarPadding applyTopMargin(View view) {
            if (enabled) {
                ViewGroup.MarginLayoutParams marginLayoutParams = null;
                try {
                    // A null view or non-margin layout params throw here and are caught, leaving
                    // the params null and the view unchanged.
                    marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (marginLayoutParams != null) {
                    // Unlike addStatusBarMargin, nothing is recorded, so each call adds the bar
                    // height again.
                    marginLayoutParams.topMargin += barHeight;
                    view.setLayoutParams(marginLayoutParams);
                }
            }
            return this;
        }
    }

}
