/*
 * Checks whether the default camera can be used by opening it and releasing it again; any
 * exception from the check comes back as false rather than being thrown.
 */
package com.nordator.miaoke.commons;

import android.hardware.Camera;

public class CameraUtils {
    public static boolean isCameraAccessible() {
        Camera mCamera = null;
        boolean isCameraAccessible;
        try {
            // 会抛出 RuntimeException:
            //   Fail to connect to camera service
            mCamera = Camera.open();
            // Reading the parameters and writing them back unchanged tests more than a bare open.
            // Camera.open() returns null when there is no back-facing camera, and the
            // NullPointerException that follows is caught too, giving false.
            Camera.Parameters parameters = mCamera.getParameters();
            mCamera.setParameters(parameters);
            isCameraAccessible = true;
        } catch (Exception e) {
            isCameraAccessible = false;
        }
        // The release sits outside the try, so a camera that opened before a later step failed is
        // still freed.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCameraAccessible;
    }

    public static boolean isCameraOpenable() {
        boolean result;
        try {
            // 会抛出 RuntimeException: Fail to connect to camera service
            Camera mCamera = Camera.open();
            mCamera.release();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
