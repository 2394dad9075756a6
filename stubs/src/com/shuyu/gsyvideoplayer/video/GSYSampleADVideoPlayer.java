// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video renderer not available here.
// The player that may play an advert before the video. Set up with one url (setUp) it plays only
// the video, so it is never in the advert part: the "skip advert" view (library id jump_ad) shows
// only while an advert plays after the first preparation.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public abstract class GSYSampleADVideoPlayer extends GSYVideoPlayer {

    protected View mJumpAd;
    /** True once a url of this player has been prepared. */
    protected boolean isFirstPrepared;
    /** True while the advert plays. */
    protected boolean isAdModel;

    public GSYSampleADVideoPlayer(Context context) {
        super(context);
    }

    public GSYSampleADVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYSampleADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        int id = getResources().getIdentifier("jump_ad", "id", context.getPackageName());
        if (id != 0) {
            mJumpAd = findViewById(id);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        changeAdUIState();
    }

    @Override
    protected void onPrepared() {
        isFirstPrepared = true;
        super.onPrepared();
    }

    protected void changeAdUIState() {
        if (mJumpAd != null) {
            mJumpAd.setVisibility(isFirstPrepared && isAdModel ? VISIBLE : GONE);
        }
    }

    /** Skips the advert and plays the video; false when no advert plays. */
    public boolean playNext() {
        if (!isAdModel) {
            return false;
        }
        isAdModel = false;
        startPlayLogic();
        return true;
    }
}
