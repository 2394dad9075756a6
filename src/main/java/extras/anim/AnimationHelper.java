package extras.anim;

import android.view.animation.Animation;

/**
 * Helpers for view animations.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * An animation listener that does nothing, so callers override only the callbacks they need
     * (ChatActivity hides the follow banner in onAnimationEnd).
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Nothing to do by default.
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Nothing to do by default.
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Nothing to do by default.
        }
    }
}
