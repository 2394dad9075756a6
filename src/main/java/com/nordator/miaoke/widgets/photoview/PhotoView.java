/*
 * Zooms by setting the view's own scale, pivot and translation properties rather than an image
 * matrix. Every touch reaches both a pinch detector and a gesture detector, and both send size
 * changes through applyScale. applyScale clamps the zoom, recentres the view at 1x and tells the
 * parent, such as a pager, not to intercept while zoomed, so drags pan the picture instead of
 * turning the page.
 */
package com.nordator.miaoke.widgets.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zoomable picture: pinch scales it between 1x and 3x, a double tap toggles 1x / 2x about the
 * tapped point, a drag moves a zoomed picture, and a single tap goes to the OnViewTapListener.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private PhotoViewAttacher.OnViewTapListener onViewTapListener;
    /**
     * Current zoom, kept in [1, MAX_SCALE] by applyScale and read back by getScale.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The zoom grows about the tapped point.
                setPivotX(e.getX());
                setPivotY(e.getY());
                // Any zoom above 1x goes back to 1x, so 2.7 becomes 1; only 1x goes to 2x.
                applyScale(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // Scroll distances are previous minus current position, so subtracting them
                    // moves the picture with the finger.
                    setTranslationX(getTranslationX() - distanceX);
                    setTranslationY(getTranslationY() - distanceY);
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                // Factors multiply on each pinch step: 2.5 × 1.5 = 3.75, which is clamped to 3.
                applyScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    private void applyScale(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        setScaleX(scale);
        setScaleY(scale);
        // Back at 1x, any pan offset is dropped so the picture sits where it started.
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed, claims the gesture from its first event, before the parent can intercept
        // it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector is the left operand so it still runs when the pinch detector
        // already handled the event; swapping the operands would let short-circuiting skip it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }
}
