// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video renderer not available here.
// Turns the activity between portrait and landscape for its player: on a click (resolveByClick),
// and when the device is turned while the player plays, until releaseListener.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private Activity activity;
    private GSYBaseVideoPlayer player;
    private OrientationEventListener orientationListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (OrientationUtils.this.activity == null || degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean playing = OrientationUtils.this.player != null
                        && OrientationUtils.this.player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
                if ((degrees >= 0 && degrees <= 30) || degrees >= 330) {
                    if (screenType != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (playing && ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300))) {
                    // Both sideways ranges request the same landscape orientation in this stub.
                    // The library asks for reverse landscape on one side so that the picture stays
                    // upright.
                    if (screenType != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
        orientationListener.enable();
    }

    private void setScreenType(int type) {
        screenType = type;
        if (activity != null) {
            activity.setRequestedOrientation(type);
        }
    }

    /** Landscape from portrait, portrait from landscape. */
    public void resolveByClick() {
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setScreenType(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public int getScreenType() {
        return screenType;
    }

    public void releaseListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        activity = null;
        player = null;
    }
}
