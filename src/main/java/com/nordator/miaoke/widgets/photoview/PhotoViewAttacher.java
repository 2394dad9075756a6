package com.nordator.miaoke.widgets.photoview;

import android.view.View;

/**
 * Callbacks of the zoomable PhotoView.
 */
public class PhotoViewAttacher {

    /** A single tap on the picture, at view coordinates x, y. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
