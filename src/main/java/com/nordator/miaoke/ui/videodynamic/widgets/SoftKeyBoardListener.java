/*
 * Keeps at most one watcher per activity in a weak map. setListener creates the watcher on first
 * use and only swaps its listener on later calls. Each watcher hooks a global-layout listener on
 * the decor view and compares the visible frame height with its last accepted height. Changes
 * above the threshold are reported, and the new height then becomes the baseline. Smaller changes
 * are ignored and leave the baseline where it was.
 */
package com.nordator.miaoke.ui.videodynamic.widgets;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's window and reports the soft keyboard showing or hiding
 * (a shrink or growth of more than 200 px), with the keyboard's height. Setting a null listener stops
 * watching that activity.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * In pixels. For example, a visible height of 1920 falling to 1100 is a shrink of 820,
     * reported as keyBoardShow(820).
     */
    private static final int THRESHOLD = 200;

    private final View rootView;
    /**
     * Baseline height. It is 0 until the first layout pass, which only records it.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first pass only records the height, so the initial layout is never taken as a
            // keyboard change.
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            if (visibleHeight == height) {
                return;
            }
            if (visibleHeight - height > THRESHOLD) {
                if (listener != null) {
                    listener.keyBoardShow(visibleHeight - height);
                }
                // The baseline moves only on reported changes. Several small steps are therefore
                // measured against the last reported height and fire once their sum passes 200.
                visibleHeight = height;
            } else if (height - visibleHeight > THRESHOLD) {
                if (listener != null) {
                    listener.keyBoardHide(height - visibleHeight);
                }
                visibleHeight = height;
            }
        }
    };

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Activity keys are held weakly. Values are WeakReferences, so ref.get() can return null, and
     * the code below handles that as "no watcher".
     */
    private static final java.util.Map<Activity, java.lang.ref.WeakReference<SoftKeyBoardListener>> WATCHERS = new java.util.WeakHashMap<>();

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        java.lang.ref.WeakReference<SoftKeyBoardListener> ref = WATCHERS.get(activity);
        SoftKeyBoardListener watcher = ref == null ? null : ref.get();
        if (listener == null) {
            if (watcher != null) {
                // Removing the listener needs the same object that was added, which is why each
                // watcher keeps it in a field.
                watcher.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(watcher.layoutListener);
                WATCHERS.remove(activity);
            }
            return;
        }
        if (watcher == null) {
            watcher = new SoftKeyBoardListener(activity);
            WATCHERS.put(activity, new java.lang.ref.WeakReference<>(watcher));
        }
        // An existing watcher keeps its baseline height; only the callback is replaced.
        watcher.listener = listener;
    }
}
