// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video renderer not available here.
// Callbacks a player reports its playback to.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
