/*
 * Callback contract receiving drag deltas, fling start points with velocities, and scale factors
 * with their focus points.
 */
package com.nordator.miaokecore.album.widget.photoview.gestures;

public interface GestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
