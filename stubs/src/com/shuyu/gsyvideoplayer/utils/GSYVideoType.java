// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video renderer not available here.
// The global scaling of the video picture: SCREEN_TYPE_DEFAULT fits a 16:9 picture inside the
// player, SCREEN_TYPE_FULL fills the whole player.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {

    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
