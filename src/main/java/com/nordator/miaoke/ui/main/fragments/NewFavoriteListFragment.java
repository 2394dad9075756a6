/*
 * Shows the user's favorited news in a paged list and lets each row be liked or unliked, deleted,
 * or opened in a detail screen. reload() asks the API for the first page with a null id, and
 * loadMore() asks for the next page with the id of the last favorite held. mList is the list the
 * adapter was built over, so each network callback edits it in place and then tells the adapter
 * which rows changed. Child clicks on a row are routed by view id to praiseDynamic, delete or the
 * detail screen.
 */
package com.nordator.miaoke.ui.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.NewFavoriteListEntity;
import com.nordator.miaoke.entities.NewsBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.dynamic.DryGoodsDetailActivity;
import com.nordator.miaoke.widgets.alert.PickerDialogCenter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFavoriteListFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    private DryGoodsAdapter mAdapter;
    /**
     * Same list object that initAdapter hands to the adapter, so every add, remove or clear here
     * must be followed by an adapter notify call or the shown rows fall out of step.
     */
    ArrayList<NewFavoriteListEntity.FavoriteBean> mList = new ArrayList<>();

    /**
     * Asks the server to delete the favorite by its id, with a fixed second argument of 1. On an
     * OK result it drops the bean from mList and animates its row out; a non-OK result only shows
     * the failure toast. A null favorite sends nothing.
     */
    private void delete(final NewFavoriteListEntity.FavoriteBean favorite, final int position) {
        if (favorite == null) {
            return;
        }
        ApiClient.getService().deleteNewsFavorite(favorite.getId(), 1).enqueue(new ApiCallback<MessageResult>() {
            public void onSuccess(int i, MessageResult messageResult) {
                if (ResultUtils.isOkResult(messageResult)) {
                    ToastUtils.show(NewFavoriteListFragment.this.mActivity, "删除收藏成功");
                    // The bean's position is looked up when the reply arrives.
                    int index = mList.indexOf(favorite);
                    // indexOf gives -1 when the bean is no longer in mList, and then no row is
                    // touched.
                    if (index >= 0) {
                        mList.remove(index);
                        mAdapter.notifyItemRemoved(index);
                        // The rows that slide up from after the freed slot are rebound as well.
                        mAdapter.notifyItemRangeChanged(index, mList.size() - index);
                    }
                    return;
                }
                ToastUtils.show(NewFavoriteListFragment.this.mActivity, "删除收藏失败");
            }
        });
    }

    /**
     * Opens a centered picker with the one option passed and deletes the favorite when an option
     * is picked; the picked option's index is what reaches delete as its position.
     */
    private void deleteCollection(final NewFavoriteListEntity.FavoriteBean favorite) {
        new PickerDialogCenter(mActivity, false, new PickerDialogCenter.PickerItemListener() {
            public void onItemSelected(CharSequence charSequence, int i) {
                delete(favorite, i);
            }
        }, "删除").showAtLocation(mRvList);

    }

    /**
     * Fetches one page of favorites after lastId, or the first page for null. A non-empty page is
     * appended and ends with notifyDataSetChanged(false). An empty or missing favorite list ends
     * with notifyDataSetChanged(true), after setting the empty layout when mList holds nothing. A
     * null result body notifies nothing.
     */
    private void loadData(final Integer lastId) {
        ApiClient.getService().getFavoriteNews(lastId).enqueue(new ApiCallback<NormalResult<NewFavoriteListEntity>>() {
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
            }

            public void onSuccess(int i, NormalResult<NewFavoriteListEntity> newFavoriteListEntityNormalResult) {
                List<NewFavoriteListEntity.FavoriteBean> favorite;
                // The first page clears mList only once its reply arrives, so the old rows stay on
                // screen while the request runs.
                if (lastId == null) {
                    mList.clear();
                }
                if (newFavoriteListEntityNormalResult != null) {
                    NewFavoriteListEntity data = newFavoriteListEntityNormalResult.getData();
                    if (data != null && (favorite = data.getFavorite()) != null) {
                        if (favorite.size() > 0) {
                            mList.addAll(favorite);
                            notifyDataSetChanged(false);
                            return;
                        } else if (mList.size() == 0) {
                            mAdapter.setEmptyView(R.layout.layout_collect_empty);
                        }
                    }
                    notifyDataSetChanged(true);
                }
            }
        });
    }

    private void praiseDynamic(final NewsBean news, final int position) {
        if (news == null) {
            return;
        }
        // praise_state 1 means the item is liked, so the request removes the like; any other value
        // sends a new like. On success the bean is edited in place and only the row at position is
        // redrawn: a liked item with 5 praises becomes state 0 with 4.
        boolean praiseState = news.getPraise_state()==1;
        if (praiseState) {
            ApiClient.getService().deleteNewsPraise(news.getId(), 0).enqueue(new ApiCallback<MessageResult>() {
                public void onSuccess(int i, MessageResult messageResult) {
                    if (praiseState && ResultUtils.isOkResult(messageResult)) {
                        news.setPraise_state(0);
                        news.setPraise_count(news.getPraise_count() - 1);
                        ToastUtils.show(NewFavoriteListFragment.this.mActivity, "取消赞成功");
                        mAdapter.notifyItemChanged(position);
                    }
                }
            });
            return;
        }
        ApiClient.getService().praiseNews(news.getId()).enqueue(new ApiCallback<NormalResult<IdResult>>() {
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
            }

            public void onSuccess(int i, NormalResult<IdResult> normalResult) {
                news.setPraise_state(1);
                news.setPraise_count(news.getPraise_count() + 1);
                ToastUtils.show(NewFavoriteListFragment.this.mActivity, "点赞成功");
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        mAdapter = new DryGoodsAdapter(mList);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        return mAdapter;
    }

    public void initBasic(Bundle bundle) {
        super.initBasic(bundle);
    }

    @Override
    protected void loadMore() {
        // Pages by the id of the last loaded favorite
        if (mList != null && mList.size() > 0) {
            loadData(mList.get(mList.size() - 1).getId());
        }
    }

    public void notifyFragmentChanged() {
        System.out.println("Request{method=         notifyFragmentChanged");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The swipe delete button deletes straight away without the picker used by deleteCollection;
     * the whole-row click opens the detail screen for the item's news with request code 789.
     */
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        final NewFavoriteListEntity.FavoriteBean item = (NewFavoriteListEntity.FavoriteBean) baseQuickAdapter.getItem(position);
        if (view.getId() == R.id.ll_praise) {
            praiseDynamic(item.getNews(), position);
        } else if (view.getId() == R.id.swipe_delete) {
            delete(item, position);
        } else if (view.getId() == R.id.ll_item_layout) {
            DryGoodsDetailActivity.start(mActivity, item.getNews(), 789);
        }
    }

    /**
     * Returns true, consuming the long press, whenever the adapter has an item at that position,
     * and false otherwise.
     */
    public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Log.e("lyb", "onItemChildLongClick");
        final NewFavoriteListEntity.FavoriteBean item = (NewFavoriteListEntity.FavoriteBean) baseQuickAdapter.getItem(position);
        if (item == null) {
            return false;
        }
        return true;

    }

    @Override
    protected void onItemClick(int i) {
    }

    @Override
    protected void recyclerViewOtherSetup() {
    }

    @Override
    protected void reload() {
        // A null id makes loadData treat the reply as the first page and replace mList.
        loadData(null);
    }
}
