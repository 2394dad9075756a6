/*
 * Declares five callbacks that implementers receive: a bitmap with a flag, a bitmap with a url
 * string, an int type for confirm and for reset, and an x,y point whose handler returns a boolean.
 */
package com.nordator.miaoke.ui.videodynamic.camera.listener;

import android.graphics.Bitmap;

public interface CameraListener {

    void showPicture(Bitmap bitmap, boolean b);

    void playVideo(Bitmap bitmap, String url);

    void confirmState(int type);

    void resetState(int type);

    boolean handlerFoucs(float x, float y);
}
