/*
 * Wraps a ScaleGestureDetector around the multi-pointer detector. Each touch event is fed to the
 * scale detector first and then to the superclass. Each scale step is forwarded to the inherited
 * listener with its factor and focus point. isScaling reports whether a pinch is under way.
 */
package com.nordator.miaokecore.album.widget.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch scaling to the multi-pointer detector: each scale step goes to the listener's
 * onScale with its focus point.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ScaleTouchDetector extends MultiTouchDetector {
    protected final ScaleGestureDetector scaleDetector;

    public ScaleTouchDetector(Context context) {
        super(context);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event. Returning true marks the
                // step as consumed, so the next factor is measured from this event.
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Accepts every pinch start; returning false would make the detector ignore that
                // gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
    }

    @Override
    public boolean isScaling() {
        return this.scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector's own return value is ignored; the result is the superclass's.
        this.scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
