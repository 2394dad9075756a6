/*
 * Searches the user's orders by keyword and shows them in a paged list. Submitting text in the
 * toolbar stores the keyword and starts a first-page search, and scrolling to the end asks for the
 * next page, using the last loaded order's id as a cursor. Replies append to the shared orders
 * list that the adapter displays, or replace it for a first page. A generation counter drops
 * replies that belong to an older search, and tapping a row opens that order's detail by order
 * number.
 */
package com.nordator.miaoke.ui.users.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderListResult;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索订单页面
 */
public class SearchOrderActivity extends AbsListActivity {
    /**
     * The same list instance is handed to the adapter, so it is changed in place rather than
     * reassigned.
     */
    private final List<OrderEntity> orders = new ArrayList<>();
    private String keyword = null;
    /** Bumped on every first-page search so replies to earlier searches can be told apart. */
    private int searchGeneration = 0;

    @Override
    public void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);

        showColorStatusBar(R.color.color_title_background);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup view) {
        return ToolbarFactory.createEditableBarWithSubmit(this, view, "商品名称/订单编号",new ToolbarFactory.TextSubmitListener(){
            @Override
            public void onSubmit(String s) {

                keyword = s;

                // A null cursor marks a first-page search, which starts a new generation.
                searchOrders(null);
            }
        });

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new OrderAdapter(orders);
    }

    @Override
    protected void initItemDecoration(){

    }

    @Override
    protected void onLoadMore() {

        // The id of the last loaded order is the cursor for the next page.
        OrderEntity lastEntity = (OrderEntity) getItemAt(orders.size() - 1);

        if (lastEntity != null) {

            searchOrders(lastEntity.getId());
        }
    }

    @Override
    protected void onItemClick(int position) {

        OrderEntity entity = (OrderEntity) getItemAt(position);

        if (entity != null) {
            OrderDetailActivity.start(activity, entity.getOrder_sn());
        }
    }

    /**
     * 搜索订单
     */
    private void searchOrders(String lastId) {

        // Only first-page requests increase the counter; a load-more keeps the current generation.
        // For example, if "A" is searched (generation 1) and then "B" (generation 2), a late reply
        // for "A" is discarded. A load-more still pending from "A" is discarded as well.
        if (TextUtils.isEmpty(lastId)) {
            searchGeneration++;
        }
        final int generation = searchGeneration;

        // With no keyword, the list is emptied and paging is marked finished without calling the
        // server.
        if (TextUtils.isEmpty(keyword)) {
            orders.clear();
            onLoadMoreDone(true);
            return;
        }

        ApiClient.getService().listOrders(keyword, lastId, null, null)
                .enqueue(new ApiCallback<NormalResult<OrderListResult>>() {
            @Override
            public void onSuccess(int statusCode, NormalResult<OrderListResult> orderInfo) {

                if (generation != searchGeneration) {
                    return;
                }

                // A first-page reply replaces the earlier results; later pages append to them.
                if (TextUtils.isEmpty(lastId)) {
                    orders.clear();
                }

                if (orderInfo != null) {

                    OrderListResult ordersInfo = orderInfo.getData();

                    if (ordersInfo != null) {
                        List<OrderEntity> orderEntities = ordersInfo.getOrder();
                        if (orderEntities != null && orderEntities.size() > 0) {
                            orders.addAll(orderEntities);
                        } else {
                            // An empty page ends paging. The toast appears only when nothing at
                            // all has been found.
                            onLoadMoreDone(true);

                            if (orders.size() == 0) {
                                ToastUtils.show(activity, "未搜索到相关的信息");
                            }
                            return;
                        }
                    }
                }
                // A null result or null data also reaches this line, so paging stays enabled.
                onLoadMoreDone(false);

                if (orders.size() == 0) {
                    ToastUtils.show(activity, "未搜索到相关的信息");
                }
            }

            @Override
            public void handleError(int statusCode, ErrorResult.ErrorBean errorBean) {

                super.handleError(statusCode, errorBean);

                // Lets the list show its load failure state so the page can be requested again.
                onLoadMoreFailed();
            }
        });
    }

    @Override
    protected void loadData() {
        searchOrders(null);
    }
}
