/*
 * Shows the user's favourited dynamics as a paged list and handles the actions on each row.
 * loadData fetches a page from getFavoriteDiscovers, using the id of the last loaded entry as the
 * cursor, and appends it to mList, which backs CollectedDynamicAdapter; a null cursor clears the
 * list first. Child clicks on a row open a profile or shop, a detail or video screen, toggle
 * praise, share through a reused ShareWindow, or remove the favourite. On Wi-Fi, a scroll listener
 * records the visible row range, releases the playing video once it leaves that range, and on idle
 * starts the first fully visible player.
 */
package com.nordator.miaoke.ui.users;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.FavoriteDynamicEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.FavoriteDynamicListResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.VideoUI;
import com.nordator.miaoke.ui.videodynamic.widgets.WifiUtils;
import com.nordator.miaoke.widgets.alert.PickerDialogCenter;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself for both child clicks and child long clicks in initAdapter, so every tap on a
 * row's subviews arrives in onItemChildClick or onItemChildLongClick.
 */
public class MyDynamicCollectionFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    /**
     * Backing list shared with mAdapter: loadData appends to it or clears it, delete removes from
     * it, and loadMore reads the id of its last entry as the paging cursor.
     */
    private final List<FavoriteDynamicEntity> mList = new ArrayList<>();

    /**
     * Created in initAdapter; the network callbacks use it without a null check, so they rely on
     * initAdapter having run first.
     */
    private CollectedDynamicAdapter mAdapter;

    /**
     * Adapter position of the last visible row, set in onScrolled only while on Wi-Fi and compared
     * there against the GSY play position.
     */
    public int lastVisibleItem;

    /**
     * Adapter position of the first visible row, set alongside lastVisibleItem under the same
     * Wi-Fi condition.
     */
    public int firstVisibleItem;

    /**
     * 需要显示的item数目
     */
    public int visibleCount;

    /**
     * QQ listener that openShare builds at most once, when it first creates mShareWindow.
     */
    private QqShare.BaseListener mListener;

    /**
     * Request code used when opening the detail screen. onActivityResult reloads the list only
     * when that screen returns with this code and a result of Activity.RESULT_OK.
     */
    private final int mRequestCode=142;

    @Override
    public void initBasic(Bundle viewStateHolder) {
        super.initBasic(viewStateHolder);
        if (mAdapter != null) {
            // The empty layout is set but turned off, so it cannot show before the first page
            // arrives; loadData turns it on when a page comes back empty.
            mAdapter.setEmptyView(R.layout.layout_empty_my_collects);

            mAdapter.isUseEmpty(false);
        }

        // Attaches the scroll listener to mRvList, which both tracks the visible range and
        // triggers autoplay.
        loadListener();
    }

    /**
     * Id of the dynamic most recently passed to openShare; while it is 0, onEvent submits nothing.
     */
    private int shareId;

    public void loadListener(){
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isScrolling = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 停顿时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        // Only the idle state triggers autoplay, so no player starts while a drag
                        // or fling is still moving the list.
                        autoPlayVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 拖动
                        isScrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://滑行
                        isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Off Wi-Fi the visible-range fields keep their old values and no video is
                // released.
                if (!WifiUtils.isWifi(mActivity)) {
                    return;
                }

                // The cast requires the list to use a LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Last minus first, so one less than the number of visible rows: rows 3 to 5 give
                // 2. autoPlayVideo's loop runs up to and including this value, so it covers all
                // three.
                visibleCount = lastVisibleItem - firstVisibleItem;

                // A play position below zero is never compared. Otherwise GSYVideoManager.releaseAllVideos() runs
                // once that position leaves the range from firstVisibleItem to lastVisibleItem.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if (position < firstVisibleItem || position > lastVisibleItem) {
                        GSYVideoManager.releaseAllVideos();
                    }
                }
            }

        });
    }

    /**
     * Code 100 is the same event code that openShare's QQ listener posts. The share is submitted
     * only when a pending share type exists, meaning it is not -1, and shareId is non-zero;
     * submitShare receives both values.
     */
    private void onEvent(int eventCode, Object data) {
        if (eventCode == 100) {
            int sharePendingType = ShareHelper.getPendingShareId();
            if (sharePendingType == -1 || shareId == 0) {

            } else {
                Log.e("lyb", "sharetype="+sharePendingType);
                ShareHelper.submitShare(shareId, sharePendingType);
            }
        }
    }

    /**
     * Created lazily in openShare; onActivityResult forwards results to it only once it exists.
     */
    private ShareWindow mShareWindow;

    /**
     * Proceeds only when getDiscover() and getDynamic() are non-null; the id and share content come
     * from getDynamic(). The window is built once and reused, while the QQ listener is replaced on
     * every call. For dynamics of type 2 the entity is set but no popup is shown.
     */
    private void openShare(int position, View view){
        FavoriteDynamicEntity items = (FavoriteDynamicEntity) getItem(position);
        if(items!=null){
            if(items.getDiscover()!=null && items.getDynamic()!=null){
                shareId= items.getDynamic().getId();
                if (mShareWindow == null) {
                    if (mListener == null) {
                        mListener = new QqShare.BaseListener(mActivity) {
                            @Override
                            public void onComplete(Object result) {
                                ToastUtils.show(mActivity, "分享成功");
                            }
                        };
                    }
                    mShareWindow = new ShareWindow(mActivity);
                    mShareWindow.setShareListener(new ShareWindow.ShareWindowListener(mActivity));
                }
                // Unlike mListener, this listener also posts event 100 with the share result
                // before showing the toast.
                mShareWindow.setQQListener(new QqShare.BaseListener(mActivity) {
                    @Override
                    public void onComplete(Object result) {
                        EventBus.getInstance().post(100, result, EventBus.MODE_CURRENT);
                        ToastUtils.show(mActivity, "分享成功");
                    }
                });
                mShareWindow.setShareEntity(items.getDynamic());
                if (items.getDynamic().getType()!=2){
                    mShareWindow.showPopupWindow();
                }
            }
        }
    }

    @Override
    protected void loadMore() {
        // With an empty list there is no cursor, so no request is made and no failure is reported.
        if (mList.size() > 0) {
            loadData(mList.get(mList.size() - 1).getId());
        }
    }

    /**
     * A null lastId requests the first page and makes a successful reply replace the list; a
     * non-null id appends the following page.
     */
    private void loadData(final Integer lastId) {
        ApiClient.getService().getFavoriteDiscovers(lastId).enqueue(new ApiCallback<NormalResult<FavoriteDynamicListResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
                // After the base callback has handled the error, loadFailure reports the failed
                // load to the base list; mList is left as it was.
                loadFailure();
            }

            @Override
            public void onSuccess(int code, NormalResult<FavoriteDynamicListResult> collectDynamicList) {
                // The list is cleared only after a reply arrives, so a failed reload keeps the
                // rows already shown.
                if (lastId == null) {
                    mAdapter.isUseEmpty(false);
                    mList.clear();
                }

                if (collectDynamicList != null) {
                    FavoriteDynamicListResult data = collectDynamicList.getData();
                    if (data != null) {
                        List<FavoriteDynamicEntity> favorites = data.getFavorites();
                        // A missing or empty page passes true to notifyDataSetChanged, while an
                        // appended page passes false.
                        if (favorites == null || favorites.size() == 0) {
                            mAdapter.isUseEmpty(true);
                            notifyDataSetChanged(true);

                            // layout_collect_empty replaces the layout set in initBasic only when
                            // nothing is loaded at all; an empty later page leaves the existing
                            // rows in place.
                            if (mList.size() == 0) {
                                mAdapter.setEmptyView(R.layout.layout_collect_empty);
                            }
                            return;
                        }
                        mList.addAll(favorites);

                    }
                }

                // Also reached when the result or its data is null, in which case nothing is
                // appended and false is still passed.
                notifyDataSetChanged(false);
            }
        });
    }

    /**
     * Whole-row clicks do nothing; the row layout ll_item_layout is handled as a child click
     * instead.
     */
    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        mAdapter = new CollectedDynamicAdapter(mList);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        return mAdapter;
    }

    @Override
    protected void reload() {
        // A null cursor loads the first page and replaces the current list.
        loadData(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.civ_discover_avatar: {
                final FavoriteDynamicEntity item = (FavoriteDynamicEntity) getItem(position);
                if (item == null || item.getDiscover() == null) {
                    return;
                }
                // cer_type 0, 10 and 20 open UserHomeActivity; 30 opens ProjectShopActivity with
                // the user id as a string; any other value opens nothing.
                UserEntity user = item.getDiscover().getCreate_user();

                int cer_type = user.getCer_type();
                if (cer_type == 0 || cer_type == 10 || cer_type == 20) {
                    UserHomeActivity.start(mActivity, user);
                } else if (cer_type == 30) {
                    ProjectShopActivity.startWithUserId(mActivity, String.valueOf(user.getUserid()));
                }
                break;
            }
            // All three views lead to the same detail routing in goDetail.
            case R.id.iv_comment:
            case R.id.ll_item_layout:
            case R.id.tv_discover_content: {
                goDetail(position);
                break;
            }
            case R.id.iv_praise: {
                praiseDynamic(position);
                break;
            }
            case R.id.iv_share: {
                openShare(position,view);
                break;
            }
            case R.id.swipe_delete: {
                // delete returns at once when no item exists at this position.
                FavoriteDynamicEntity item = (FavoriteDynamicEntity) getItem(position);
                delete(item, position);
                break;
            }
        }
    }

    /**
     * 赞或取消赞
     *
     * @param position 位置
     */
    private void praiseDynamic(final int position) {
        // A praise_state of 0 sends a praise and returns; any other state falls through to
        // removing the praise. An item without a dynamic reaches the null check below and does
        // nothing.
        final FavoriteDynamicEntity item = (FavoriteDynamicEntity) getItem(position);
        if (item != null) {
            final DynamicEntity entity = item.getDynamic();
            if (entity != null && entity.getPraise_state() == 0) {
                ApiClient.getService().praiseDiscover(entity.getId()).enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            ToastUtils.show(mActivity, "点赞成功");
                            // On success only the local entity and its row are updated, for
                            // example a count of 4 becomes 5; the position is the one captured at
                            // click time.
                            entity.setPraise_state(1);
                            entity.setPraise_count(entity.getPraise_count() + 1);
                            mAdapter.notifyItemChanged(position);
                        } else {
                            ToastUtils.show(mActivity, "点赞失败");
                        }
                    }
                });
                return;
            }
        }

        if (item == null || item.getDynamic() == null) {
            return;
        }

        final DynamicEntity entity = item.getDynamic();
        // The mirror of the praise path: on success the state returns to 0 and the count drops by
        // one, for example from 5 to 4.
        ApiClient.getService().deleteDiscoverPraise(entity.getId()).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(mActivity, "取消赞成功");
                    entity.setPraise_state(0);
                    entity.setPraise_count(entity.getPraise_count() - 1);
                    mAdapter.notifyItemChanged(position);
                } else {
                    ToastUtils.show(mActivity, "取消赞失败");
                }
            }
        });
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns true, marking the long click as handled, whenever an item exists at the
        // position; otherwise it returns false and the long click is passed on.
        FavoriteDynamicEntity item = (FavoriteDynamicEntity) getItem(position);
        if (item == null) {
            return false;
        }

        return true;
    }

    /**
     * 删除
     */
    private void delete(final FavoriteDynamicEntity item, final int position) {
        if (item == null) {
            return;
        }

        // The item is removed by identity, and its position is looked up when the reply arrives.
        ApiClient.getService().deleteDiscoverFavorite(item.getId(), 1).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                // Nothing is removed locally unless the server reports success.
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(mActivity, "删除收藏成功");
                    int index = mList.indexOf(item);
                    // An index of -1 means the item has already left mList, for example after a
                    // reload, so nothing is removed.
                    if (index >= 0) {
                        mList.remove(index);
                        mAdapter.notifyItemRemoved(index);
                        // After the removal, this refreshes the row that has moved into the
                        // removed index.
                        mAdapter.notifyItemChanged(index);
                    }
                } else {
                    ToastUtils.show(mActivity, "删除收藏失败");
                }
            }
        });
    }

    /**
     * 处理删除收藏的dynamic
     *
     * @param item
     */
    private void deleteCollection(final FavoriteDynamicEntity item) {
        // Shows a centred picker with a single "删除" option anchored on mRvList; choosing it calls
        // delete, which finds the item's index itself rather than using the picker position.
        new PickerDialogCenter(mActivity, false, new PickerDialogCenter.PickerItemListener() {
            @Override
            public void onItemSelected(CharSequence text, int position) {
                delete(item, position);
            }
        }, "删除").showAtLocation(mRvList);
    }

    /**
     * 跳转动态详情
     *
     * @param position 位置
     */
    private void goDetail(int position) {
        // Returns without opening anything when no item exists at this position or the item has no
        // dynamic.
        FavoriteDynamicEntity item = (FavoriteDynamicEntity) getItem(position);
        if (item == null) {
            return;
        }
        DynamicEntity entity = item.getDynamic();
        if (entity != null) {
            DynamicEntity.VideoBean video = entity.getVideo();
            // A video with a non-empty URL goes to the player only when a cover exists, and
            // otherwise nothing opens. Without a video URL, the detail screen opens only when
            // getDiscover() is non-null. It opens with mRequestCode so that a RESULT_OK result
            // reloads the list.
            if (video!=null && !TextUtils.isEmpty(video.getUrl())) {
                DynamicEntity.CoverBean cover = entity.getCover();
                if (cover!=null) {
                    String url = cover.getUrl();
                    PlayVideoActivity.start(mActivity, "", video.getUrl(), url, entity);
                }
            }else if (item.getDiscover()!=null) {
                entity.getMediaList();
                HotDynamicDetailActivity.startWithKeyboard(mActivity, entity, true,mRequestCode);
            }
        }
    }

    /**
     * 自动播放
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        // Off Wi-Fi this neither starts nor releases any video.
        if (!WifiUtils.isWifi(mActivity)) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A value of 0 (before any counted scroll, or with one row shown) is raised to 1, so the
        // loop below then checks the first two entries.
        if (visibleCount == 0) {
            visibleCount = 1;
        }
        int i;
        // Walks entries 0 to visibleCount from layoutManager.getChildAt and skips any that are null or
        // have no player view.
        for (i = 0; i <= visibleCount; i++) {
            // 每次都要判断一下 layoutManager.getChildAt(i).findViewById(R.id.videoplayer) 是否为空
            // 为空的话找下一个可见view
            if (layoutManager != null && layoutManager.getChildAt(i) != null
                    && layoutManager.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                // The view found under R.id.videoplayer is cast to VideoUI, so that id must belong
                // to a VideoUI in the row layout.
                VideoUI gsyVideoPlayer = (VideoUI) layoutManager.getChildAt(i).findViewById(R.id.videoplayer);
                Rect rect = new Rect();
                // The local visible rectangle covers the player's full height only when the whole
                // player is on screen: with a height of 400, top 0 and bottom 400 qualify, while a
                // player clipped at the top has a top above 0.
                gsyVideoPlayer.getLocalVisibleRect(rect);
                int videoheight = gsyVideoPlayer.getHeight();
                // 必须要完全显示了才播放视频
                if (rect.top == 0 && rect.bottom == videoheight) {
                    // 视频不播放的时候才调用播放
                    if (gsyVideoPlayer.getCurrentState() == VideoUI.CURRENT_STATE_NORMAL ||
                            gsyVideoPlayer.getCurrentState() == VideoUI.CURRENT_STATE_ERROR) {
                        //点击播放按钮
                        gsyVideoPlayer.getStartButton().performClick();
                        gsyVideoPlayer.setLooping(true);
                    } else {//视频正在播放中，不处理
                    }
                    // Stops at the first fully shown player, whether it was started or was already
                    // playing. GSYVideoManager.releaseAllVideos() runs only when no entry qualifies.
                    return;
                }
            }
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void recyclerViewOtherSetup() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check uses the same request code that goDetail passes to the detail screen.
        if(resultCode==Activity.RESULT_OK&& requestCode==mRequestCode){
            reload();
        }
        // Every result is forwarded to the share window once it exists, including the one that
        // triggered a reload.
        if (mShareWindow != null) {
            mShareWindow.onActivityResultData(requestCode, resultCode, data);
        }
    }
}
