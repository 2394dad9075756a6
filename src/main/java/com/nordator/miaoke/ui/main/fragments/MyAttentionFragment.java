/*
 * Shows a paged list of entries fetched with getDiscovers and lets the user act on each one.
 * loadData fills the shared mList: reload and setInfo pass a null cursor, which clears the list
 * and refetches it, and loadMore passes the id of the last entry to append the next page. Taps on
 * a row's children are routed by view id to the detail, share, praise, report/delete or profile
 * screens. Each time the fragment becomes visible, a recommend banner may slide in and a
 * five-second timer slides it away. On wifi, a scroll listener starts the first fully visible
 * video when scrolling stops and releases playback once the playing row leaves the visible range.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.DynamicListResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.UserDynamicAdapter;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.users.RecommendFriendsActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.VideoUI;
import com.nordator.miaoke.ui.videodynamic.widgets.WifiUtils;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.popu.DensityUtil;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import common.anim.listener.AnimationListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes row-child taps from the adapter. Fills its list through the cursor-based loadData that the
 * base list callbacks reload and loadMore trigger.
 */
public class MyAttentionFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Handed to the adapter when it is built. loadData and the delete callback change it, then
     * call notifyDataSetChanged so the rows follow.
     */
    private final List<DynamicEntity> mList = new ArrayList<>();
    private UserDynamicAdapter<DynamicEntity> mAdapter;
    /**
     * Id of the entry most recently opened in the share window. onEvent submits a share only when
     * this is nonzero, so it stays 0 until a share window has been opened.
     */
    private int shareId;
    private ShareWindow mShareWindow;
    private QqShare.BaseListener mListener;
    private View ivCloseRecommend;
    private View tvAddRecommend;
    /**
     * Installed version name read in recommendAdd. It stays null if package info is unavailable,
     * and it is what gets stored when the banner is closed with its close button.
     */
    private String versionName;
    /**
     * At most one banner timer lives at a time: recommendAdd cancels the old one before creating
     * another, and hiding or destroying the view cancels it.
     */
    private CountDownTimer mRecommendTimer;

    /**
     * Visible adapter range written by onScrolled, and only on wifi. autoPlayVideo reads
     * visibleCount to decide how many on-screen children to inspect.
     */
    public int firstVisibleItem, lastVisibleItem,visibleCount;

    @Override
    public int setView() {
        return R.layout.fragment_my_attention;
    }

    @Override
    public void initBasic(Bundle basic) {
        super.initBasic(basic);
        // Looked up once here. recommendAdd null-checks both before attaching listeners, so a
        // layout without them just loses those buttons.
        ivCloseRecommend = findViewById(R.id.iv_close_recommend);
        tvAddRecommend = findViewById(R.id.tv_add_recommend);
        // Runs after super.initBasic, because the scroll listener is attached to mRvList and reads
        // linearLayoutManager.
        loadListener();
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        // Registering this fragment means every child click in a row ends up in onItemChildClick
        // with the row position.
        mAdapter = new UserDynamicAdapter<>(mList);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    /**
     * Shows the banner only when the stored version differs from the installed versionName. For
     * example, stored "1.2" with installed "1.3" shows it; closing it with the close button stores
     * "1.3", so later calls hide it. The timer below is restarted on every call, whichever branch
     * ran.
     */
    private void recommendAdd(){
        String versionCode = AppPreferences.getVersionCode(mActivity);
        PackageInfo packageInfo = CommonUtils.getPackageInfo(mActivity);
        if(packageInfo != null){
            versionName = packageInfo.versionName;
        }
        View addView = findViewById(R.id.ll_add_recommend);
        if(addView != null ){
            // If versionName stayed null, equals returns false and the banner is shown.
            if(!versionCode.equals(versionName)){
                addView.clearAnimation();
                addView.setVisibility(View.VISIBLE);
                // Slides the banner from 350dp above its resting place down to it over one second.
                // Tension 1 lets it move slightly past the end before settling.
                TranslateAnimation animation = new TranslateAnimation(0, 0,
                        -DensityUtil.dp2px(mActivity,350), 0);
                animation.setDuration(1000);
                animation.setInterpolator(new OvershootInterpolator(1));
                addView.setAnimation(animation);
                if(ivCloseRecommend != null){
                    // Listeners are attached again on every visible call; each one captures the
                    // addView found in this call.
                    ivCloseRecommend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addView.clearAnimation();
                            TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                                    -DensityUtil.dp2px(mActivity,350));
                            animation.setDuration(1000);
                            animation.setInterpolator(new OvershootInterpolator(-4));
                            addView.setAnimation(animation);
                            animation.setAnimationListener(new AnimationListenerAdapter(){
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    super.onAnimationEnd(animation);
                                    // The view is hidden only when the slide-out ends, so the
                                    // animation stays on screen. Saving versionName here is what
                                    // keeps the banner hidden for this version from now on.
                                    addView.setVisibility(View.GONE);
                                    AppPreferences.setVersionCode(mActivity, versionName);
                                }
                            });
                        }
                    });
                }
                if(tvAddRecommend != null){
                    tvAddRecommend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Leaving through the add button hides the banner without saving the
                            // version, so it comes back the next time the fragment becomes
                            // visible.
                            addView.setVisibility(View.GONE);
                            Intent intent = new Intent(getActivity() , RecommendFriendsActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.activity_int,R.anim.activity_out);
                        }
                    });
                }
            }else {
                addView.setVisibility(View.GONE);
            }
        }
        // Without this, switching visibility quickly would leave several timers, each sliding the
        // banner out.
        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }
        // With the interval equal to the total time, the only regular callback is onFinish, five
        // seconds after start. It slides the banner out but does not save the version, unlike the
        // close button.
        mRecommendTimer = new CountDownTimer(5000, 5000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("CountDownTimer", "onTick");
            }

            @Override
            public void onFinish() {
                // addView is captured from the lookup above and may be null when the layout lacks
                // the banner.
                if (addView == null) {
                    return;
                }
                addView.clearAnimation();
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                        -DensityUtil.dp2px(mActivity,350));
                animation.setDuration(1000);
                animation.setInterpolator(new OvershootInterpolator(-4));
                addView.setAnimation(animation);
                animation.setAnimationListener(new AnimationListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        addView.setVisibility(View.GONE);
                    }
                });
                 }
        }.start();
    }

    @Override
    protected void recyclerViewOtherSetup() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the id of the tapped child. Ids not listed are ignored.
        switch (view.getId()) {

            case R.id.iv_report_delete:
                reportOrDeleteDynamic(position);
                break;
            case R.id.tv_discover_content:
            case R.id.iv_comment:
                goDetail(position);
                break;
            case R.id.iv_share:
                openShare(position, view);
                break;
            case R.id.iv_praise:
                praiseDynamic(position);
                break;
            case R.id.civ_discover_avatar:
                // The avatar case checks both the entry and its creator for null before reading
                // the certification type.
                DynamicEntity discover = (DynamicEntity) getItem(position);
                if (discover != null && discover.getCreate_user() != null) {
                    UserEntity create_user = discover.getCreate_user();
                    int cerType = create_user.getCer_type();
                    // cer_type 0, 10 and 20 open the user home page, 30 opens the project shop by
                    // user id, and any other value does nothing.
                    switch (cerType) {
                        case 0:
                        case 10:
                        case 20:
                            UserHomeActivity.start(mActivity, create_user);
                            break;
                        case 30://项目
                            ProjectShopActivity.startWithUserId(mActivity, String.valueOf(create_user.getUserid()));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.civ_topic_avatar:
                Object o = getItem(position);
                // Same routing as the author avatar, but only the entry's type is checked, not its
                // creator.
                if(o instanceof DynamicEntity){
                    DynamicEntity discover1 = (DynamicEntity) o;
                    UserEntity create_user = discover1.getCreate_user();
                    int cerType = create_user.getCer_type();
                    switch (cerType) {
                        case 0:
                        case 10:
                        case 20:
                            UserHomeActivity.start(mActivity, create_user);
                            break;
                        case 30://项目
                            ProjectShopActivity.startWithUserId(mActivity, String.valueOf(create_user.getUserid()));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.tv_hot_topic_text:
                TextView textView = (TextView) view;
                System.out.println("--------- getSelectionStart = " + textView.getSelectionStart() + "   getSelectionEnd=" + textView.getSelectionEnd());
                // Both selection ends are -1 when the text holds no selection. A tap that left a
                // selection, as link-handling movement methods do, does not also open the detail.
                if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                    goDetail(position);
                }
                break;
        }
    }

    @Override
    protected void onItemClick(int position) {
        goDetail(position);
    }

    /**
     * Entries with a non-empty video url go to the player, with the cover url as the image. If
     * such an entry has no cover, nothing opens. All other entries open the detail screen.
     */
    protected void goDetail(int position) {
        Object o = getItem(position);
        if(o instanceof DynamicEntity){
            DynamicEntity discover = (DynamicEntity) o;
            discover.getMediaList();
            final DynamicEntity.VideoBean video = discover.getVideo();
            String url = "";
            if(video != null && !TextUtils.isEmpty(video.getUrl())){
                DynamicEntity.CoverBean cover = discover.getCover();
                if(cover != null){
                    url = cover.getUrl();
                    PlayVideoActivity.start(mActivity,"",video.getUrl(),url, discover);
                }
            }else {
                HotDynamicDetailActivity.start(mActivity, discover, 12);
            }
        }
    }

    private void commentDynamic(int position) {
        DynamicEntity discover = (DynamicEntity) getItem(position);
        discover.getMediaList();
        HotDynamicDetailActivity.startWithKeyboard(mActivity, discover, true, 0);
    }

    // Action 100 is posted to the event bus when a QQ share completes
    private void onEvent(int action, Object data) {
        // Submits only when a pending share type was recorded (not -1) and a share window has set
        // shareId.
        if (action == 100) {
            int shareType = ShareHelper.getPendingShareId();
            if (shareType != -1 && shareId != 0) {
                Log.e("ShareEvent", "sharetype=" + shareType);
                Log.e("ShareEvent", "shareId=" + shareId);
                ShareHelper.submitShare(shareId, shareType);
            }
        }
    }

    /**
     * Offers one option in a popup. It is delete when the stored user id equals the creator's id,
     * and report otherwise. The chosen string decides the action.
     */
    private void reportOrDeleteDynamic(final int position) {
        final DynamicEntity discover = (DynamicEntity) getItem(position);
        if (discover == null || discover.getCreate_user() == null) {
            return;
        }
        // The list always holds exactly one option, so the popup never offers delete and report
        // together.
        ArrayList<String> strings = new ArrayList<>();
        String userId = AppPreferences.getUserId(mActivity);
        if (userId.equals(discover.getCreate_user().getUserid())) {
            strings.add("删除");
        } else {
            strings.add("举报");
        }
        ListPopup listPopup = new ListPopup(mActivity, strings, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String item, int pos) {
                if (!TextUtils.isEmpty(item) && item.equals("举报")) {
                    ReportActivity.startReportFromDynamic(mActivity, discover);
                } else if (!TextUtils.isEmpty(item) && item.equals("删除")) {
                    ApiClient.getService().deleteDiscover(discover.getId()).enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int statusCode, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                ToastUtils.show(mActivity, "删除成功");
                                // Removes by object rather than position, so rows that moved while
                                // the request was in flight do not lead to the wrong row being
                                // removed.
                                mList.remove(discover);
                                notifyDataSetChanged(false);
                            } else {
                                ToastUtils.show(mActivity, "删除失败");
                            }
                        }
                    });
                }
            }
        });
        listPopup.showPopupWindow();
    }

    /**
     * Praise state 0 sends a praise, and any other state removes it. On success the entry is
     * changed in place and only its row is redrawn. For example, state 0 with count 5 becomes
     * state 1 with count 6. On failure the entry is left unchanged.
     */
    private void praiseDynamic(int position) {
        final DynamicEntity discover = (DynamicEntity) getItem(position);
        if (discover != null && discover.getPraise_state() == 0) {
            ApiClient.getService().praiseDiscover(discover.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int statusCode, MessageResult messageResult) {
                    if (ResultUtils.isOkResult(messageResult)) {
                        ToastUtils.show(mActivity, "点赞成功");
                        discover.setPraise_state(1);
                        discover.setPraise_count(discover.getPraise_count() + 1);
                        mAdapter.notifyItemChanged(position);
                    } else {
                        ToastUtils.show(mActivity, "点赞失败");
                    }
                }
            });
        } else {
            // A null entry also reaches this branch, because the first condition fails on null.
            if(discover == null){
                return;
            }
            ApiClient.getService().deleteDiscoverPraise(discover.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int statusCode, MessageResult messageResult) {
                    if (ResultUtils.isOkResult(messageResult)) {
                        ToastUtils.show(mActivity, "取消赞成功");
                        discover.setPraise_state(0);
                        discover.setPraise_count(discover.getPraise_count() - 1);
                        mAdapter.notifyItemChanged(position);
                    } else {
                        ToastUtils.show(mActivity, "取消赞失败");
                    }
                }
            });
        }
    }

    /**
     * Records the entry id for onEvent. It builds the share window once and reuses it. The QQ
     * listener is replaced on every call, and when a share completes it posts action 100 so
     * onEvent can submit the share.
     */
    private void openShare(int position, View view) {
        DynamicEntity discover = (DynamicEntity) getItem(position);
        if (discover == null) {
            return;
        }
        shareId = discover.getId();
        if (mShareWindow == null) {
            if (mListener == null) {
                mListener = new QqShare.BaseListener(mActivity) {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(mActivity, "分享成功");
                    }
                };
            }
            mShareWindow = new ShareWindow(mActivity);
            mShareWindow.setShareListener(new ShareWindow.ShareWindowListener(mActivity));
        }

        mShareWindow.setQQListener(new QqShare.BaseListener(mActivity) {
            @Override
            public void onComplete(Object o) {
                EventBus.getInstance().post(100, o, EventBus.MODE_CURRENT);
                ToastUtils.show(mActivity, "分享成功");
            }
        });

        DynamicEntity.VideoBean video = discover.getVideo();
        if (video != null && !TextUtils.isEmpty(video.getUrl())) {
            // Entries with a playable video url get the video share content; all others get the
            // plain entry.
            mShareWindow.setShareVideoEntity(discover);
        }else{
            mShareWindow.setShareEntity(discover);
        }
        // Entries of type 2 still load the window with content, but it is not shown.
        if (discover.getType() != 2) {
            mShareWindow.showPopupWindow();
        }
    }

    @Override
    protected void reload() {
        loadData(null);
    }

    @Override
    protected void loadMore() {
        // Uses the last loaded entry's id as the cursor for the next page. If that lookup yields
        // null, no request is sent.
        DynamicEntity discover = (DynamicEntity) getItem(mList.size() - 1);
        if (discover != null) {
            loadData(discover.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Passes activity results on to the share window, so results from screens opened for
        // sharing reach it.
        if (mShareWindow != null) {
            mShareWindow.onActivityResultData(requestCode, resultCode, result);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // recommendAdd runs on every switch to visible, so the banner check and its five-second
        // timer restart each time.
        if (isVisibleToUser) {
           recommendAdd();
        } else if (mRecommendTimer != null) {
            // Cancelling on hide stops onFinish from animating the banner while the fragment is
            // off screen.
            mRecommendTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the view is torn down, so onFinish cannot touch the banner
        // after destruction.
        if (mRecommendTimer != null) {
            mRecommendTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void notifyFragmentChanged() {
        // The global flag is reset before reloading, so one request to reload causes one reload.
        if(App.attentionNeedsReload){
            App.attentionNeedsReload = false;
            reload();
        }
    }

    public void setInfo() {
        // A public way to fetch the first page again with a null cursor.
        loadData(null);
        Log.e("22222", "MyAttention");


    }

    public void loadListener(){
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isDragging = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is checked only when scrolling comes to rest, not while dragging or
                // flinging.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isDragging = true;
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        isDragging = false;
                        autoPlayVideo(recyclerView);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Off wifi, the visible range is not updated and this listener does not release
                // playback.
                if(!WifiUtils.isWifi(mActivity)){
                    return;
                }
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem + 1;

                // A non-negative play position is compared with the visible range. For example,
                // playing position 2 with rows 4..7 visible is outside, so every video is
                // released.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {

                    int position = GSYVideoManager.instance().getPlayPosition();
                    if ((position < firstVisibleItem || position > lastVisibleItem)) {

                        GSYVideoManager.releaseAllVideos();
                    }

                }
            }
        });

    }


    private void autoPlayVideo(RecyclerView view) {
        if(!WifiUtils.isWifi(mActivity)){
            return;
        }
        // getChildAt indexes the views attached on screen, not adapter positions, so index 0 is
        // the topmost visible row.
        RecyclerView.LayoutManager linearLayoutManager = view.getLayoutManager();

        // visibleCount is the number of visible rows, and it stays 0 until the first scroll on
        // wifi. Raising it to 1 makes the loop check at least index 0. With rows 3..6 visible, the
        // count is 4 and indexes 0..3 are checked.
        if (visibleCount == 0) {
            visibleCount = 1;
        }

        for (int i = 0; i < visibleCount; i++) {

            if (linearLayoutManager == null || linearLayoutManager.getChildAt(i) == null ){
                continue;
            }

            if(linearLayoutManager.getChildAt(i).findViewById(R.id.videoplayer) == null){
                continue;
            }

            VideoUI videoUI = (VideoUI) linearLayoutManager.getChildAt(i).findViewById(R.id.videoplayer);

            Rect rect = new Rect();

            videoUI.getLocalVisibleRect(rect);
            int videoheight = videoUI.getHeight();
            // Counts as fully visible only if the local visible rect covers the whole height. For
            // height 400, a rect from 0 to 400 qualifies, but one from 0 to 250 (cut at the
            // bottom) does not.
            if (rect.top == 0 && rect.bottom == videoheight) {
                if (videoUI.getCurrentState() == VideoUI.CURRENT_STATE_NORMAL
                        || videoUI.getCurrentState() == VideoUI.CURRENT_STATE_ERROR) {
                    // Starts playback through the player's own start button, the same path as a
                    // user tap, then turns on looping.
                    videoUI.getStartButton().performClick();
                    videoUI.setLooping(true);
                }
                // Returns after the first fully visible player, even if that player was not in a
                // startable state. So GSYVideoManager.onPause() below runs only when no player in the checked rows
                // is fully visible.
                return;
            }

        }

        // Reached when no inspected row holds a fully visible player, or on a null layout manager.
        // The current playback is then paused.
        GSYVideoManager.onPause();
    }

    /**
     * A null sinceId loads the first page and a non-null one appends the page after that id. The
     * list is cleared inside the callback, so old rows stay visible until the response arrives. An
     * error calls loadFailure and leaves the list as it was.
     */
    protected synchronized void loadData(final Integer sinceId){

        ApiClient.getService().getDiscovers(sinceId).enqueue(new ApiCallback<NormalResult<DynamicListResult>>() {
            @Override
            public void onSuccess(int statusCode, NormalResult<DynamicListResult> dynamicListResult) {
                Log.e("loadData", "loadData");
                if (sinceId == null) {
                    // Turning the empty view off before clearing keeps it from flashing while the
                    // fresh page is added.
                    if (mAdapter != null) {
                        mAdapter.isUseEmpty(false);
                    }
                    mList.clear();
                }
                if (dynamicListResult != null) {
                    DynamicListResult data = dynamicListResult.getData();
                    if (data != null) {
                        // A response with data clears the new-content markers in the main activity
                        // and the main dynamic fragment.
                        if(MainActivity.instance != null){
                            MainActivity.hideDynamicPointer();
                        }
                        if(DynamicInMainFragment.mDynamicInMainFragment != null){
                            DynamicInMainFragment.goneDynamic();
                        }
                        List<DynamicEntity> discovers = data.getDiscovers();
                        // An empty page enables the empty view and refreshes with true. Only when
                        // nothing at all is loaded, as on an empty first page, is the
                        // concern-empty layout set.
                        if (discovers == null || discovers.size() == 0) {
                            if (mAdapter != null) {
                                mAdapter.isUseEmpty(true);
                            }
                            notifyDataSetChanged(true);
                            if (mList.size() == 0) {
                                mAdapter.setEmptyView(R.layout.layout_concer_empty);
                            }

                            return;
                        }
                        mList.addAll(discovers);
                    }
                }
                // Also reached when the response or its data is null; the list then shows whatever
                // is left, which after a first-page load is an empty list.
                notifyDataSetChanged(false);
            }

            @Override
            public void handleError(int code,ErrorResult.ErrorBean errorBean) {
                loadFailure();
            }
        });
    }


}
