/*
 * Wraps an Android PopupWindow so that subclasses can inflate a layout, pass it to createWindow,
 * and then show it through the showAtLocation methods. createWindow must run before any show call.
 * Until it does, mWindow is null, so the show methods and dismiss do nothing and isShowing reports
 * false. A tag object can be attached with a show call for callers to read back later.
 */
package com.nordator.miaoke.widgets.alert;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nordator.miaoke.R;

import java.lang.reflect.Field;

public class BasePopup implements Dismissible {
    /**
     * Null until createWindow runs; the show, dismiss and isShowing paths each check for that.
     */
    protected PopupWindow mWindow;
    private Object mTag = null;

    /**
     * Default popup: fills the parent in both directions over translucent black (alpha 0x90, about
     * 56%), takes focus, and has outside touch turned off.
     */
    protected void createWindow(View view) {
        createWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0x90000000, true, false);
    }

    @Override
    public void dismiss() {
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
    }

    /**
     * Uses reflection to write PopupWindow's private mLayoutInScreen flag, which lets the window
     * be laid out over the status bar; this happens on API 21 and later only. mWindow must already
     * exist. If the field is missing or blocked, the stack trace is printed and the popup keeps
     * its default layout.
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Toggle PopupWindow's internal layout-in-screen flag by reflection
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(mWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public Object getTag() {
        return mTag;
    }

    public boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    public Dismissible setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Dismissible showAtLocation(View parent) {
        return showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public Dismissible showAtLocationWithTag(View parent, Object tag) {
        setTag(tag);
        return showAtLocation(parent);
    }

    protected void createWindow(View contentView, int width, int height, int colorValue, boolean focusable,
                                boolean outsideTouch) {
        ColorDrawable colorDrawable = new ColorDrawable(colorValue);
        mWindow = new PopupWindow(contentView, width, height, focusable);
        mWindow.setBackgroundDrawable(colorDrawable);
        mWindow.setOutsideTouchable(outsideTouch);
        // Runs only after mWindow is assigned, because the reflective write targets that instance.
        fitPopupWindowOverStatusBar(true);
        //设置弹窗浮动在软键盘上方
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWindow.setAttachedInDecor(true);
        }
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A layout that contains a v_pop_blank view gets tap-to-dismiss on it; a layout without
        // one is left as it is.
        View blankView = contentView.findViewById(R.id.v_pop_blank);
        if (blankView != null) {
            blankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public Dismissible showAtLocation(View parent, int gravity, int x, int y) {
        // A window that is already showing is not shown again, so repeated calls neither throw nor
        // stack; the method returns this either way.
        if (mWindow != null && !mWindow.isShowing()) {
            mWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public Dismissible showAtLocationWithTag(View parent, Object tag, int gravity, int x, int y) {
        setTag(tag);
        return showAtLocation(parent, gravity, x, y);
    }
}
