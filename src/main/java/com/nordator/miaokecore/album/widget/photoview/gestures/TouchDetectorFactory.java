/*
 * Picks a touch detector by the running platform level: the single-pointer one below Eclair, the
 * pointer-tracking one below Froyo, and the scale-capable one from Froyo on. The listener is
 * attached before the detector is returned, so callers get it ready for events.
 */
package com.nordator.miaokecore.album.widget.photoview.gestures;

import android.content.Context;
import android.os.Build;

public final class TouchDetectorFactory {
    public static TouchDetector create(Context context, GestureListener listener) {
        TouchDetector touchDetector;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            touchDetector = new SingleTouchDetector(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            touchDetector = new MultiTouchDetector(context);
        } else {
            touchDetector = new ScaleTouchDetector(context);
        }
        touchDetector.setGestureListener(listener);
        return touchDetector;
    }
}
