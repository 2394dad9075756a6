/*
 * Keeps a panel the same height as the soft keyboard so it can take the keyboard's place. While
 * the panel is attached, a layout listener on the root view measures the keyboard as the display
 * height minus the bottom of the visible window frame. It saves each new positive value to
 * SharedPreferences so later instances start with it. show sizes the panel to that height, or to
 * 30% of the screen if none is known, closes the system keyboard and slides the panel up; hide
 * slides it down and can reopen the keyboard. The same listener hides the panel when the keyboard
 * is seen open more than 100 ms after a show, and it reports the showing state to
 * OnPanelShowingListener.
 */
package com.nordator.miaoke.widgets.emoj;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class SoftPanel extends FrameLayout {

    /**
     * Preference file name and key under which the last measured keyboard height is stored.
     */
    private static final String PREFERENCE_KEY = SoftPanel.class.getSimpleName();
    private static final String HEIGHT_KEY = "HEIGHT";

    public interface OnPanelShowingListener {
        /**
         * Called with true whenever the keyboard is measured open; otherwise called with whether
         * the panel is visible.
         */
        void onShowingChanged(boolean isSoftOpen);
    }

    private TranslateAnimation mShowAnimation;
    private TranslateAnimation mHideAnimation;
    private OnPanelShowingListener mOnPanelShowingAction;
    /**
     * Time in milliseconds of the last show call; the layout listener does not hide the panel
     * within 100 ms of it.
     */
    private long mInitiativeShowing = 0;
    /**
     * Last known keyboard height in pixels, 0 while unknown.
     */
    private int mHeight = 0;
    private int mMinimumSoftHeight = 0;
    private int mRealBottom = 0;
    private OnLayoutChangeListener mOnLayoutChangeListener = null;

    public SoftPanel(Context context) {
        this(context, null, 0);
    }

    public SoftPanel(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SoftPanel(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet);
    }

    private Animation getHideAnimation() {
        if (mHideAnimation == null) {
            // Slides from the panel's own position down by its full height; built once and reused.
            mHideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            mHideAnimation.setDuration(300);
        }
        return mHideAnimation;
    }

    private Animation getShowAnimation() {
        if (mShowAnimation == null) {
            // Reverse of the hide slide: starts one full height below and ends in place.
            mShowAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            mShowAnimation.setDuration(300);
        }
        return mShowAnimation;
    }

    private int getSoftHeight() {
        // Falls back to the stored height, or 0 if none was ever saved.
        if (mHeight <= 0) {
            SharedPreferences preferences = getContext()
                    .getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
            return preferences.getInt(HEIGHT_KEY, 0);
        }
        return mHeight;
    }

    private void init(Context context, AttributeSet attributeSet) {
        // The panel starts hidden; passing true also runs showSystemInput during construction.
        hide(true);
    }

    private void resetHeight() {
        // Only MarginLayoutParams are changed: a known height is applied when it differs from the
        // current one, and an unknown height (0) uses the 30% minimum.
        if (mHeight != 0 && getHeight() != mHeight) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                layoutParams.height = mHeight;
                setLayoutParams(layoutParams);
            }
        }else if (mHeight == 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                layoutParams.height = getMinimumSoftHeight();
                setLayoutParams(layoutParams);
            }
        }
    }

    private void setSoftHeight() {
        SharedPreferences preferences = getContext()
                .getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
        // Writes only a known height that differs from the stored one; apply saves it
        // asynchronously.
        if (mHeight != 0 && mHeight != preferences.getInt(HEIGHT_KEY, 0)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(HEIGHT_KEY, mHeight);
            editor.apply();
        }

    }

    /**
     *
     * @return 为屏幕高度的 30%
     */
    public int getMinimumSoftHeight() {
        if (mMinimumSoftHeight <= 0) {
            // Cached on first call: a 1920-pixel-high display gives (1920 / 10) * 3 = 576.
            mMinimumSoftHeight = (getResources().getDisplayMetrics().heightPixels/10) * 3;
        }
        return mMinimumSoftHeight;
    }

    /**
     *
     * @return 屏幕高度
     */
    public int getRealBottom() {
        if (mRealBottom <= 0) {
            // Cached display height, used as the bottom edge a closed keyboard would leave
            // visible.
            mRealBottom = getResources().getDisplayMetrics().heightPixels;
        }
        return mRealBottom;
    }

    public void hide(boolean inputSystem) {
        if (inputSystem) {
            showSystemInput();
        }
        // The animation is attached before the visibility change so the slide runs with it.
        setAnimation(getHideAnimation());
        setVisibility(GONE);
    }

    public void hideSystemInput() {
        InputMethodManager manager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The request is tied to this view's window token.
            manager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isSystemInputActive() {
        InputMethodManager manager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // False when the input method service is unavailable.
        return manager != null && manager.isActive();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the stored height so resetHeight can size the panel before this instance has
        // measured the keyboard.
        mHeight = getSoftHeight();
        View rootView = getRootView();
        if (rootView != null) {
            // The listener is created once and reused, and onDetachedFromWindow removes it, so
            // reattaching does not register it twice.
            if (mOnLayoutChangeListener == null) {
                mOnLayoutChangeListener = new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        Rect rect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(rect);
                        // E.g. a 1920-pixel display whose visible frame ends at 1100 gives 820; 0
                        // or less means the keyboard is closed.
                        int keyboardHeight = getRealBottom() - rect.bottom;
                        if (keyboardHeight > 0) {
                            // 记录键盘高度
                            if (mHeight != keyboardHeight) {
                                mHeight = keyboardHeight;
                                setSoftHeight();
                            }
                            // 当本身隐藏时,系统输入可能会弹出来,这时需要隐藏
                            if (isSystemInputActive()
                                    && System.currentTimeMillis() - mInitiativeShowing > 100) {
                                hide(false);
                            }
                            if (mOnPanelShowingAction != null) {
                                mOnPanelShowingAction.onShowingChanged(true);
                            }
                        } else if (mOnPanelShowingAction != null) {
                            mOnPanelShowingAction.onShowingChanged(isShowing());
                        }
                    }
                };
            }
            rootView.addOnLayoutChangeListener(mOnLayoutChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        View rootView = getRootView();
        if (rootView != null && mOnLayoutChangeListener != null) {
            rootView.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        super.onDetachedFromWindow();
    }

    public void setOnPanelShowingAction(OnPanelShowingListener listener) {
        mOnPanelShowingAction = listener;
    }

    @Deprecated
    @Override
    public void setVisibility(int visibility) {
        // Behaves as the inherited method; show and hide are the paths that also set the slide
        // animation and keyboard state.
        super.setVisibility(visibility);
    }

    public void show(boolean inputSystem) {
        // The height is fixed before the panel becomes visible, so it appears at the keyboard's
        // size.
        resetHeight();
        if (inputSystem) {
            hideSystemInput();
        }
        setAnimation(getShowAnimation());
        setVisibility(VISIBLE);
        // Stamped after the show; the layout listener skips hiding the panel for 100 ms after it.
        mInitiativeShowing = System.currentTimeMillis();
    }

    public void showSystemInput() {
        InputMethodManager manager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && manager.isActive()) {
            // toggleSoftInput flips the current keyboard state, so it is only called while the
            // keyboard is currently closed.
            Rect rect = new Rect();
            getRootView().getWindowVisibleDisplayFrame(rect);
            if (getRealBottom() - rect.bottom <= 0) {
                manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
