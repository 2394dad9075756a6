/*
 * Turns a stream of single-pointer touch events into drag and fling callbacks on the registered
 * GestureListener. A press records the start point and opens a VelocityTracker. Moves are ignored
 * until their distance from the last reported point reaches the system touch slop; after that,
 * each move reports its delta and becomes the new reference point. On release during a drag, the
 * velocity is measured and a fling is reported if it is fast enough. The tracker is recycled on
 * release or cancel. setGestureListener must be called before any drag, because listener is used
 * without a null check.
 */
package com.nordator.miaokecore.album.widget.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class SingleTouchDetector implements TouchDetector {
    /**
     * Both thresholds come from ViewConfiguration and are scaled to screen density.
     */
    private final float minFlingVelocity;
    private final float touchSlop;
    protected GestureListener listener;
    /**
     * Position of the last reported point; subclasses read and reset it when the tracked pointer
     * changes.
     */
    float lastY;
    float lastX;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    public SingleTouchDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = (float) configuration.getScaledTouchSlop();
    }

    @Override
    public boolean isDragging() {
        return this.isDragging;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    float getX(MotionEvent ev) {
        return ev.getX();
    }

    float getY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x;
        float y;
        // The action is compared unmasked, so pointer-down and pointer-up actions, which carry an
        // index in their high bits, fall to the default branch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(ev);
                }
                this.lastX = getX(ev);
                this.lastY = getY(ev);
                this.isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                x = getX(ev);
                y = getY(ev);
                float dx = x - this.lastX;
                float dy = y - this.lastY;
                if (!this.isDragging) {
                    // Example: with a slop of 8, a move of dx 6, dy 6 measures about 8.49 and
                    // starts the drag. A move of dx 5, dy 5 measures about 7.07 and does not, so
                    // lastX/lastY stay at the press point and the distance keeps growing.
                    this.isDragging = Math.sqrt((double) ((dx * dx) + (dy * dy))) >= ((double) this.touchSlop);
                }
                if (this.isDragging) {
                    this.listener.onDrag(dx, dy);
                    // Only reported moves advance the reference point and feed the velocity
                    // tracker.
                    this.lastX = x;
                    this.lastY = y;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(ev);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.isDragging && this.velocityTracker != null) {
                    this.lastX = getX(ev);
                    this.lastY = getY(ev);
                    this.velocityTracker.addMovement(ev);
                    // Units of 1000 give velocities in pixels per second.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    x = this.velocityTracker.getXVelocity();
                    y = this.velocityTracker.getYVelocity();
                    // One axis at or above the minimum is enough for a fling; both velocities are
                    // negated before they reach onFling.
                    if (Math.max(Math.abs(x), Math.abs(y)) >= this.minFlingVelocity) {
                        this.listener.onFling(this.lastX, this.lastY, -x, -y);
                    }
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
