package com.nordator.miaokecore.bases;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

/**
 * A list fragment: pull-to-refresh (srl_loader, optional), the list (rv_list), its adapter with
 * load-more and click listeners; the first page is loaded through reload().
 */
public abstract class BaseListFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    protected RecyclerView mRvList;
    /** The list's manager when initLayoutManager made the default linear one. */
    protected LinearLayoutManager linearLayoutManager;
    protected SwipeRefreshLayout mSrlLoader;
    private BaseQuickAdapter mAdapter;

    @Override
    public int setView() {
        return R.layout.fragment_base_list;
    }

    protected abstract BaseQuickAdapter initAdapter();

    /** Loads the next page. */
    protected abstract void loadMore();

    /** Loads the first page again. */
    protected abstract void reload();

    protected RecyclerView.LayoutManager initLayoutManager() {
        return linearLayoutManager = new LinearLayoutManager(mActivity);
    }

    /** Last set-up step of the list (decorations, scroll listeners), before the first load. */
    protected void recyclerViewOtherSetup() {
    }

    /** A row was clicked; position is its data position. */
    protected void onItemClick(int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    @Override
    public void initBasic(Bundle savedInstanceState) {
        super.initBasic(savedInstanceState);
        mSrlLoader = findViewById(R.id.srl_loader);
        mRvList = findViewById(R.id.rv_list);
        if (mSrlLoader != null) {
            mSrlLoader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mAdapter != null) {
                        mAdapter.resetLoadMore();
                    }
                    reload();
                }
            });
        }
        mAdapter = initAdapter();
        mRvList.setLayoutManager(initLayoutManager());
        if (mAdapter != null) {
            mRvList.setAdapter(mAdapter);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, mRvList);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BaseListFragment.this.onItemClick(position);
                }
            });
            if (mAdapter.getOnItemChildClickListener() == null) {
                mAdapter.setOnItemChildClickListener(this);
            }
            if (mAdapter.getOnItemChildLongClickListener() == null) {
                mAdapter.setOnItemChildLongClickListener(this);
            }
        }
        recyclerViewOtherSetup();
        reload();
    }

    /** The item at a data position, or null. */
    public Object getItem(int position) {
        return mAdapter == null ? null : mAdapter.getItem(position);
    }

    /** Stops the refresh indicator. */
    protected void loadingDone() {
        if (mSrlLoader != null) {
            mSrlLoader.setRefreshing(false);
        }
    }

    /** A page failed: refresh stops and the load-more row offers a retry. */
    protected void loadFailure() {
        loadingDone();
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    /**
     * A page arrived: the list is redrawn; with noMore the load-more row ends for good, else it
     * waits for the next page.
     */
    protected void notifyDataSetChanged(boolean noMore) {
        loadingDone();
        if (mAdapter == null) {
            return;
        }
        if (noMore) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
        }
        mAdapter.notifyDataSetChanged();
    }
}
