// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video renderer not available here.
// The one media engine shared by all players: it keeps which player plays now (starting one
// player resets the one before), and pauses, resumes or releases it for the activity.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager instance;

    private GSYBaseVideoPlayer current;
    private int playPosition = -1;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** The list position of the player that plays now, or -1 when none was recorded. */
    public int getPlayPosition() {
        return playPosition;
    }

    /** Makes the player the one that plays; the player that played before is reset. */
    public void setCurrentPlayer(GSYBaseVideoPlayer player, int position) {
        GSYBaseVideoPlayer previous = current;
        current = player;
        playPosition = player == null ? -1 : position;
        if (previous != null && previous != player) {
            previous.onVideoReset();
        }
    }

    /** Forgets the player, when it stopped by itself. */
    public void clearCurrentPlayer(GSYBaseVideoPlayer player) {
        if (current == player) {
            current = null;
            playPosition = -1;
        }
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return current;
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = instance().current;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        GSYBaseVideoPlayer player = instance().current;
        if (player != null) {
            player.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        instance().setCurrentPlayer(null, -1);
    }
}
