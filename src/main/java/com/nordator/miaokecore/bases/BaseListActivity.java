/*
 * Base list screen that wires a SwipeRefreshLayout and a RecyclerView from a shared layout to a
 * quick adapter that the subclass supplies. initData finds the views and hooks pull-to-refresh to
 * reset paging and reload. It hooks the adapter's load-more and item clicks to subclass methods,
 * adds a divider and loads the first page. Subclasses fetch data in loadData and onLoadMore and
 * report the result through onLoadMoreDone or onLoadMoreFailed, both of which also stop the
 * refresh spinner.
 */
package com.nordator.miaokecore.bases;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ResourceIds;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

public abstract class BaseListActivity extends BaseActivity {
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * Null when createAdapter returns null; each use checks for that.
     */
    private BaseQuickAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The refresh layout is optional, but the RecyclerView must exist, since it is used below
        // without a null check.
        this.refreshLayout = (SwipeRefreshLayout) this.findViewById(ResourceIds.refreshLayout);
        this.recyclerView = (RecyclerView) this.findViewById(ResourceIds.recyclerView);
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (BaseListActivity.this.adapter != null) {
                        // A refresh resets the adapter's load-more state before reloading, so
                        // paging starts over.
                        adapter.resetLoadMore();
                    }
                    BaseListActivity.this.loadData();
                }
            });
        }
        // The adapter and layout manager are in place before loadFirstPage, so the first load can
        // fill the list.
        this.adapter = this.createAdapter();
        this.recyclerView.setLayoutManager(this.createLayoutManager());
        if (adapter != null) {
            this.recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    BaseListActivity.this.onLoadMore();
                }
            }, this.recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BaseListActivity.this.onItemClick(position);
                }
            });

            adapter.openLoadAnimation();
        }
        this.initItemDecoration();
        this.loadFirstPage();
    }

    protected void initItemDecoration() {
        if (this.recyclerView != null) {
            this.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }


    protected abstract BaseQuickAdapter createAdapter();


    /**
     * Unchecked cast to whatever type the caller assigns the result to; a mismatch fails with
     * ClassCastException at the call site. Returns null when there is no adapter.
     */
    protected final <T> T getItemAt(int position) {
        return this.adapter != null ? (T) this.adapter.getItem(position) : null;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Also stores the manager in layoutManager; an override that does not do this leaves that
        // field null.
        return layoutManager=new LinearLayoutManager(activity);
    }

    /**
     * Override to change how the first page loads; the default is a plain loadData.
     */
    protected void loadFirstPage() {
        this.loadData();
    }

    protected abstract void loadData();

    protected final void onLoadMoreFailed() {
        this.stopRefresh();
        if (this.adapter != null) {
            this.adapter.loadMoreFail();
        }

    }

    protected final void stopRefresh() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }

    }

    /**
     * noMoreData true ends paging for good; false marks this page done so that another load can be
     * requested. Either way the whole list is then redrawn.
     */
    protected final void onLoadMoreDone(boolean noMoreData) {
        this.stopRefresh();
        if (this.adapter != null) {
            boolean hasNextPage = !noMoreData;
            if (hasNextPage) {
                this.adapter.loadMoreComplete();
            } else {
                this.adapter.loadMoreEnd(true);
            }

            this.adapter.notifyDataSetChanged();
        }

    }

    protected abstract void onLoadMore();

    /** Same as {@link #onLoadMore()}. */
    protected void loadMore() {
        this.onLoadMore();
    }

    protected abstract void onItemClick(int position);
}
