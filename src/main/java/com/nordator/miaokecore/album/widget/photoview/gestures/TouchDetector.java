/*
 * Common contract for touch detectors: feeding in events, querying drag or scale state, and
 * setting the gesture callback.
 */
package com.nordator.miaokecore.album.widget.photoview.gestures;

import android.view.MotionEvent;

public interface TouchDetector {
    boolean isDragging();

    boolean isScaling();

    void setGestureListener(GestureListener listener);

    boolean onTouchEvent(MotionEvent event);
}
