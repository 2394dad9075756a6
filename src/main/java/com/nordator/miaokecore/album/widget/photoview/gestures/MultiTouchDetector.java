/*
 * Extends single-pointer drag and fling detection so that it follows one chosen pointer while
 * several fingers are down. onTouchEvent reads the masked action to update the tracked pointer id,
 * resolves that id to its index in the current event, and then runs the inherited logic. The
 * inherited logic reads coordinates through the getX/getY overrides, which use that index.
 */
package com.nordator.miaokecore.album.widget.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.nordator.miaokecore.album.widget.photoview.PhotoViewUtils;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiTouchDetector extends SingleTouchDetector {
    /**
     * -1 means no pointer is tracked; onTouchEvent then looks up pointer id 0 instead.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiTouchDetector(Context context) {
        super(context);
    }

    @Override
    float getX(MotionEvent ev) {
        try {
            // If reading at the stored index throws, the first pointer's coordinate is used.
            return ev.getX(this.activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    float getY(MotionEvent ev) {
        try {
            return ev.getY(this.activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The active pointer went up: hand over to the other pointer.
                int pointerIndex = PhotoViewUtils.getPointerIndex(ev.getAction());
                if (ev.getPointerId(pointerIndex) == this.activePointerId) {
                    // Only two pointers are considered: if index 0 lifted, index 1 takes over,
                    // otherwise index 0 does.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = ev.getPointerId(newPointerIndex);
                    // Moving the reference point to the new pointer stops the next move from
                    // reporting the gap between the two fingers as a drag.
                    this.lastX = ev.getX(newPointerIndex);
                    this.lastY = ev.getY(newPointerIndex);
                    break;
                }
                break;
        }
        int pointerId;
        if (this.activePointerId == -1) {
            pointerId = 0;
        } else {
            pointerId = this.activePointerId;
        }
        // findPointerIndex gives -1 when the id is absent from this event; getX/getY then fall
        // back.
        this.activePointerIndex = ev.findPointerIndex(pointerId);
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
