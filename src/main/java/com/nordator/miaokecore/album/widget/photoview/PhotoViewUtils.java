package com.nordator.miaokecore.album.widget.photoview;

import android.view.MotionEvent;

public final class PhotoViewUtils {
    private PhotoViewUtils() {
    }

    /**
     * Index of the pointer that an ACTION_POINTER_DOWN / ACTION_POINTER_UP action is about.
     */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
