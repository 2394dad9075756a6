/*
 * Shows the items that can be exchanged, fetched in one request with no paging. The toolbar's
 * "兑换记录" action opens the exchange history. Tapping a child view of a row opens the exchange
 * screen with that item's id.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.EnetgyItemBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsDuiActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private GoodsDuiListAdapter mAdapter;
    private List<EnetgyItemBean.DataBean.EnergyItemBean> items = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // The base list setup runs first, and then the status bar color and title are set.
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_white);
        setTitle("道具兑换");

    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {

        return ToolbarFactory.createMenuBar(activity, parent, "兑换记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity,DaojuDuiHistoryActivity.class));
            }
        });

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new GoodsDuiListAdapter(items, activity);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void loadData() {
        // The list is cleared and the adapter notified before the request, so old rows do not stay
        // while new ones load.
        items.clear();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        loadGoods();
    }

    private void loadGoods() {
        // All three request arguments are null. Every returned item is appended, and
        // onLoadMoreDone(true) marks the list as complete. result must be non-null, and a null
        // data field adds nothing.
        ApiClient.getService().getEnergyItems(null, null, null).enqueue(new ApiCallback<EnetgyItemBean>() {
            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                super.handleError(statusCode, error);
            }

            @Override
            public void onSuccess(int code, EnetgyItemBean result) {
                if (result.getData() != null) {
                    items.addAll(result.getData().getEnergy_item());
                    onLoadMoreDone(true);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes items directly, because no header is added to this adapter.
        startActivity(new Intent(activity, DaoJuDuiHuanActivity.class).putExtra("id", items.get(position).getId()));
    }
}
