/*
 * Shows one video post full screen: it plays either a local file or the post's remote video, and
 * overlays the author, caption, location and the praise, favorite, share and comment controls. The
 * start helper passes paths and an optional post as intent extras. onCreate reads them, and
 * findViews then either plays the local path at once or fetches the post by id, taken from the
 * extra or from a deep-link query parameter; on success it plays the video, binds the text and
 * refreshes the icons. The fetched post in dynamic is the shared state that the praise, favorite,
 * share, follow, delete and popup actions read and change after each successful server call. The
 * activity also observes a shared ObservableData to count shares finished elsewhere, and ties the
 * GSY player to its resume, pause and destroy callbacks.
 */
package com.nordator.miaoke.ui.videodynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageLoader2;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.PraiseEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.DynamicResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.PraiseListResult;
import com.nordator.miaoke.listeners.UserClickListener;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.VideoUI;
import com.nordator.miaoke.ui.videodynamic.widgets.WifiUtils;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.popu.ContentPopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.popu.VideoCommetListPopup;
import com.nordator.miaoke.widgets.popu.VideoWifiPopup;
import com.nordator.miaokecore.bases.StatusBarTintManager;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import razerdp.basepopup.BasePopupWindow;

import retrofit2.Call;

/**
 * Acts as its own click listener for the header and bottom bar. It is also an Observer of the
 * shared ObservableData, registered in onCreate and removed in onDestroy.
 */
public class PlayVideoActivity extends com.nordator.miaoke.bases.AbsActivity implements Observer, View.OnClickListener, com.nordator.miaoke.ui.videodynamic.commentdialog.CommentDialogFragment.CommentItemClickedListener {
    /**
     * 传递数据
     */
    public static void start(Activity activity, String locPath, String url, String thumb, DynamicEntity entity) {
        // Values travel as extras keyed locPath, url, thumb and item, and readIntentExtras reads
        // the same keys. Renaming a key on one side only makes the other side read null.
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra("locPath", locPath);
        intent.putExtra("url", url);
        intent.putExtra("thumb", thumb);
        intent.putExtra("item", entity);
        activity.startActivity(intent);
    }

    @Override
    public Toolbar createToolbar(ViewGroup vp) {
        // No toolbar is created here; the layout provides its own back button and title bar.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // findViews must run first, because initOrientation hands videoPlayer to OrientationUtils
        // and reads its fullscreen button, and both are null before the lookup.
        findViews();
        initOrientation();
    }

    /**
     * 本地地址
     */
    private String locPath;
    /**
     * Remote video URL from the intent, replaced by the post's video URL when a fetch succeeds.
     */
    private String videoUrl;
    private String thumbUrl;
    private DynamicEntity dynamic;
    /**
     * Post handed in by start; only its id is used here, to fetch a fresh copy into dynamic.
     * dynamic stays null until that fetch succeeds, and loadDynamic treats null as the first load.
     */
    private DynamicEntity intentDynamic;
    /**
     * Id of the post to fetch, taken from intentDynamic or parsed from the deep-link query
     * parameter.
     */
    private int articleId;

    private void readIntentExtras() {
        // Missing extras come back as null. Later checks treat null, empty and the literal text
        // "null" all as absent.
        locPath = getIntent().getStringExtra("locPath");
        videoUrl = getIntent().getStringExtra("url");
        thumbUrl = getIntent().getStringExtra("thumb");
        intentDynamic = (DynamicEntity) getIntent().getSerializableExtra("item");
    }

    /**
     * 视频分享按钮
     */
    private ImageView imgVideoShare;

    /**
     * 视频播放控件
     */
    private VideoUI videoPlayer;

    /**
     * 横竖屏切换控制
     */
    private OrientationUtils orientationUtils;

    /**
     * 横竖屏关闭图标
     */
    private ImageView imgBack;

    /**
     * 竖屏所有视图
     */
    private RelativeLayout layoutAll;

