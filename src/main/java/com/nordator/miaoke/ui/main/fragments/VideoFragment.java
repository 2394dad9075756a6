/*
 * Shows a two-column staggered feed of video posts with banner entries placed ahead of them, and
 * lets the user like or unlike a post, open a player, or open the poster's profile. Loading goes
 * through loadData: a page-1 load first fetches banners into mAdList, then calls loadDynamic,
 * which on page 1 rebuilds mList as banners followed by posts; later pages skip the banner request
 * and append posts. mPage tracks the last requested page: loadMore increments it and a failed
 * later page rolls it back. reload, setInfo, an activity result with request code 0x0C and the
 * shared App.videoNeedsReload flag all restart at page 1.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.DynamicListResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.banner.BannerSimpleSpaceDecoration;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.HotDynamicAdapter;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment  extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Banners from the latest page-1 banner request; they are copied to the head of mList on each
     * page-1 post load, and cleared when the banner request fails.
     */
    private final List<BannerEntity> mAdList = new ArrayList<>();
    /**
     * Backing list shared with the adapter; it holds BannerEntity objects first and DynamicEntity
     * posts after them, which is why it is typed Object and the item handlers check instanceof.
     */
    private final List<Object> mList = new ArrayList<>();
    private HotDynamicAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Last requested page, starting at 1; loadMore bumps it before requesting and loadDynamic's
     * error path steps it back.
     */
    private int mPage = 1;

    /**
     * Stays true until the first page loads. On each page-1 load the old banner spacing decoration
     * is removed first, so only one is attached. Each addItemDecoration call adds another decoration.
     */
    private boolean needsBannerDecoration = true;
    private RecyclerView.ItemDecoration mBannerDecoration;
    private String versionName;

    /**
     * Requests one page of video posts and merges them into mList; for page 1 it relies on mAdList
     * already holding the banners, which loadData arranges by calling it from the banner callback.
     */
    private void   loadDynamic(int page) {
        ApiClient.getService().listVideoDiscovers(page).enqueue(new ApiCallback<NormalResult<DynamicListResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean bean) {
                // Rolls back only when this failed request is still the latest one, e.g. loadMore
                // sets mPage to 3, page 3 fails, mPage returns to 2, so the next loadMore asks for
                // 3 again; a failed page 1 leaves mPage unchanged.
                if (page > 1 && mPage == page) {
                    mPage = page - 1;
                }
                mAdapter.isUseEmpty(true);
                loadFailure();
            }

            @Override
            public void onSuccess(int code, NormalResult<DynamicListResult> result) {
                // A first-page result replaces the whole list: banners first, then this page's
                // posts below them.
                if (page <= 1) {
                    mList.clear();
                    mList.addAll(mAdList);
                    // After the first load mBannerDecoration is never null, so from then on every
                    // page-1 result goes through remove, then add.
                    if (mBannerDecoration != null) {
                        mRvList.removeItemDecoration(mBannerDecoration);
                        needsBannerDecoration = true;
                    }
                    if (needsBannerDecoration) {
                        needsBannerDecoration = false;
                        // The banner count is read again on every page-1 load.
                        mBannerDecoration = new BannerSimpleSpaceDecoration(mActivity,mAdList.size());
                        mRvList.addItemDecoration(mBannerDecoration);
                    }
                }
                // Allows the adapter's empty view again, which loadData switched off while the
                // request was in flight.
                mAdapter.isUseEmpty(true);

                if (result != null) {
                    DynamicListResult data = result.getData();
                    if (data != null) {
                        List<DynamicEntity> dynamics = data.getDiscovers();
                        // A non-empty page calls notifyDataSetChanged(false) and an empty or null
                        // list calls it with true; a null result or null data calls neither.
                        if (dynamics != null && dynamics.size() != 0) {
                            mList.addAll(dynamics);
                            notifyDataSetChanged(false);
                        } else {
                            notifyDataSetChanged(true);
                        }
                    }
                }
            }
        });
    }


    /**
     * Toggles the like on the post at position: a post with praise_state 0 is liked, any other
     * state is unliked. The entity changes only after the server reports success, e.g. a post at
     * count 5 becomes state 1 and count 6, and the row at the same position is redrawn. Banner
     * items and null items do nothing.
     */
    private void praiseDynamic(final int position) {
        Object item = getItem(position);
        if (item instanceof DynamicEntity) {
            final DynamicEntity entity = (DynamicEntity) item;
            if (entity.getPraise_state() == 0) {
                ApiClient.getService().praiseDiscover(entity.getId()).enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult result) {
                        if (ResultUtils.isOkResult(result)) {
                            entity.setPraise_state(1);
                            entity.setPraise_count(entity.getPraise_count() + 1);
                            mAdapter.notifyItemChanged(position);
                        }
                    }
                });
                // Returns so the unlike branch below does not also run for the post just liked.
                return;
            }
        }

        if (item == null) {
            return;
        }

        if (item instanceof DynamicEntity) {
            final DynamicEntity entity = (DynamicEntity) item;
            ApiClient.getService().deleteDiscoverPraise(entity.getId()).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        entity.setPraise_state(0);
                        entity.setPraise_count(entity.getPraise_count() - 1);
                        mAdapter.notifyItemChanged(position);
                    }
                }
            });
        }
    }
    /**
     * Opens the player only for a post with a non-empty video URL and a non-null cover; without a
     * cover nothing is opened, and the cover's URL is passed on as returned.
     */
    protected void goDetail(int position) {
        Object item = getItem(position);
        if (item instanceof DynamicEntity) {
            DynamicEntity entity = (DynamicEntity) item;
            DynamicEntity.VideoBean video = entity.getVideo();
            if (video == null || TextUtils.isEmpty(video.getUrl())) {
                return;
            }

            DynamicEntity.CoverBean cover = entity.getCover();
            if (cover != null) {
                String coverUrl = cover.getUrl();

                PlayVideoActivity.start(mActivity,"",video.getUrl(),coverUrl,entity);
            }
        }
    }

    @Override
    public void initBasic(Bundle savedInstanceState) {
        super.initBasic(savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        // The adapter is built over mList itself, so changes made to mList are what it shows once
        // notified.
        mAdapter = new HotDynamicAdapter(mList,1);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        // Two vertical columns in a staggered grid.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        return mLayoutManager;
    }

    /**
     * Turns off the empty view for the duration of the request. Page 1 requests banners and,
     * whether that succeeds or fails, goes on to loadDynamic with the same page; later pages go
     * straight to loadDynamic.
     */
    protected synchronized void loadData(final int page) {
        mAdapter.isUseEmpty(false);

        if (page <= 1) {
            ApiClient.getService().getBanners("10").enqueue(new ApiCallback<NormalResult<BannerListResult>>() {
                @Override
                public void handleError(int code, ErrorResult.ErrorBean bean) {
                    super.handleError(code, bean);
                    // A failed banner request still loads posts, just with no banners at the head
                    // of the list.
                    mAdList.clear();
                    loadDynamic(page);
                }

                @Override
                public void onSuccess(int code, NormalResult<BannerListResult> result) {
                    mAdList.clear();
                    mAdapter.isUseEmpty(false);

                    if (result != null) {
                        BannerListResult data = result.getData();
                        if (data != null) {
                            List<BannerEntity> banners = data.getBanners();
                            // With no banners the empty view is allowed again; loadDynamic sets it
                            // the same way once posts arrive.
                            if (banners != null && banners.size() > 0) {
                                mAdList.addAll(banners);
                            } else {
                                //就没有，只有空
                                mAdapter.isUseEmpty(true);
                            }
                        }
                    }
                    loadDynamic(page);
                }
            });
        } else {
            loadDynamic(page);
        }
    }

    @Override
    protected void loadMore() {
        // Advances the counter before loading, so loadDynamic's error handler can detect the
        // failed page and undo the step.
        mPage++;
        loadData(mPage);
    }

    @Override
    public void notifyFragmentChanged() {
        System.out.println("Request{method=         notifyFragmentChanged");

        // The shared flag is cleared before reloading, so one setting of it causes one reload.
        if (App.videoNeedsReload) {
            App.videoNeedsReload = false;
            reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a screen started with request code 0x0C returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x0C) {
            reload();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the clicked child view: like icon, post text or avatar.
        switch (view.getId()) {
            case R.id.iv_praise:
                praiseDynamic(position);
                break;
            case R.id.tv_hot_topic_text:
                TextView textView = (TextView) view;
                System.out.println("--------- getSelectionStart = " + textView.getSelectionStart() + "   getSelectionEnd=" + textView.getSelectionEnd());
                // only open the detail when no text is selected
                if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                    goDetail(position);
                }
                break;//动态详情

            case R.id.civ_topic_avatar:
                Object item = getItem(position);
                if (item instanceof DynamicEntity) {
                    UserEntity userEntity = ((DynamicEntity) item).getCreate_user();
                    // Cer_type 0, 10 and 20 open the user home page and 30 opens the shop screen
                    // keyed by user id; any other value does nothing.
                    switch (userEntity.getCer_type()) {
                        case 0:
                        case 10:
                        case 20:
                            UserHomeActivity.start(mActivity, userEntity);
                            break;
                        case 30:
                            ProjectShopActivity.startWithUserId(mActivity, String.valueOf(userEntity.getUserid()));
                            break;
                    }
                }
                break;


        }
    }

    @Override
    protected void onItemClick(int position) {
        Log.e("position", "onItemClick=" + position);
        goDetail(position);
    }

    @Override
    protected void recyclerViewOtherSetup() {
        mRvList.setBackgroundColor(getResources().getColor(R.color.gray_ebebeb));
    }

    @Override
    protected void reload() {
        // Restarting at page 1 refetches banners and replaces the whole list.
        mPage = 1;
        loadData(mPage);
    }

    /**
     * Public entry that does the same page-1 restart as reload.
     */
    public void setInfo(){
        mPage = 1;
        loadData(mPage);
        Log.e("22222","Video");
    }
    @Override
    public int setView() {
        return R.layout.fragment_attention_hot;
    }


}
