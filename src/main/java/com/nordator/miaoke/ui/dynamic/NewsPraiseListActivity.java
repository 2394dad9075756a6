/*
 * AbsListActivity drives paging: loadData asks for the first page and onLoadMore asks for the next
 * one. Both go through loadPraises, which turns each returned praise bean into a PraiseEntity.
 * These land in the praises list, and the adapter from createAdapter holds that same list. An
 * empty or missing page reports the end of data. Tapping a row opens the praiser through
 * PraiseListActivity.openUser, while a child tap runs FollowPresenter and redraws that row.
 */
package com.nordator.miaoke.ui.dynamic;

import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.entities.NewsPraiseListEntity;
import com.nordator.miaoke.entities.PraiseEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.users.adapters.OtherUserAdapter;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users who praised one article (extra INTENT_DYNAMIC_ID holds the news id, opened from the
 * "more" avatar of DryGoodsDetailActivity). Paging uses the id of the last loaded praise as the cursor.
 */
public class NewsPraiseListActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The id is 0 when the intent carries no INTENT_DYNAMIC_ID extra.
     */
    private int newsId;
    /**
     * This list is shared with the adapter, so rows appear through it when the base class is told
     * a load is done.
     */
    private final List<PraiseEntity> praises = new ArrayList<>();

    /**
     * A null lastId asks for the first page and, on success, replaces the list; any other value
     * asks for the page after that praise id and appends to the list.
     */
    private void loadPraises(final Integer lastId) {
        ApiClient.getService().getNewsPraisers(newsId, lastId)
                .enqueue(new ApiCallback<NormalResult<NewsPraiseListEntity>>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean er) {
                        // After the shared error handling, the list base class is told the load
                        // failed, on the first page and on later pages alike.
                        super.handleError(errorCode, er);
                        onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<NewsPraiseListEntity> response) {
                        // Clearing happens only on success and before the empty check. A failed
                        // refresh therefore keeps the old rows, while an empty first page leaves
                        // the list empty.
                        if (lastId == null) {
                            praises.clear();
                        }
                        NewsPraiseListEntity result = response == null ? null : response.getData();
                        List<NewsPraiseListEntity.PraiseBean> page = result == null ? null : result.getPraise();
                        // A null response, null data or empty page is reported as the end of data,
                        // with no rows added.
                        if (page == null || page.isEmpty()) {
                            onLoadMoreDone(true);
                            return;
                        }
                        // The rows show each praiser as a user entity, like the dynamic praiser list.
                        for (NewsPraiseListEntity.PraiseBean bean : page) {
                            // Only id and create_user are copied; the id becomes the paging cursor
                            // in onLoadMore.
                            PraiseEntity praise = new PraiseEntity();
                            praise.setId(bean.getId());
                            praise.setCreate_user(bean.getCreate_user());
                            praises.add(praise);
                        }
                        onLoadMoreDone(false);
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before super.initData, so any load started by the base setup already uses the real
        // id and not 0.
        newsId = getIntent().getIntExtra("INTENT_DYNAMIC_ID", 0);
        super.initData(savedInstanceState);
        setTitle("赞");
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter gets the same list instance that loadPraises fills.
        OtherUserAdapter<PraiseEntity> adapter = new OtherUserAdapter<>(praises);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    protected void loadData() {
        loadPraises(null);
    }

    @Override
    protected void onLoadMore() {
        // The cursor is the id of the last loaded row: with rows of ids 41, 37 and 30, the next
        // request passes 30. With no rows, no request is sent.
        int size = praises.size();
        if (size > 0) {
            loadPraises(praises.get(size - 1).getId());
        }
    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected void onItemClick(int position) {
        // A null praise becomes a null user, and openUser returns without opening anything.
        PraiseEntity praise = getItemAt(position);
        PraiseListActivity.openUser(activity, praise == null ? null : praise.getUser());
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        // Follow handling is done by FollowPresenter; when it reports a result, the row at the
        // position captured at tap time is redrawn.
        PraiseEntity praise = getItemAt(position);
        if (praise != null) {
            new FollowPresenter() {
                @Override
                public void onResult(ValueHolder valueHolder) {
                    adapter.notifyItemChanged(position);
                }
            }.onUserClick(activity, recyclerView, praise.getUser());
        }
    }
}
