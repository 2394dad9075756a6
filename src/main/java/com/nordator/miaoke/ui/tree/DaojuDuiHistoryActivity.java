/*
 * Shows the user's exchange orders as a paged list. loadData fetches the first page with a null
 * cursor, and onLoadMore passes the last loaded order's id as the cursor for the next page. Each
 * page is appended to orders, the same list handed to the adapter in createAdapter, and
 * onLoadMoreDone is told whether the page was empty. Tapping a row opens DuiDetailActivity with
 * that order's sn.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Intent;
import android.os.Bundle;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.DuiListBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DaojuDuiHistoryActivity extends AbsListActivity {
    /**
     * Shared with the adapter, so it must stay the same instance; pages only clear and append to
     * it.
     */
    private List<DuiListBean.DataBean.OrderBean> orders = new ArrayList<>();
    private DuiHistoryListAdapter adapter;

    private void loadOrders(String afterId) {
        ApiClient.getService().getEnergyOrders(null, null, afterId)
                .enqueue(new ApiCallback<DuiListBean>() {
                    @Override
                    public void onSuccess(int i, DuiListBean duiListBean) {
                        // onLoadMoreDone is only called when data is present. The first page replaces
                        // the list, and an empty page ends paging.
                        if (duiListBean.getData() != null) {
                            if (afterId == null) orders.clear();
                            // A later page is added after the existing orders, so the list keeps
                            // the order in which pages arrive.
                            orders.addAll(duiListBean.getData().getOrder());
                            onLoadMoreDone(duiListBean.getData().getOrder().isEmpty());
                        }
                    }

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                        super.handleError(code, errorBean);
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_white);
        setTitle("兑换订单");
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new DuiHistoryListAdapter(orders, activity);
        return adapter;
    }

    @Override
    protected void onLoadMore() {
        // The cursor is the last order's id as text; for example, an id of 57 is sent as "57".
        loadOrders(orders.get(orders.size() - 1).getId() + "");
    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected void onItemClick(int i) {
        // Uses the same "sn" extra that DuiDetailActivity reads in its onCreate.
        startActivity(new Intent(activity, DuiDetailActivity.class).putExtra("sn", orders.get(i).getOrder_sn() + ""));

    }

    @Override
    protected void loadData() {
        loadOrders(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
