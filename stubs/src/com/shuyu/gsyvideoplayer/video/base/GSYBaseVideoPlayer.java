// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video renderer not available here.
// The player view: it inflates the layout of getLayoutId() and looks up the library's view ids by
// name (surface_container, thumb, start, back, fullscreen, loading, layout_bottom,
// bottom_progressbar), adding a plain view of its own where the layout has none. It keeps the
// playback state (url, state, position, duration, looping) and plays in time, without decoding: a
// start goes through "preparing" to "playing", the position advances each second until the
// duration (read from a local file's metadata, else the system property miaoke.video.durationMs,
// default 15000 ms), then the video loops or completes. The picture is a plain black area.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long TICK_MS = 1000;
    private static final long PREPARE_MS = 300;

    /** -1 until the player is set up. */
    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mLooping;
    protected boolean mNeedShowWifiTip = true;
    protected int mPlayPosition = -1;
    protected int mCurrentPosition;
    protected int mDuration;

    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected View mStartButton;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected VideoAllCallBack mVideoAllCallBack;

    /** The player this full-screen or small-window copy was made from. */
    private GSYBaseVideoPlayer mSourcePlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            onPrepared();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_PLAYING) {
                return;
            }
            mCurrentPosition += TICK_MS;
            if (mDuration > 0 && mCurrentPosition >= mDuration) {
                onAutoCompletion();
            } else {
                reportProgress();
                scheduleTick();
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void updateStartImage();

    protected abstract void onClickUiToggle();

    protected abstract void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime);

    protected abstract void setViewShowState(View view, int visibility);

    protected void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mTextureViewContainer = (ViewGroup) find("surface_container", ViewGroup.class);
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTextureViewContainer.addView(new RenderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumbImageViewLayout = (ViewGroup) find("thumb", ViewGroup.class);
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new FrameLayout(context);
            // Just above the picture, below the buttons.
            addView(mThumbImageViewLayout, indexOfChild(mTextureViewContainer) + 1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStartButton = find("start", View.class);
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        }
        mLoadingProgressBar = find("loading", View.class);
        if (mLoadingProgressBar == null) {
            mLoadingProgressBar = new ProgressBar(context);
            mLoadingProgressBar.setVisibility(INVISIBLE);
            addView(mLoadingProgressBar, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        }
        mBackButton = find("back", View.class);
        if (mBackButton == null) {
            mBackButton = new ImageView(context);
            mBackButton.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
            addView(mBackButton, new LayoutParams(dp(48), dp(48), Gravity.TOP | Gravity.START));
        }
        mBottomContainer = (ViewGroup) find("layout_bottom", ViewGroup.class);
        if (mBottomContainer == null) {
            mBottomContainer = new LinearLayout(context);
            mBottomContainer.setVisibility(INVISIBLE);
            addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
        }
        mFullscreenButton = find("fullscreen", View.class);
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }
        mBottomProgressBar = (ProgressBar) find("bottom_progressbar", ProgressBar.class);
        if (mBottomProgressBar == null) {
            mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mBottomProgressBar.setVisibility(INVISIBLE);
            addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
        }
        mBottomProgressBar.setMax(100);

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUiToggle();
            }
        };
        mTextureViewContainer.setOnClickListener(toggle);
        mThumbImageViewLayout.setOnClickListener(toggle);
    }

    /** The view of the given library id name in the inflated layout, if it is of the wanted type. */
    private View find(String idName, Class<? extends View> type) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        View view = findViewById(id);
        return type.isInstance(view) ? view : null;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // ---- what the code sets ----

    /** Returns false when this player already plays the url. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (url != null && url.equals(mUrl)
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING)) {
            return false;
        }
        stopTimers();
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().clearCurrentPlayer(this);
        }
        mUrl = url;
        // The flag is only stored here. In the library it makes the video be cached while it
        // plays.
        mCache = cacheWithPlay;
        mTitle = title;
        mCurrentPosition = 0;
        mDuration = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    // ---- playback ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                if (mNeedShowWifiTip && !isLocalUrl() && !isWifi()) {
                    showWifiDialog();
                } else {
                    startPlayLogic();
                }
                break;
        }
    }

    private void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前非wifi网络，是否继续播放？")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    protected void startPlayLogic() {
        stopTimers();
        GSYVideoManager.instance().setCurrentPlayer(this, mPlayPosition);
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        handler.postDelayed(prepared, PREPARE_MS);
    }

    protected void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mDuration = resolveDuration();
        if (mDuration <= 0) {
            setStateAndUi(CURRENT_STATE_ERROR);
            GSYVideoManager.instance().clearCurrentPlayer(this);
            return;
        }
        startAfterPrepared();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    public void startAfterPrepared() {
        setStateAndUi(CURRENT_STATE_PLAYING);
        onSurfaceUpdated(null);
        reportProgress();
        scheduleTick();
    }

    /** The first picture is shown: the cover gives way to it. */
    public void onSurfaceUpdated(Surface surface) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setViewShowState(mThumbImageViewLayout, INVISIBLE);
        }
    }

    protected void onAutoCompletion() {
        if (mLooping) {
            mCurrentPosition = 0;
            reportProgress();
            scheduleTick();
            return;
        }
        mCurrentPosition = mDuration;
        reportProgress();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        GSYVideoManager.instance().clearCurrentPlayer(this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            stopTimers();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mDuration <= 0) {
                setStateAndUi(CURRENT_STATE_PREPAREING);
                handler.postDelayed(prepared, PREPARE_MS);
            } else {
                setStateAndUi(CURRENT_STATE_PLAYING);
                scheduleTick();
            }
        }
    }

    /** Back to the set-up state: playback stops and the cover shows again. */
    public void onVideoReset() {
        stopTimers();
        mCurrentPosition = 0;
        if (mCurrentState != -1) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    private void reportProgress() {
        int progress = mDuration > 0 ? (int) (100L * mCurrentPosition / mDuration) : 0;
        setProgressAndTime(progress, 0, mCurrentPosition, mDuration);
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        if (isAttachedToWindow()) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void stopTimers() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            scheduleTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Time does not run for a player that is not on screen.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private boolean isLocalUrl() {
        return mUrl != null && (mUrl.startsWith("/") || mUrl.startsWith("file:"));
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private int resolveDuration() {
        if (isLocalUrl()) {
            String path = mUrl.startsWith("file:") ? mUrl.substring("file:".length()).replaceFirst("^//", "") : mUrl;
            if (!new File(path).isFile()) {
                return 0;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (value != null && Integer.parseInt(value) > 0) {
                    return Integer.parseInt(value);
                }
            } catch (RuntimeException e) {
                // Not a readable media file: the configured duration is used.
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // Nothing more to free.
                }
            }
        }
        String configured = System.getProperty("miaoke.video.durationMs");
        try {
            return configured == null ? 15000 : Integer.parseInt(configured.trim());
        } catch (NumberFormatException e) {
            return 15000;
        }
    }

    // ---- full screen and small window ----

    /** A copy of this player over the whole activity; its back and full-screen buttons return. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags are ignored in this stub. In the library they hide the
        // action bar and the status bar while the full-screen copy shows.
        return showCopy(context, true, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A copy of this player in a window of the given size at the bottom right; its back button returns. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return showCopy(getContext(), false, new LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
    }

    private GSYBaseVideoPlayer showCopy(Context context, boolean fullscreen, LayoutParams params) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final GSYBaseVideoPlayer copy = newPlayer(activity, fullscreen);
        if (copy == null) {
            return null;
        }
        stopTimers();
        copy.mSourcePlayer = this;
        copy.mUrl = mUrl;
        copy.mTitle = mTitle;
        copy.mCache = mCache;
        copy.mLooping = mLooping;
        copy.mNeedShowWifiTip = mNeedShowWifiTip;
        copy.mPlayPosition = mPlayPosition;
        copy.mCurrentPosition = mCurrentPosition;
        copy.mDuration = mDuration;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        copy.setBackgroundColor(Color.BLACK);
        content.addView(copy, params);
        copy.setStateAndUi(mCurrentState);
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().setCurrentPlayer(copy, mPlayPosition);
        }
        if (copy.mCurrentState == CURRENT_STATE_PLAYING) {
            copy.scheduleTick();
        }
        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                copy.stopTimers();
                resolveNormalVideoShow(copy, content, copy instanceof GSYVideoPlayer ? (GSYVideoPlayer) copy : null);
            }
        };
        copy.mBackButton.setVisibility(VISIBLE);
        copy.mBackButton.setOnClickListener(back);
        if (fullscreen) {
            copy.mFullscreenButton.setOnClickListener(back);
        }
        return copy;
    }

    /** Back from a full-screen or small-window copy: the copy goes and this player takes its state. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            mCurrentPosition = gsyVideoPlayer.mCurrentPosition;
            mDuration = gsyVideoPlayer.mDuration;
            if (GSYVideoManager.instance().getCurrentPlayer() == gsyVideoPlayer) {
                GSYVideoManager.instance().setCurrentPlayer(this, mPlayPosition);
            }
            setStateAndUi(gsyVideoPlayer.mCurrentState);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                scheduleTick();
            }
        }
    }

    private GSYBaseVideoPlayer newPlayer(Context context, boolean fullscreen) {
        try {
            return getClass().getConstructor(Context.class, Boolean.class).newInstance(context, fullscreen);
        } catch (ReflectiveOperationException e) {
            try {
                return getClass().getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e2) {
                return null;
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The picture area: black, 16:9 inside the player for SCREEN_TYPE_DEFAULT, the whole player else. */
    private static class RenderView extends View {

        RenderView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (GSYVideoType.getShowType() == GSYVideoType.SCREEN_TYPE_DEFAULT && width > 0 && height > 0) {
                if (width * 9 > height * 16) {
                    width = height * 16 / 9;
                } else {
                    height = width * 9 / 16;
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
