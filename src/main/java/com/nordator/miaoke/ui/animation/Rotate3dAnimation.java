package com.nordator.miaoke.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 描述: 3D旋转动画
 */

public class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    /**
     * Created in initialize(), so applyTransformation must not run before it.
     */
    private Camera camera;
    private OnHalfTurnListener listener;
    private boolean flipped = false;

    /**
     * Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, defined by a pair
     * of X and Y coordinates, called centerX and centerY.
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees   the end angle of the 3D rotation
     * @param centerX     the X center of the 3D rotation
     * @param centerY     the Y center of the 3D rotation
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees,float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Angle of rotation for the current interpolated time.
        final float fromDegrees = this.fromDegrees;

        // Linear interpolation, e.g. from 0 to 180 at time 0.5 gives 90.
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // Paired with restore() so that rotations do not accumulate from frame to frame.
        camera.save();

        // Past ±90 the back face would show. An offset of 180 turns it forward again, e.g. 120
        // becomes 300, which looks the same as -60.
        if (degrees > 90.0f || degrees < -90.0f) {
            // flipped is never cleared, so the half-turn callback fires at most once per instance.
            if (!flipped) {
                if (listener != null) {
                    listener.onHalfTurn();
                }
                flipped = true;
            }
            //翻转后调整一下180度的起始角度
            if(degrees > 0){
                camera.rotateY(degrees + 270F - 90);
            } else if (degrees < 0) {
                camera.rotateY(degrees + 90F + (-270));
            }


        } else {
            camera.rotateY(degrees);
        }

        camera.getMatrix(matrix);

        camera.restore();


        // Moves the pivot from the top-left corner to (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();

    }
    public interface OnHalfTurnListener {
        /**
         * 半周
         */
        void onHalfTurn();
    }
}
