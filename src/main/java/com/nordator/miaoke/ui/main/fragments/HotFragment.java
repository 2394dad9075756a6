/*
 * Shows a two-column staggered feed of hot posts, with banner entries placed ahead of the posts in
 * one shared list. Loading page 1 first asks for banners and keeps them in mAdList, then requests
 * posts; the post callback rebuilds mList as banners followed by posts and swaps the banner
 * spacing decoration. Later pages skip the banner request and append posts, with mPage tracking
 * the page number and stepping back when a later page fails. Child taps praise or unpraise a post,
 * open the author's page or open the post, and item taps open the post through goDetail.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import com.nordator.miaoke.commons.UrlEncodeUtils;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.DynamicListResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.banner.BannerSpaceDecoration;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.HotDynamicAdapter;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.videodynamic.PlayVideoActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemChildClickListener so the adapter reports taps on the praise icon, avatar and
 * post text back to onItemChildClick.
 */
public class HotFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private StaggeredGridLayoutManager mLayoutManager;
    private HotDynamicAdapter mAdapter;
    /**
     * Banners from the latest page-1 banner request; cleared on both success and failure, so
     * banners from an earlier load are not copied into mList again.
     */
    private final List<BannerEntity> mAdList = new ArrayList<>();
    /**
     * Mixed list holding BannerEntity entries first and DynamicEntity posts after them, which is
     * why every reader of an item checks its type with instanceof first.
     */
    private final List<Object> mList = new ArrayList<>();
    /**
     * Number of the last requested post page: loadMore raises it before requesting, and reload and
     * setInfo reset it to 1.
     */
    private int mPage = 1;

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        // Two columns, laid out vertically, so posts of different heights fill the shorter column.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        return mLayoutManager;
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        // mList is handed to the adapter; this fragment changes mList and then calls the adapter's
        // notify methods to show the change.
        mAdapter = new HotDynamicAdapter(mList,0);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    public void initBasic(Bundle bundle) {
        super.initBasic(bundle);
    }

    // the banner spacing decoration is replaced on each page-1 load, so only one is attached
    private boolean needsBannerDecoration = true;
    private RecyclerView.ItemDecoration mBannerDecoration;

    /**
     * For page 1 or lower, banners and posts are chained, so mAdList is filled before loadDynamic
     * rebuilds mList; a banner failure still goes on to posts with no banners. Other pages go
     * straight to the post request.
     */
    protected synchronized void loadData(int page) {
        mAdapter.isUseEmpty(false);
        if (page <= 1) {
            ApiClient.getService()
                    .getBanners("9")
                    .enqueue(new ApiCallback<NormalResult<BannerListResult>>() {
                        @Override
                        public void onSuccess(int i, NormalResult<BannerListResult> bannerListResultNormalResult) {
                            mAdList.clear();
                            mAdapter.isUseEmpty(false);


                            if (bannerListResultNormalResult != null) {
                                BannerListResult bannerListResult = bannerListResultNormalResult.getData();
                                if (bannerListResult != null) {
                                    List<BannerEntity> banners = bannerListResult.getBanners();
                                    if (banners != null && banners.size() > 0) {
                                        mAdList.addAll(banners);
                                    } else {
                                        // No banners: the empty view is allowed again here, and
                                        // loadDynamic allows it once more after posts arrive.
                                        mAdapter.isUseEmpty(true);

                                    }
                                }
                            }

                            loadDynamic(page);
                        }

                        @Override
                        public void handleError(int i, ErrorResult.ErrorBean errorBean) {
                            super.handleError(i, errorBean);
                            mAdList.clear();
                            loadDynamic(page);

                        }
                    });
        } else {
            loadDynamic(page);
        }
    }

    /**
     * Requests one page of posts; on page 1 the result replaces the whole list (banners first), on
     * later pages it is appended after the items already shown.
     */
    private void loadDynamic(int page) {
        ApiClient.getService()
                .getHotDiscovers(page)
                .enqueue(new ApiCallback<NormalResult<DynamicListResult>>() {
                    @Override
                    public void onSuccess(int i, NormalResult<DynamicListResult> dynamicListResultNormalResult) {
                        //加载
                        if (page <= 1) {
                            mList.clear();
                            // Banners are copied in before any post, so positions 0 to
                            // mAdList.size()-1 are banners.
                            mList.addAll(mAdList);
                            // The old decoration is removed and a new one gets the banner count
                            // of this page-1 load.
                            if (mBannerDecoration != null) {
                                mRvList.removeItemDecoration(mBannerDecoration);
                                needsBannerDecoration = true;
                            }
                            // On the first load mBannerDecoration is null and the flag starts
                            // true; on later loads the removal above sets it true again. With 3
                            // banners the new decoration is built as
                            // BannerSpaceDecoration(mActivity, 3).
                            if (needsBannerDecoration) {
                                needsBannerDecoration = false;
                                mBannerDecoration = new BannerSpaceDecoration(mActivity, mAdList.size());
                                mRvList.addItemDecoration(mBannerDecoration);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        mAdapter.isUseEmpty(true);

                        if (dynamicListResultNormalResult != null) {
                            DynamicListResult dynamicListResult = dynamicListResultNormalResult.getData();
                            if (dynamicListResult != null) {
                                List<DynamicEntity> discovers = dynamicListResult.getDiscovers();
                                // Posts found: they are appended and the base class is notified
                                // with false; an empty page notifies with true. When the result or
                                // its data is null this notify step is skipped.
                                if (discovers != null && discovers.size() != 0) {
                                    mList.addAll(discovers);
                                    notifyDataSetChanged(false);
                                } else {
                                    notifyDataSetChanged(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void handleError(int i, ErrorResult.ErrorBean errorBean) {
                        // mPage is stepped back only if it still equals the failed page: a failed
                        // page 3 moves mPage from 3 to 2, so the next loadMore asks for 3 again,
                        // while a reload that reset mPage to 1 in the meantime is left alone.
                        if (page > 1 && mPage == page) {
                            mPage--;
                        }
                        mAdapter.isUseEmpty(true);
                        loadFailure();
                    }

                });
    }

    @Override
    public int setView() {
        return R.layout.fragment_attention_hot;
    }

    @Override
    protected void loadMore() {
        // Pre-increment: with mPage at 1 this asks for page 2 and leaves mPage at 2.
        loadData(++mPage);
    }

    /**
     * Toggles praise on a post: state 0 sends a praise request and returns, any other state sends
     * a delete-praise request. The item's state and count change only after the server reports
     * success, followed by a redraw of that one position.
     */
    private void praiseDynamic(int position) {
        Object item = getItem(position);
        if (item instanceof DynamicEntity) {
            final DynamicEntity entity = (DynamicEntity) item;
            if (entity.getPraise_state() == 0) {
                ApiClient.getService()
                        .praiseDiscover(entity.getId())
                        .enqueue(new ApiCallback<MessageResult>() {
                            @Override
                            public void onSuccess(int i, MessageResult messageResult) {
                                if (ResultUtils.isOkResult(messageResult)) {
                                    //点赞成功
                                    entity.setPraise_state(1);
                                    entity.setPraise_count(entity.getPraise_count() + 1);
                                    mAdapter.notifyItemChanged(position);
                                }
                            }
                        });
                return;
            }
        }

        // Banners and null items do nothing; only posts reach the delete-praise request.
        if (item == null) return;
        if (item instanceof DynamicEntity) {
            final DynamicEntity entity = (DynamicEntity) item;
            ApiClient.getService()
                    .deleteDiscoverPraise(entity.getId())
                    .enqueue(new ApiCallback<MessageResult>() {
                        @Override
                        public void onSuccess(int i, MessageResult messageResult) {
                            if (ResultUtils.isOkResult(messageResult)) {
                                //取消点赞
                                entity.setPraise_state(0);
                                entity.setPraise_count(entity.getPraise_count() - 1);
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // View ids come from the adapter's child views; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.iv_praise: {
                //点赞
                praiseDynamic(position);
            }
            break;
            case R.id.civ_topic_avatar: {
                //点击用户头像
                Object item = getItem(position);
                if (item instanceof DynamicEntity) {
                    UserEntity userEntity = ((DynamicEntity) item).getCreate_user();
                    // Author type chooses the screen: 0, 10 and 20 open the user home, 30 opens
                    // the project shop by user id, and any other value opens nothing.
                    int cer_type = userEntity.getCer_type();
                    switch (cer_type) {
                        case 0:
                        case 10:
                        case 20:
                            //普通用户
                            UserHomeActivity.start(mActivity, userEntity);
                            break;
                        case 30:
                            //项目商店
                            ProjectShopActivity.startWithUserId(mActivity, String.valueOf(userEntity.getUserid()));
                            break;
                    }
                }
            }
            break;
            case R.id.tv_hot_topic_text: {
                TextView textView = (TextView) view;

                System.out.println("--------- getSelectionStart = " + textView.getSelectionStart() + "   getSelectionEnd=" + textView.getSelectionEnd());

                // A TextView reports -1 for both ends when no text is selected, so only a plain
                // tap opens the post, and a tap that lands on a selection inside the text does
                // not.
                if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                    //点击item
                    goDetail(position);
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

    /**
     * Opens a post by its type: type 1 is a video and type 3 opens a web link in an outside app;
     * banners and other types do nothing.
     */
    protected void goDetail(int position) {
        Object item = getItem(position);
        if (item instanceof DynamicEntity) {
            DynamicEntity dynamicEntity = (DynamicEntity) item;
            int type = dynamicEntity.getType();
            switch (type) {
                case 1:
                    //视频
                    DynamicEntity.VideoBean video = dynamicEntity.getVideo();
                    if (video == null || TextUtils.isEmpty(video.getUrl())) {
                        // Video post without a playable URL opens the detail screen with request
                        // code 12, which onActivityResult matches to reload the feed on RESULT_OK.
                        HotDynamicDetailActivity.start(mActivity, dynamicEntity, 12);
                    } else {
                        DynamicEntity.CoverBean cover = dynamicEntity.getCover();
                        // With a URL but no cover, nothing is opened.
                        if (cover != null) {
                            String videoPic = cover.getUrl();
                            PlayVideoActivity.start(mActivity, "", video.getUrl(), videoPic, dynamicEntity);
                        }
                    }
                    break;
                case 3:
                    //h5
                    DynamicEntity.EventBean event = dynamicEntity.getEvent();
                    if (event != null) {
                        String url = event.getUrl();
                        try {
                            // Query parameters are encoded before parsing; failures while building
                            // or starting the intent are only printed, so a bad link or no
                            // matching app leaves the screen as it is.
                            Uri uri = Uri.parse(UrlEncodeUtils.encodeQueryParams(url));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // gives a ActivityNotFoundException when no app is available that can handle the URL
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    }

    @Override
    protected void recyclerViewOtherSetup() {
        mRvList.setBackgroundColor(getResources().getColor(R.color.gray_ebebeb));

    }

    @Override
    protected void reload() {
        mPage = 1;
        loadData(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 12, the detail screen started in goDetail, triggers a
        // reload.
        if (Activity.RESULT_OK == resultCode && 12 == requestCode) {
            reload();
        }
    }

    @Override
    public void notifyFragmentChanged() {
        System.out.println("Request{method=         "+"notifyFragmentChanged");
        // The flag is cleared before reloading, so one raise of App.hotNeedsReload causes exactly one
        // reload.
        if (App.hotNeedsReload) {
            App.hotNeedsReload = false;
            reload();
        }
    }

    /**
     * Same steps as reload: resets paging and loads banners and page 1 again.
     */
    public void setInfo() {
        mPage = 1;
        loadData(1);
        Log.e("22222","Hot");
    }
}
