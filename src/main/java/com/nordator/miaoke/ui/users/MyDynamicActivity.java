/*
 * Lists the signed-in user's own dynamics page by page and reacts to taps on each row's child
 * views: share, praise, play or open the detail screen, open the creator's page, and a delete or
 * report menu. Paging passes the id of the last loaded item as a cursor, with null meaning the
 * first page. A scroll listener records the visible range on Wi-Fi and stops the playing video
 * once its row leaves that range. When scrolling stops, it starts the first fully visible player.
 * Detail screens opened with requestCode cause a full reload when they return RESULT_OK.
 */
package com.nordator.miaoke.ui.users;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.ResultUtils;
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
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.VideoUI;
import com.nordator.miaoke.ui.videodynamic.widgets.WifiUtils;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态 界面
 */

public class MyDynamicActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in createAdapter over dynamicList, so changes to the list show once the adapter is
     * notified.
     */
    private UserDynamicAdapter<DynamicEntity> dynamicAdapter;
    /**
     * Backing list shared with the adapter; loadDynamics appends to it or clears it, and delete
     * removes from it.
     */
    private final List<DynamicEntity> dynamicList = new ArrayList<>();
    /**
     * Built on the first share and then reused; once it exists, onActivityResult forwards results
     * to it.
     */
    private ShareWindow shareWindow;
    private QqShare.BaseListener qqShareListener;
    /**
     * Request code for detail screens; a RESULT_OK reply with this code reloads the list from the
     * first page.
     */
    private final int requestCode = 123;

    /**
     * These are updated only in onScrolled while on Wi-Fi. visibleCount is the number of visible
     * rows, both ends counted; first 3 and last 5 give 3.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int visibleCount;


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        setTitle("我的动态");

        // The empty view is attached but kept off until a load returns no items, so it does not
        // show before the first page arrives.
        if (dynamicAdapter != null) {
            dynamicAdapter.setEmptyView(R.layout.layout_empty_my_dynamic);
            dynamicAdapter.isUseEmpty(false);
        }
        addScrollListener();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        dynamicAdapter = new UserDynamicAdapter<>(dynamicList);
        dynamicAdapter.setAutoPlay(true);
        dynamicAdapter.setOnItemChildClickListener(this);
        return dynamicAdapter;
    }

    @Override
    protected void loadData() {
        loadDynamics(null);
    }

    @Override
    protected void onLoadMore() {
        // The id of the last loaded item is the cursor; for example, if the last loaded dynamic
        // has id 57, the next request passes 57 as lastId. With an empty list there is no cursor,
        // so the load is reported as failed and no request is sent.
        if (dynamicList.size() > 0) {
            loadDynamics(dynamicList.get(dynamicList.size() - 1).getId());
        } else {
            onLoadMoreFailed();
        }
    }

    @Override
    protected void onItemClick(int position) {
        openDynamicDetail(position);
    }

    private void loadDynamics(final Integer lastId) {
        String userId = AppPreferences.getUserId(activity);
        ApiClient.getService().getUserDiscovers(userId
                , lastId).enqueue(new ApiCallback<NormalResult<DynamicListResult>>() {
            // Any error ends the loading state as failed.
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(int code, NormalResult<DynamicListResult> result) {
                // A null lastId marks a first page or a reload, so old rows are dropped and the
                // empty view is hidden before the new data is added.
                if (lastId == null) {
                    dynamicAdapter.isUseEmpty(false);
                    dynamicList.clear();
                }
                if (result != null) {
                    DynamicListResult data = result.getData();
                    if (data != null) {
                        List<DynamicEntity> discovers = data.getDiscovers();
                        // A null or empty page ends paging with onLoadMoreDone(true) and turns the
                        // empty view on; if nothing is loaded at all, the layout switches to
                        // layout_dym_empty. A null result or data skips this and falls through to
                        // onLoadMoreDone(false) with nothing added.
                        if (discovers != null && discovers.size() != 0) {
                            dynamicList.addAll(discovers);
                        } else {
                            dynamicAdapter.isUseEmpty(true);
                            onLoadMoreDone(true);
                            if (dynamicList.size() == 0) {
                                // 设置空布局
                                dynamicAdapter.setEmptyView(R.layout.layout_dym_empty);
                            }
                            return;
                        }
                    }
                }
                onLoadMoreDone(false);
            }
        });
    }

    /**
     * 分享
     */
    private void shareDynamic(final int position, View view) {
        // Positions that getItemAt cannot resolve to an item are ignored.
        final DynamicEntity entity = (DynamicEntity) getItemAt(position);
        if (entity == null) {
            return;
        }
        if (shareWindow == null) {
            if (qqShareListener == null) {
                qqShareListener = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(activity, "分享成功");
                    }
                };
            }
            shareWindow = new ShareWindow(activity);
            shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
        }
        // The QQ listener is replaced on every call, while the window and its general share
        // listener are created only once.
        shareWindow.setQQListener(new QqShare.BaseListener(activity) {
            @Override
            public void onComplete(Object o) {
                ToastUtils.show(activity, "分享成功");
            }
        });
        shareWindow.setShareEntity(entity);
        // Entities of type 2 get the share entity set, but no popup is shown.
        if (entity.getType() != 2) {
            shareWindow.showPopupWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            loadData();
        }
        // Every result is passed on to shareWindow when it exists, whether or not it triggered the
        // reload above.
        if (shareWindow != null) {
            shareWindow.onActivityResultData(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_share:
                shareDynamic(position, view);
                break;
            case R.id.iv_praise:
                praiseDynamic(position);
                break;
            case R.id.iv_comment:// 播放视频
                playOrOpenDetail(position);
                break;
            case R.id.civ_discover_avatar:
                DynamicEntity entity = (DynamicEntity) getItemAt(position);
                if (entity != null) {
                    UserEntity creator = entity.getCreate_user();
                    // Cer types 0, 10 and 20 open the user's home page, and 30 opens the shop page
                    // by user id; any other value does nothing.
                    int cerType = creator.getCer_type();
                    if (cerType == 0 || cerType == 10 || cerType == 20) {
                        UserHomeActivity.start(activity, creator);
                    } else if (cerType == 30) {
                        ProjectShopActivity.startWithUserId(activity, String.valueOf(creator.getUserid()));
                    }
                }
                break;
            case R.id.iv_report_delete:
                showMoreMenu(position);
                break;
            case R.id.tv_discover_content:// 打开详情
                openDynamicDetail(position);
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     */
    private void praiseDynamic(final int position) {
        final DynamicEntity entity = (DynamicEntity) getItemAt(position);
        if (entity == null) {
            return;
        }
        int praiseState = entity.getPraise_state();
        // Only an unpraised item (state 0) sends a request; an item already praised is left
        // unchanged. On success the item is updated locally to state 1 with its count raised by
        // one, for example from 9 to 10, and only its row is redrawn.
        if (praiseState == 0) {
            ApiClient.getService().praiseDiscover(entity.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        ToastUtils.show(activity, "点赞成功");
                        entity.setPraise_state(1);
                        entity.setPraise_count(entity.getPraise_count() + 1);
                        dynamicAdapter.notifyItemChanged(position);
                    } else {
                        ToastUtils.show(activity, "点赞失败");
                    }
                }
            });
        }
    }

    /**
     * 打开动态详情
     */
    private void openDynamicDetail(int position) {
        DynamicEntity entity = (DynamicEntity) getItemAt(position);
        //已经发布的图片、视频
        DynamicEntity.VideoBean videoBean = entity.getVideo();
        // A dynamic with a non-empty video URL plays in PlayVideoActivity, but only when it also
        // has a cover; a video without a cover opens nothing. Other dynamics open the detail
        // screen with requestCode, so a RESULT_OK reply reloads the list.
        if (videoBean != null && !TextUtils.isEmpty(videoBean.getUrl())) {
            DynamicEntity.CoverBean coverBean = entity.getCover();
            if (coverBean != null) {
                String coverUrl = coverBean.getUrl();
                PlayVideoActivity.start(activity, "", videoBean.getUrl(), coverUrl, entity);
            }
        } else {
            entity.getMediaList();
            HotDynamicDetailActivity.start(activity, entity, this.requestCode);
        }
    }

    /**
     * 列表播放视频/ 打开评论页
     */
    private void playOrOpenDetail(int position) {
        DynamicEntity entity = (DynamicEntity) getItemAt(position);
        //只有有视频的播放视频，无视频的打开详情
        DynamicEntity.VideoBean videoBean = entity.getVideo();
        // Same routing as openDynamicDetail, except that the detail screen is opened with the
        // keyboard flag set to true.
        if (videoBean != null && !TextUtils.isEmpty(videoBean.getUrl())) {
            DynamicEntity.CoverBean coverBean = entity.getCover();
            if (coverBean != null) {
                String coverUrl = coverBean.getUrl();
                PlayVideoActivity.start(activity, "", videoBean.getUrl(), coverUrl, entity);
            }
        }
        else {
            entity.getMediaList();
            HotDynamicDetailActivity.startWithKeyboard(activity, entity, true, this.requestCode);
        }
    }

    /**
     * 显示删除/举报操作
     */
    private void showMoreMenu(final int position) {
        final DynamicEntity entity = (DynamicEntity) getItemAt(position);
        if (null == entity || entity.getCreate_user() == null) {
            return;
        }
        ArrayList<String> options = new ArrayList<>();
        // The author sees only 删除, and anyone else sees only 举报.
        if (AppPreferences.getUserId(activity).equals(entity.getCreate_user().getUserid())) {
            options.add("删除");
        } else {
            options.add("举报");
        }
        new ListPopup(activity, options, new ListPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                if (!TextUtils.isEmpty(item) && item.equals("举报")) {
                    ReportActivity.startReportFromDynamic(activity, entity);
                } else if (!TextUtils.isEmpty(item) && item.equals("删除")) {
                    ApiClient.getService().deleteDiscover(entity.getId()
                    ).enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int code, MessageResult result) {
                            if (ResultUtils.isOkResult(result)) {
                                ToastUtils.show(activity, "删除成功");
                                // The row is removed only after the server reports success, so a
                                // failed delete leaves it in place. The entity is removed by
                                // reference, and onLoadMoreDone(false) refreshes the list.
                                dynamicList.remove(entity);
                                onLoadMoreDone(false);
                            } else {
                                ToastUtils.show(activity, "删除失败");
                            }
                        }
                    });
                }
            }
        }).showPopupWindow();
    }


    private void autoPlayVisibleVideo(RecyclerView mRecyclerView) {
        // Autoplay runs only on Wi-Fi; off Wi-Fi, this method neither starts nor stops any player.
        if (!WifiUtils.isWifi(activity)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Until onScrolled has run on Wi-Fi, visibleCount is 0; raising it to 1 means the first
        // child is still checked. The index i counts the layout's current children, not adapter
        // positions.
        if (visibleCount == 0) {
            visibleCount = 1;
        }
        // This loops over children 0 to visibleCount-1. The first player whose visible rect covers
        // its full height is started, but only if its state is CURRENT_STATE_NORMAL or
        // CURRENT_STATE_ERROR, and the method then returns. When no player is fully visible, the
        // call after the loop runs.
        for (int i = 0; i < visibleCount; i++) {
            if (layoutManager != null
                    && layoutManager.getChildAt(i) != null
                    && layoutManager
                    .getChildAt(i)
                    .findViewById(R.id.videoplayer) != null) {
                VideoUI player = layoutManager
                        .getChildAt(i)
                        .findViewById(R.id.videoplayer);

                Rect rect = new Rect();
                player.getLocalVisibleRect(rect);
                int videoheight = player.getHeight();
                // 播放器完整可见时自动播放
                if (rect.top == 0 && rect.bottom == videoheight) {
                    if (player.getCurrentState() == VideoUI.CURRENT_STATE_NORMAL
                            || player.getCurrentState() == VideoUI.CURRENT_STATE_ERROR) {
                        player.getStartButton().performClick();
                    }
                    return;
                }
            }
        }
        // Stops every player once no checked row has a fully visible player.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Overridden with an empty body, so no item decoration is added here.
     */
    @Override
    protected void initItemDecoration() {

    }

    public void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isScrolling = false;//视频流列表是否在滑动
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the change to idle triggers autoplay; dragging and settling only set the
                // flag.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        isScrolling = true;
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        isScrolling = true;
                    }
                    break;
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        isScrolling = false;
                        autoPlayVisibleVideo(recyclerView);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!WifiUtils.isWifi(activity)){
                    return;
                }
                // Uses the inherited layoutManager field rather than the recyclerView argument.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisiblePosition - firstVisiblePosition + 1;
                // A play position of 0 or more marks a playing row; for example, with rows 3 to 5
                // visible and row 7 playing, 7 is out of range, so every video is released.
                if(GSYVideoManager.instance().getPlayPosition() >= 0){//如果已经有视频正在播放
                    int position =  GSYVideoManager.instance().getPlayPosition();//获取那个播放的postion
                    if(position < firstVisiblePosition || position > lastVisiblePosition){//不在可见范围内关闭视频
                        GSYVideoManager.releaseAllVideos();
                    }
                }
            }
        });
    }
}