    /**
     * 用户头像
     */
    private CircleImageView civAvatar;
    /**
     * wifi播放提示框
     */
    private VideoWifiPopup wifiPopup;

    private void initOrientation() {
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //增加全屏按钮的监听
        videoPlayer.getFullscreenButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // resolveByClick switches between portrait and landscape. onBackPressed
                        // reads the resulting screen type to leave landscape before it closes the
                        // screen.
                        orientationUtils.resolveByClick();
                    }
                }
        );
    }

    private TextView tvComment;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvConcern;
    private TextView tvPraise;
    private TextView tvCollect;
    private TextView tvShareNum;

    private TextView tvContent;
    private TextView tvMore;
    private TextView tvLocate;
    private TextView etComment;
    private ImageView imgShare;
    private ImageView imgComment;
    private ImageView imgPraise;
    private ImageView imgCollect;
    private RelativeLayout layoutTitle;

    /**
     * 视图初始化
     */
    private void findViews() {
        videoPlayer = (VideoUI) findViewById(R.id.videoplayer);
        layoutAll = (RelativeLayout) findViewById(R.id.layout_all);
        layoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgComment = (ImageView) findViewById(R.id.img_comment);
        imgPraise = (ImageView) findViewById(R.id.img_praise);
        imgCollect = (ImageView) findViewById(R.id.img_collect);
        imgVideoShare = (ImageView) findViewById(R.id.img_video_share);
        imgLocate = (ImageView) findViewById(R.id.img_locate);

        civAvatar = (CircleImageView) findViewById(R.id.civ_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvConcern = (TextView) findViewById(R.id.tv_concern);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        tvShareNum = (TextView) findViewById(R.id.tv_shareNum);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvMore = (TextView) findViewById(R.id.tv_more);
        tvLocate = (TextView) findViewById(R.id.tv_locate);
        etComment = (TextView) findViewById(R.id.et_comment);
        imgComment.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgPraise.setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        imgVideoShare.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        etComment.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        civAvatar.setOnClickListener(this);
        tvConcern.setOnClickListener(this);
        // Hides the player's time view and loops playback, so the clip restarts when it ends.
        videoPlayer.setTimeView(View.GONE);
        videoPlayer.setLooping(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Three entry routes are tried in order. A usable local path plays at once with no network
        // load, so dynamic stays null. Otherwise the id comes from the intent entity, and failing
        // that from the deep-link URI. If none applies, nothing is loaded.
        if (!TextUtils.isEmpty(locPath) && !"null".equals(locPath)) {
            playVideo();
        } else {
            if (intentDynamic != null) {
                articleId = intentDynamic.getId();
                loadDynamic();
            } else {
                // 从网页跳转
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String articleId_s = uri.getQueryParameter(getString(R.string.scheme_params_artilce));
                    if (!TextUtils.isEmpty(articleId_s)) {
                        try {
                            // Integer.valueOf throws NumberFormatException for text such as "12a".
                            // The catch only logs it, so a malformed link leaves the screen with
                            // no loaded post.
                            articleId = Integer.valueOf(articleId_s);
                            loadDynamic();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void loadDynamic() {
        // Fetches the post by articleId, checking each nested level (result, data, post) in turn.
        // A missing post switches to the empty state, while a null result or null data does
        // nothing. No failure handler is overridden here.
        ApiClient.getService()
                .getDiscover(articleId) // 获取视频内容
                .enqueue(new ApiCallback<NormalResult<DynamicResult>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<DynamicResult> result) {
                        if (result != null) {
                            DynamicResult r = result.getData();
                            if (r != null) {
                                DynamicEntity discover = r.getDiscover();
                                if (discover != null) {
                                    // Captured before dynamic is overwritten, so the praise list
                                    // loads only on the first successful fetch; later fetches keep
                                    // the existing list.
                                    boolean isFirstLoad = dynamic == null;
                                    dynamic = discover;
                                    DynamicEntity.VideoBean videoBean = dynamic.getVideo();
                                    if (videoBean != null) {
                                        videoUrl = videoBean.getUrl();
                                        // The cover is set to the video URL itself, so playVideo's
                                        // thumbnail loader receives the video address.
                                        thumbUrl = videoUrl;
                                        // playVideo runs only when the post has a video object,
                                        // while bindDynamicInfo and refreshPraiseCollect run
                                        // either way.
                                        playVideo();
                                    }
                                    if (isFirstLoad) {
                                        loadPraiseList();
                                    }
                                    bindDynamicInfo();
                                    refreshPraiseCollect();
                                } else {
                                    showEmptyState();
                                }
                            }
                        }
                    }
                });
    }

    private ShareWindow shareWindow;
    private QqShare.BaseListener qqShareListener;

    private void showShareDialog(View v) {
        // The window is built once and reused. The QQ listener is replaced on every call, so its
        // completion handler reads the current dynamic.
        if (shareWindow == null) {
            if (qqShareListener == null) {
                qqShareListener = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object arg0) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }
            shareWindow = new ShareWindow(activity);
            shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }
        shareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object arg0) {
                // A pending share id of -1 skips reporting. Any other id is reported to the
                // server, and the local count and label grow by one without a reload; for example,
                // a count of 9 shows 10.
                int shareType = ShareHelper.getPendingShareId();
                if (shareType != -1) {
                    Log.e("lyb", "sharetype=" + shareType);
                    ShareHelper.submitShare(dynamic.getId(), shareType);
                    dynamic.setShare_count(dynamic.getShare_count() + 1);
                    tvShareNum.setText(StringUtils.formatCount(dynamic.getShare_count()));
                }
                ToastUtils.show(activity, "分享成功");
            }
        });
        shareWindow.setShareVideoEntity(dynamic);
        // For posts of type 2 the entity is set on the window, but no popup is shown.
        if (dynamic.getType() != 2) {
            shareWindow.showPopupWindow();
        }
    }

    /**
     * Entry for the current user's praise, reused across toggles so that the object added to
     * praiseList on praise is the one removed on unpraise.
     */
    private PraiseEntity myPraise;

    private void togglePraise() {
        if (dynamic == null) {
            return;
        }
        // The request is chosen from the state at click time, and hasPraised is final so the
        // callback applies the opposite state. Example: state 1 with count 5 sends the delete call
        // and, on success, becomes state 0 with count 4.
        final boolean hasPraised = dynamic.getPraise_state() == 1;
        Call<MessageResult> call = hasPraised ?
                ApiClient.getService().deleteDiscoverPraise(dynamic.getId()) : ApiClient.getService().praiseDiscover(dynamic.getId());
        call.enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                // The list is both reloaded from the server and edited locally. When the reload
                // returns it clears and refills praiseList, replacing the local edit.
                loadPraiseList();
                if (hasPraised) {
                    dynamic.setPraise_state(0);
                    dynamic.setPraise_count(dynamic.getPraise_count() - 1);
                    if (myPraise != null) {
                        praiseList.remove(myPraise);
                    }
                    ToastUtils.show(activity, "取消赞成功");
                    refreshPraiseCollect();
                } else {
                    dynamic.setPraise_state(1);
                    dynamic.setPraise_count(dynamic.getPraise_count() + 1);
                    if (myPraise == null) {
                        myPraise = new PraiseEntity();
                    }
                    myPraise.setCreate_time(DateUtils.getCurrentDateString());
                    myPraise.setCreate_user(AppPreferences.getUser(activity));
                    praiseList.add(myPraise);
                    ToastUtils.show(activity, "点赞成功");
                    refreshPraiseCollect();
                }
            }
        });
    }

    /**
     * Final so that async callbacks clear and refill the same instance.
     */
    private final List<PraiseEntity> praiseList = new ArrayList<>();

    private void loadPraiseList() {
        if (dynamic != null) {
            ApiClient.getService()
                    .getDiscoverPraises(dynamic.getId(), null)
                    .enqueue(new ApiCallback<NormalResult<PraiseListResult>>() {
                        @Override
                        public void onSuccess(int code, NormalResult<PraiseListResult> result) {
                            // Cleared before the null checks, so a response with no data leaves an
                            // empty list rather than the old entries.
                            praiseList.clear();
                            if (result != null) {
                                PraiseListResult r = result.getData();
                                if (r != null) {
                                    praiseList.addAll(r.getPraises());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 播放
     */
    private void playVideo() {
        // A remote URL takes precedence over a local path. The remote case shows the info overlay;
        // the local case hides it, since there are no post details to show. If neither is usable,
        // setUp is skipped, but the remaining setup still runs.
        if (!TextUtils.isEmpty(videoUrl) && !"null".equals(videoUrl)) {
            layoutAll.setVisibility(View.VISIBLE);
            videoPlayer.setUp(videoUrl, true, "");
        } else {
            if (!TextUtils.isEmpty(locPath) && !"null".equals(locPath)) {
                videoPlayer.setUp(locPath, true, "");
                layoutAll.setVisibility(View.GONE);
            }
        }
        // Applied on every call, including the call made after each successful fetch.
        videoPlayer.changeStartButtonSize((int) getResources().getDimension(R.dimen.x120));
        //禁止wifi提示
        videoPlayer.setNeedShowWifiTip(false);
        //默认比例显示
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        //封面
        if (!TextUtils.isEmpty(thumbUrl)) {
            // A new ImageView is created on each call and handed to the player as its cover image.
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.getInstance().load(this, thumbUrl, imageView, R.mipmap.default_image);
            videoPlayer.setThumbImageView(imageView);
        }
        // Autoplay rules: a local file always starts, Wi-Fi always starts, and a mobile network
        // starts only after the user has confirmed once (mobileDataPlayConfirmed == 1). Otherwise the
        // confirmation popup decides.
        if (!TextUtils.isEmpty(locPath) && !"null".equals(locPath)) {
            //直接自动播放
            videoPlayer.getStartButton().performClick();
        } else if (WifiUtils.isWifi(activity)) {
            //开始自动播放
            App.dataWarningShown = 0;
            videoPlayer.getStartButton().performClick();
        } else if (App.mobileDataPlayConfirmed == 1) {
            // dataWarningShown keeps the data-usage toast to once until a Wi-Fi play resets it, while
            // playback still starts every time.
            if (App.dataWarningShown == 0) {
                App.dataWarningShown = 1;
                ToastUtils.show(activity, "正在使用非WiFi网络播放，" +
                        "将消耗您的流量");
            }
            videoPlayer.getStartButton().performClick();
        } else {
            // Any earlier popup reference is dropped, so each call that reaches this branch builds
            // and shows its own popup.
            if (wifiPopup != null) {
                wifiPopup = null;
            }
            wifiPopup = new VideoWifiPopup(activity, new VideoWifiPopup.WifiSureClickListener() {
                @Override
                public void onSureClick(View view) {
                    // Confirming starts playback and sets the static flag. While the process
                    // lives, later plays on mobile data then take the branch above without asking
                    // again.
                    videoPlayer.getStartButton().performClick();
                    App.mobileDataPlayConfirmed = 1;
                    wifiPopup.dismiss();
                }
            });
            if (!wifiPopup.isShowing()) {
                wifiPopup.showPopupWindow();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before super.onCreate. If the base class runs initData during creation,
        // findViews then already sees locPath and intentDynamic instead of nulls.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        dynamicObservable = ObservableData.getInstance();
        // The shared observable keeps a reference to every registered observer, so onDestroy must
        // remove this one.
        dynamicObservable.addObserver(this);
    }

    /**
     * Time of the last handled share event, in milliseconds. It starts at 0, so the first event
     * always passes the one-second check.
     */
    private double lastShareClickTime;

    @Override
    public void update(Observable o, Object arg) {
        // The notification argument is cast to Integer, and only event type 1 is handled here.
        int eventType = (Integer) arg;
        if (eventType == 1) {
            double currentClickTime = Calendar.getInstance().getTimeInMillis();
            // Events less than 1000 ms after the last handled one are dropped. Example: events at
            // 5000 and 5600 ms count once, and one at 6200 ms counts again because 6200 - 5000 =
            // 1200.
            if (currentClickTime - lastShareClickTime > 1000) {
                lastShareClickTime = currentClickTime;
                int shareType = ShareHelper.getPendingShareId();
                // A null dynamic or an id of 0 is treated as not loaded and skips submission.
                if (shareType != -1 && dynamic != null && dynamic.getId() != 0) {
                    Log.e("lyb", "sharetype=" + shareType);
                    Log.e("lyb", "mDynamic.getId()=" + dynamic.getId());
                    ShareHelper.submitShare(dynamic.getId(), shareType);
                    dynamic.setShare_count(dynamic.getShare_count() + 1);
                    tvShareNum.setText(StringUtils.formatCount(dynamic.getShare_count()));
                }
            }
        }
    }

    /**
     * Copies the post into the header and caption views. It is called after each fetch and after
     * each follow result, so every branch sets its view completely.
     */
    private void bindDynamicInfo() {
        //动态信息
        UserEntity create_user = dynamic.getCreate_user();
        if (create_user != null) {
            String nickname = create_user.getNickname();
            // A non-empty remark is shown in place of the nickname.
            if (!TextUtils.isEmpty(create_user.getRemark())) {
                tvName.setText(create_user.getRemark());
            } else {
                tvName.setText(nickname);
            }
            // The avatar URL passes through insertSuffix with "-320" before it is loaded.
            String avatar = CommonUtils.insertSuffix(create_user.getAvatar(), "-320");
            ImageUtils.loadAvatar(civAvatar, avatar);
            // The green follow action appears only when the author is not followed, is not the
            // current user, and the post type is not 2. The author sees the button hidden, and
            // everyone else sees the followed style, including non-followed authors of type-2
            // posts.
            if (create_user.getFollow_state() == 0
                    && AppPreferences.getUserId(activity).equals(create_user.getUserid()) == false && dynamic.getType() != 2) {
                tvConcern.setText("关注");
                tvConcern.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_round_r20));
                tvConcern.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
            } else {
                if (AppPreferences.getUserId(activity).equals(create_user.getUserid())) {
                    tvConcern.setVisibility(View.INVISIBLE);
                } else {
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                    tvConcern.setBackground(ContextCompat.getDrawable(activity, R.drawable.ffffff_round_r20));
                }
            }
        }
        if (TextUtils.isEmpty(dynamic.getWmsg())) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        TagSpanUtils.setTagText(activity, dynamic.getWmsg(), tvContent);
        // The more link appears only when the caption spans more than two lines; tapping it opens
        // ContentPopup with the full post.
        if (tvContent.getLineCount() > 2) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
        String address = dynamic.getAddress();
        if (!TextUtils.isEmpty(address)) {
            imgLocate.setVisibility(View.VISIBLE);
            tvLocate.setVisibility(View.VISIBLE);
            tvLocate.setText(address);
        } else {
            imgLocate.setVisibility(View.GONE);
            tvLocate.setVisibility(View.GONE);
        }
        // A zero count shows the word label instead of 0.
        if (dynamic.getShare_count() == 0) {
            tvShareNum.setText("分享");
        } else {
            tvShareNum.setText(StringUtils.formatCount(dynamic.getShare_count()));
        }
        tvTime.setText(DateUtils.getRelativeDateTimeLabel(dynamic.getCreate_time()));
        // The comment count is shown raw, and praise uses the suffixed format.
        // refreshPraiseCollect, which loadDynamic runs right after this method, rewrites tvPraise
        // with formatCount and no suffix.
        tvComment.setText("" + dynamic.getComment_count());
        tvPraise.setText(StringUtils.formatCountWithSuffix(dynamic.getPraise_count(), "个赞"));
    }

    private ContentPopup contentPopup;
    private VideoCommetListPopup commentPopup;
    private ImageView imgLocate;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The comment field and the comment icon both open the comment popup and differ only
            // in the third argument, "show" versus null. The field is cleared on dismiss, so
            // onConfigurationChanged only touches a popup that is still open.
            case R.id.et_comment:
                commentPopup = new VideoCommetListPopup(
                        this, dynamic, "show");
                commentPopup.showPopupWindow();
                commentPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        commentPopup = null;
                    }
                });
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                showMorePopup();
                break;
            case R.id.img_video_share://分享
                showShareDialog(imgVideoShare);
                break;
            case R.id.img_collect://收藏
                toggleCollect();
                break;
            case R.id.img_comment:
                commentPopup = new VideoCommetListPopup(
                        this, dynamic, null);
                commentPopup.showPopupWindow();
                commentPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        commentPopup = null;
                    }
                });
                break;
            case R.id.img_praise:
                togglePraise();
                break;
            case R.id.tv_more:
                contentPopup = new ContentPopup(this, dynamic);
                contentPopup.showPopupWindow();
                break;
            case R.id.civ_avatar:
                // cer_type 0, 10 and 20 open the user home, and 30 opens the shop by user id. Any
                // other value does nothing.
                switch (dynamic.getCreate_user().getCer_type()) {
                    case 0:
                    case 10:
                    case 20:
                        //UserHomeActivity普通用户个人主页
                        UserHomeActivity.start(activity, dynamic.getCreate_user());
                        break;
                    case 30:
                        //ProjectShopActivity商家个人主页
                        ProjectShopActivity.startWithUserId(activity, String.valueOf(dynamic.getCreate_user().getUserid()));
                        break;
                }
                break;
            case R.id.tv_concern:
                // The follow presenter is created once and rebinds the header from dynamic
                // whenever a follow result arrives.
                if (followListener == null) {
                    followListener = new FollowPresenter() {
                        @Override
                        public void onResult(ValueHolder holder) {
                            bindDynamicInfo();
                        }
                    };
                }
                if (dynamic != null) {
                    followListener.onUserClick(activity, v, dynamic.getCreate_user());
                }
                break;
            default:
                break;
        }
    }

    private void toggleCollect() {
        if (dynamic == null) {
            return;
        }
        // Same pattern as togglePraise: the request is chosen from the state at click time, and on
        // success the local favorite flag flips and the icons refresh. No favorite count is kept.
        final boolean hasCollected = dynamic.getFavorite_state() == 1;
        Call<MessageResult> call = hasCollected ?
                ApiClient.getService().deleteDiscoverFavorite(dynamic.getId(), 0) : ApiClient.getService().favoriteDiscover(dynamic.getId());
        call.enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                if (hasCollected) {
                    dynamic.setFavorite_state(0);
                    ToastUtils.show(activity, "取消收藏成功");
                    refreshPraiseCollect();
                } else {
                    dynamic.setFavorite_state(1);
                    ToastUtils.show(activity, "收藏成功");
                    refreshPraiseCollect();
                }
            }
        });
    }

    private void refreshPraiseCollect() {
        if (dynamic != null) {
            // State 1 shows the green praise or favorite icon; any other value shows the plain
            // icon.
            imgPraise.setImageResource(dynamic.getPraise_state() == 1 ? R.mipmap.video_praise_green_icon :
                    R.mipmap.video_praise_icon);
            imgCollect.setImageResource(dynamic.getFavorite_state() == 1 ? R.mipmap.video_collect_green_icon :
                    R.mipmap.video_collect_icon);
            tvCollect.setText(dynamic.getFavorite_state() == 1 ? "已收藏" : "收藏");
        }
        tvPraise.setText(StringUtils.formatCount(dynamic.getPraise_count()));
    }

    private UserClickListener followListener;

    /*弹出投诉,举报删除功能*/
    private void showMorePopup() {
        ArrayList<String> list = new ArrayList<>();
        // The single menu item is delete for the author and report for anyone else. The selection
        // is matched by that same text, so the label and the comparison must stay in step.
        list.add(AppPreferences.getUserId(this).equals(dynamic.getCreate_user().getUserid()) ? "删除" : "举报");
        ListPopup listPopup = new ListPopup(
                this, list,
                new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String selected, int position) {
                        if (!TextUtils.isEmpty(selected) && selected.equals("删除")) {
                            deleteDynamic();
                        } else if (!TextUtils.isEmpty(selected) && selected.equals("举报")) {
                            ReportActivity.startReportFromDynamic(PlayVideoActivity.this, dynamic);
                        }
                    }
                });
        listPopup.showPopupWindow();
    }

    /*删除《我的视频的功能》*/
    private void deleteDynamic() {
        if (dynamic != null) {
            ApiClient.getService().deleteDiscover(dynamic.getId())
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult result) {
                            // On an OK result the activity returns RESULT_OK to its caller and
                            // closes; otherwise it stays open and shows a failure toast.
                            if (ResultUtils.isOkResult(result)) {
                                ToastUtils.show(PlayVideoActivity.this, "删除成功");
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.show(PlayVideoActivity.this, "删除失败");
                            }
                        }
                    });
        }
    }

    /*显示动态缺省页*/
    private void showEmptyState() {
        // Swaps the content container for the empty view and its title bar, recolors the status
        // bar and wires the empty view's back button. A NullPointerException from a missing view
        // is caught and logged, and leaves the steps before it applied.
        try {
            findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_empty_title).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_noEmpty).setVisibility(View.GONE);
            showColorStatusBar(R.color.color_title_background);
            StatusBarUtils.setLightStatusBar(activity, true);
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected StatusBarTintManager createHelper() {
        // Gives the base class a tint manager with a transparent background color.
        return StatusBarTintManager.create(activity, true, false).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the overlay, switches the back icon to the close icon and dismisses any
        // open comment or caption popup. Portrait restores the overlay only when no local path was
        // given, matching playVideo, which hides it for local files.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("lyb", "1");
            if (layoutAll != null) {
                layoutAll.setVisibility(View.GONE);
                imgBack.setImageDrawable(getResources().getDrawable(R.mipmap.video_change_close));
            }
            if (commentPopup != null) {
                commentPopup.dismiss();
                commentPopup = null;
            }
            if (contentPopup != null) {
                contentPopup.dismiss();
                contentPopup = null;
            }
        } else {
            if (TextUtils.isEmpty(locPath) || "null".equals(locPath)) {
                if (layoutAll != null) {
                    imgBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_return_white));
                    layoutAll.setVisibility(View.VISIBLE);
                }
            }
            Log.e("lyb", "2");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared GSY player together with the activity; onPause pauses it the same
        // way.
        GSYVideoManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared observable, releases every GSY player and resets the global
        // show type. It then detaches the orientation listener and closes any popup that is still
        // showing.
        dynamicObservable.deleteObserver(this);
        GSYVideoManager.releaseAllVideos();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.dismiss();
        }
        if (contentPopup != null && contentPopup.isShowing()) {
            contentPopup.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share window, if one has been created.
        if (shareWindow != null) {
            shareWindow.onActivityResultData(requestCode, resultCode, data);
        }
    }

    /**
     * Shared observable obtained in onCreate, kept so that onDestroy can remove this observer.
     */
    private ObservableData dynamicObservable;
}
