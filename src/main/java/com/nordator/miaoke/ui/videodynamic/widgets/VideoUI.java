/*
 * A video player built on GSYVideoPlayer's ad-sample player with the video_layout layout. It shows
 * the time remaining in its own text view and loads a cover frame with Glide. A tap can be sent to
 * an outside listener. The overrides called on player state changes (prepare, play, start image,
 * ad UI) each re-hide the base bottom container and the layout's own bottom bar and progress bar,
 * so these controls never appear. The cover image stays until the video surface updates.
 * Fullscreen and small-window copies are new VideoUI instances, so the cover URL and placeholder
 * are stored and applied again to the fullscreen copy.
 */
package com.nordator.miaoke.ui.videodynamic.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordator.miaoke.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

public class VideoUI extends GSYSampleADVideoPlayer {

    /**
     * Cover URL and placeholder resource from the last loadCoverImage call, kept so the fullscreen
     * copy can load the same cover.
     */
    String mCoverOriginUrl;
    ImageView mCoverImage;
    int mDefaultRes;
    private ProgressBar bottom_progressbar;
    private LinearLayout layout_bottom;
    private ImageView start;
    private TextView tv_videotime;

    public VideoUI(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoUI(Context context) {
        super(context);
    }

    public VideoUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void changeAdUIState() {
        super.changeAdUIState();
        // The skip-ad button is visible only in ad mode after the first prepare.
        if (mJumpAd != null)
            mJumpAd.setVisibility(isFirstPrepared && isAdModel ? View.VISIBLE : View.GONE);

        mBottomContainer.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);

    }

    /**
     * Binds the extra views from video_layout. Every other override here uses them, so they exist
     * only after this has run.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        mJumpAd = this.findViewById(R.id.jump_ad);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        start = (ImageView) findViewById(R.id.start);
        tv_videotime = (TextView) findViewById(R.id.tv_videotime);
        bottom_progressbar = (ProgressBar) findViewById(R.id.bottom_progressbar);

        mCoverImage = (ImageView) findViewById(R.id.thumbImage);


        if (mJumpAd != null)
            mJumpAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skipping the ad moves on to the next queued video.
                    playNext();
                }
            });

        // -1 为播放器尚未设置状态时的初始值
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            // The cover layout is shown while nothing is playing or after an error.
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        mBottomContainer.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout;
    }

    //正常
    @Override
    protected void resolveNormalVideoShow(View oldF,
                                          ViewGroup vp,
                                          GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        Log.e("qmx", "resolveNormalVideoShow");
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The first surface update means frames are drawing, so the cover is hidden here.
        // setViewShowState lets no other path hide it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }


    public void setAllTime(String time) {
        tv_videotime.setText(time);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // Shows the remaining time, not the elapsed time, as minutes:seconds. For example, total
        // 95000 ms and current 20000 ms leave 75 s, shown as "1:15". With 65 s left, 5 is under
        // 10, so the text is "1:05".
        int secondsLeft = totalTime / 1000 - currentTime / 1000;
        if (totalTime / 1000 >= 10 && secondsLeft % 60 >= 10) {
            tv_videotime.setText(secondsLeft / 60 + ":" + secondsLeft % 60);
        } else {
            tv_videotime.setText(secondsLeft / 60 + ":0" + secondsLeft % 60);
        }
    }

    /**
     * 手动设置时间视图是否显示  默认显示  要隐藏时 请手动调用此方法 假若传View.GONE
     *
     * @param visibility
     */
    public void setTimeView(int visibility) {
        tv_videotime.setVisibility(visibility);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The base class builds the fullscreen player from this class, so the cast holds and the
        // stored cover is loaded into it.
        VideoUI sampleVideo = (VideoUI) gsyBaseVideoPlayer;
        sampleVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        return gsyBaseVideoPlayer;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the cover layout are dropped, so only onSurfaceUpdated hides it.
        // Requests to show it pass to the base class.
        mBottomContainer.setVisibility(View.GONE);
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);

    }


    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        layout_bottom.setVisibility(View.INVISIBLE);
        bottom_progressbar.setVisibility(View.GONE);
        mBackButton.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    /**
     * 改变start按钮的大小，不然没加载的时候有点碍眼
     *
     * @param height
     */
    public void changeStartButtonSize(int height) {
        // The same LayoutParams objects are changed in place, making the start button and the
        // loading spinner squares with the given side.
        ViewGroup.LayoutParams lp = mStartButton.getLayoutParams();
        lp.height = height;
        lp.width = height;
        lp = mLoadingProgressBar.getLayoutParams();
        lp.height = height;
        lp.width = height;
    }

    //加载封面
    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;
        // frame(1000000) asks Glide for the frame at one second (the value is in microseconds)
        // when the URL is a video. The resource is both placeholder and error image.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(res)
                        .placeholder(res))
                .load(url)
                .into(mCoverImage);

    }

    @Override
    protected void updateStartImage() {
        mBottomContainer.setVisibility(View.GONE);
        // With ENPlayView the button hides while playing and shows in every other state. With a
        // plain ImageView the same icon is used in all states, and the view is only hidden while
        // playing.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
                enPlayView.setVisibility(View.INVISIBLE);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
                enPlayView.setVisibility(View.VISIBLE);
            } else {
                enPlayView.pause();
                enPlayView.setVisibility(View.VISIBLE);
            }
        } else if (mStartButton instanceof ImageView) {
            final ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.attention_play_icon);
                imageView.setVisibility(View.INVISIBLE);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.attention_play_icon);
            } else {
                imageView.setImageResource(R.mipmap.attention_play_icon);
            }
        }

        mBackButton.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.INVISIBLE);
        bottom_progressbar.setVisibility(View.GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        mBottomProgressBar.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.INVISIBLE);
        bottom_progressbar.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // On completion the countdown shows 0:00 instead of the last value computed.
        tv_videotime.setText("0:00");

    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        layout_bottom.setVisibility(View.INVISIBLE);
        bottom_progressbar.setVisibility(View.GONE);
        mBackButton.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        setViewShowState(mBottomContainer, INVISIBLE);
    }

    /**
     * Callback for a single tap on the player. While set, it replaces the default tap handling.
     */
    public interface OneClickListenr {
        void hasOneClick();
    }

    public OneClickListenr mOneClickListen;

    public void setOneClickListenr(OneClickListenr mOneClickListen) {
        this.mOneClickListen = mOneClickListen;
    }

    /**
     * Without a listener, a tap first releases every video managed by GSYVideoManager and then
     * runs the base toggle.
     */
    @Override
    protected void onClickUiToggle() {
        if (mOneClickListen != null) {
            mOneClickListen.hasOneClick();
        } else {
            GSYVideoManager.releaseAllVideos();
            super.onClickUiToggle();
        }
    }


    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        //下面这里替换成你自己的强制转化
        VideoUI sampleVideo = (VideoUI) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window copy gets no start button: it is hidden and its field is cleared.
        sampleVideo.mStartButton.setVisibility(GONE);
        sampleVideo.mStartButton = null;
        return sampleVideo;
    }
}
