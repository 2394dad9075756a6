/*
 * Paged list of news for one fixed tag, built on AbsListFragment and displayed through
 * DryGoodsAdapter. reload and setInfo request the first page with a null cursor, and loadMore
 * passes the id of the last loaded item. Each response goes into mList, the list the adapter
 * shares, and notifyDataSetChanged is then told whether the page came back short. Child clicks
 * either toggle praise on the row or open the detail screen. notifyFragmentChanged reloads only
 * while App.dryGoodsNeedsReload is set, and clears the flag.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.NewListEntity;
import com.nordator.miaoke.entities.NewsBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.dynamic.DryGoodsDetailActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DryGoodsFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The same list instance is handed to the adapter, so changes here appear after a notify.
     */
    ArrayList<NewsBean> mList = new ArrayList<>();
    private DryGoodsAdapter mAdapter;
    private int id;
    /**
     * Taken from the latest response and used to decide whether more pages exist.
     */
    private int pagesize;

    /**
     * Does nothing on an empty list; otherwise the id of the last item is the cursor for the next
     * page.
     */
    @Override
    protected void loadMore() {
        if (mList != null) {
            if (mList.size() > 0) {
                loadData(mList.get(mList.size() - 1).getId());
            }
        }
    }

    /**
     * A null lastId means first page. The list is cleared only when the response arrives, so the
     * old rows stay visible until then.
     */
    private void loadData(final Integer lastId) {

        ApiClient.getService().getNewsByTag("故事", lastId).enqueue(new ApiCallback<NormalResult<NewListEntity>>() {
            private List<NewsBean> currentNews;

            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);
            }

            @Override
            public void onSuccess(int statusCode, NormalResult<NewListEntity> result) {
                if (lastId == null) {
                    mList.clear();
                }
                if (result != null) {
                    NewListEntity newList = result.getData();
                    pagesize = newList.getPagesize();
                    currentNews = newList.getNews();
                    if (currentNews != null && currentNews.size() > 0) {
                        mList.addAll(currentNews);
                    }
                }
                // End-of-data flag: with pagesize 10, receiving 7 gives true and 10 gives false; a
                // null result or null or empty news list also gives true.
                notifyDataSetChanged(currentNews == null || currentNews.size() < pagesize);
            }


        });
    }


    @Override
    protected void reload() {
        loadData(null);

    }

    @Override
    public int setView() {
        return R.layout.fragment_attention_hot;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    public void initBasic(Bundle savedInstanceState) {
        super.initBasic(savedInstanceState);
        mRvList.setBackgroundColor(mActivity.getResources().getColor(R.color.color_F5F5F5));
    }

    @Override
    protected void recyclerViewOtherSetup() {
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        mAdapter = new DryGoodsAdapter<>(mList);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setInfo() {
        loadData(null);
        Log.e("22222", "DryGoods");
    }

    @Override
    public void notifyFragmentChanged() {
        // The flag is cleared before reloading, so each time it is set causes only one reload.
        if (App.dryGoodsNeedsReload) {
            App.dryGoodsNeedsReload = false;
            reload();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows here are NewsBean items, since mList only holds NewsBean.
        NewsBean item = (NewsBean) adapter.getItem(position);
        if (view.getId() == R.id.ll_praise) {
            praiseDynamic(item, position);
        } else if (view.getId() == R.id.ll_item_layout) {
            // The detail screen is started with request code 789.
            DryGoodsDetailActivity.start(mActivity, item, 789);
        }
    }

    /**
     * A praise state of 1 sends a delete-praise request; any other state sends a praise. The
     * item's state and count change only in the success callback, then its row is refreshed by
     * position.
     */
    private void praiseDynamic(final NewsBean item, final int position) {
        if (item == null)
            return;
        boolean isPraised = (item.getPraise_state() == 1);
        if (isPraised) {
            ApiClient.getService().deleteNewsPraise(item.getId(), 0).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void onSuccess(int statusCode, MessageResult response) {
                    // Removing a praise updates the row only when ResultUtils accepts the
                    // response, whereas adding a praise updates it on any onSuccess call.
                    if (isPraised && ResultUtils.isOkResult(response)) {
                        item.setPraise_state(0);
                        item.setPraise_count(item.getPraise_count() - 1);
                        ToastUtils.show(mActivity,"取消赞成功");
                        mAdapter.notifyItemChanged(position);
                    }
                }
            });
        } else {
            ApiClient.getService().praiseNews(item.getId()).enqueue(new ApiCallback<NormalResult<IdResult>>() {
                @Override
                public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                    super.handleError(code, errorBean);
                }

                @Override
                public void onSuccess(int statusCode, NormalResult<IdResult> response) {
                    item.setPraise_state(1);
                    item.setPraise_count(item.getPraise_count() + 1);
                    ToastUtils.show(mActivity,"点赞成功");
                    mAdapter.notifyItemChanged(position);
                }
            });
        }
    }
}
