package com.nordator.miaokecore.touch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and swipe helper of a screen.
 * <ul>
 * <li>Once enabled and attached to a view (a list or a scroll view), touching that view hides the
 * soft keyboard.</li>
 * <li>Touch events fed through {@link #onTouchEvent(MotionEvent)} are read as swipes, reported to
 * the {@link Callback} (left, right, up).</li>
 * <li>The show/hide calls open or close the keyboard for the focused view.</li>
 * </ul>
 */
public class TouchHelper {

    public interface Callback {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        /** The soft keyboard came up (seen from the attached view's window shrinking, or opened here). */
        default void onKeyboardShown() {
        }

        /** The soft keyboard went away. */
        default void onKeyboardHidden() {
        }
    }

    private Context context;
    private Callback callback;
    private View attachedView;
    private boolean enabled = false;

    private final int minSwipeDistance;
    private float downX;
    private float downY;
    private boolean tracking = false;
    private boolean keyboardShown = false;
    private View rootView;
    private int rootMaxHeight = 0;

    // With the window resized for the keyboard, the root layout loses more than a quarter of its
    // tallest height while the keyboard is up and gets it back when it goes.
    private final View.OnLayoutChangeListener rootLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int height = bottom - top;
            if (height <= 0 || height == oldBottom - oldTop) {
                return;
            }
            rootMaxHeight = Math.max(rootMaxHeight, height);
            setKeyboardShown(rootMaxHeight - height > rootMaxHeight / 4);
        }
    };

    private final RecyclerView.OnItemTouchListener listTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            onAttachedViewTouched(e);
            return false;
        }
    };

    private final View.OnTouchListener viewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onAttachedViewTouched(event);
            return false;
        }
    };

    public TouchHelper(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // A swipe must travel at least eight touch slops (about 64dp on most devices).
        this.minSwipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    public TouchHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** Touches on this view hide the keyboard while the helper is enabled. Replaces any earlier view. */
    public TouchHelper attach(View view) {
        detach();
        attachedView = view;
        if (view != null) {
            View content = view.getRootView().findViewById(android.R.id.content);
            rootView = content != null ? content : view.getRootView();
            rootMaxHeight = rootView.getHeight();
            rootView.addOnLayoutChangeListener(rootLayoutListener);
        }
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnItemTouchListener(listTouchListener);
        } else if (view != null) {
            view.setOnTouchListener(viewTouchListener);
        }
        return this;
    }

    /** Reads a swipe from the screen's touch events. */
    public void onTouchEvent(MotionEvent event) {
        if (callback == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                tracking = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    break;
                }
                tracking = false;
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (Math.abs(dx) >= minSwipeDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
                    if (dx < 0) {
                        callback.onSwipeLeft();
                    } else {
                        callback.onSwipeRight();
                    }
                } else if (-dy >= minSwipeDistance && Math.abs(dy) > 2 * Math.abs(dx)) {
                    callback.onSwipeUp();
                }
                break;
            default:
                break;
        }
    }

    /** Opens the keyboard for the focused view. */
    public void showKeyboard() {
        InputMethodManager imm = inputMethodManager();
        View focus = focusedView();
        if (imm == null) {
            return;
        }
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        setKeyboardShown(true);
    }

    /** Opens the keyboard when it is closed, closes it when it is open. */
    public void toggleSoftInput() {
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
        setKeyboardShown(!keyboardShown);
    }

    /** Closes the keyboard. */
    public void hideKeyboard() {
        InputMethodManager imm = inputMethodManager();
        if (imm == null) {
            return;
        }
        View focus = focusedView();
        View tokenView = focus != null ? focus : attachedView;
        if (tokenView != null) {
            imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
        }
        setKeyboardShown(false);
    }

    /** Detaches from the view and drops the screen. */
    public void release() {
        detach();
        callback = null;
        context = null;
    }

    private void detach() {
        if (rootView != null) {
            rootView.removeOnLayoutChangeListener(rootLayoutListener);
            rootView = null;
        }
        if (attachedView instanceof RecyclerView) {
            ((RecyclerView) attachedView).removeOnItemTouchListener(listTouchListener);
        } else if (attachedView != null) {
            attachedView.setOnTouchListener(null);
        }
        attachedView = null;
    }

    /** Tells the callback when the keyboard state changes. */
    private void setKeyboardShown(boolean shown) {
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (callback == null) {
            return;
        }
        if (shown) {
            callback.onKeyboardShown();
        } else {
            callback.onKeyboardHidden();
        }
    }

    private void onAttachedViewTouched(MotionEvent event) {
        if (enabled && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
    }

    private InputMethodManager inputMethodManager() {
        if (context == null) {
            return null;
        }
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private View focusedView() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).getCurrentFocus();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
