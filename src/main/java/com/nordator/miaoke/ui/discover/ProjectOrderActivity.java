/*
 * Lists the goods of one project, passed in through the intent, and lets the user open an order
 * popup for a saleable one. Goods are fetched a page at a time from getSKU, keyed by the project's
 * shop id and project id. The id of the last goods already loaded serves as the paging cursor.
 * AbsListActivity drives the paging: loadData requests the first page and onLoadMore requests each
 * later page. Every page is appended to goodsList, the list the adapter displays. Tapping the
 * order-now view on a saleable row opens an OrderWindow for that goods.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectGoodsListResult;
import com.nordator.miaoke.ui.adapter.ProjectGoodsAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProjectOrderActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Read from the "PROJECT_INFO" extra in initData; while it is null, loadGoods and updateTitle
     * do nothing.
     */
    private ProjectItemEntity projectItem;
    /**
     * The same list object is handed to ProjectGoodsAdapter in createAdapter and is only changed
     * in place, never reassigned.
     */
    private final List<ProjectGoodsEntity> goodsList = new ArrayList<>();

    /**
     * A null lastId requests the first page; any other value is the id of the last goods already
     * shown.
     */
    private void loadGoods(final String lastId) {

        if (projectItem == null) {
            return;
        }

        // The sort argument of getSKU is always null here.
        String orderBy = null;

        ApiClient.getService()
                .getSKU(lastId, projectItem.getShop().getId(), projectItem.getId(), orderBy)
                .enqueue(new ApiCallback<NormalResult<ProjectGoodsListResult>>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                        super.handleError(errorCode, errorBean);
                        // Tells the list base class the page failed, so it can leave its loading
                        // state.
                        onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<ProjectGoodsListResult> result) {

                        // A first-page response replaces the list instead of appending to it, so a
                        // refresh does not show items twice.
                        if (lastId == null) {
                            goodsList.clear();
                        }

                        boolean allLoaded = false;

                        if (result != null) {
                            ProjectGoodsListResult data = result.getData();
                            if (data != null) {
                                int total = data.getTotal();
                                List<ProjectGoodsEntity> sku = data.getSku();
                                // An empty page ends paging at once, whatever total says.
                                if (sku == null || sku.size() == 0) {
                                    onLoadMoreDone(true);
                                    return;
                                }
                                goodsList.addAll(sku);
                                // Example: with a total of 25 and pages of 10, 10 and 5 items, the
                                // list holds 20 after two pages (more to load) and 25 after three
                                // (all loaded).
                                allLoaded = goodsList.size() >= total;
                            }
                        }

                        // A null result or null data leaves allLoaded false.
                        onLoadMoreDone(allLoaded);
                    }
                });
    }

    private OrderWindow orderWindow;

    private void showOrderWindow(ProjectGoodsEntity goods) {
        // Built for the goods tapped, so each tap orders its own goods.
        orderWindow = new OrderWindow(activity, goods, goods.getItem());
        orderWindow.showPopupWindow();
    }

    @Override
    protected void initItemDecoration() {

    }

    /**
     * Stores the project under "PROJECT_INFO", the key initData reads back as a Serializable.
     */
    public static void start(Context context,
                             ProjectItemEntity project) {
        Intent i = new Intent(context, ProjectOrderActivity.class);
        i.putExtra("PROJECT_INFO", project);
        context.startActivity(i);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent i = getIntent();
        // Read before super.initData runs, so projectItem is already set when the base class does
        // its own setup.
        projectItem = (ProjectItemEntity) i.getSerializableExtra("PROJECT_INFO");

        super.initData(savedInstanceState);

        //状态栏
        showColorStatusBar(R.color.color_title_background);

        updateTitle();
    }

    private void updateTitle() {
        if (projectItem != null) {
            // The title comes from the project's type, not from its name.
            String deliveryTitle = ProjectGoodsEntity.getDeliveryTitle(projectItem.getType());
            setTitle(deliveryTitle);
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        final BaseQuickAdapter<ProjectGoodsEntity, BaseViewHolder>
                adapter = new ProjectGoodsAdapter(goodsList);

        adapter.setOnItemChildClickListener(this);

        return adapter;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void onLoadMore() {
        // With an empty list there is no cursor, so nothing is requested and the first page is
        // left to loadData.
        int count = goodsList.size();
        if (count > 0) {
            String last = goodsList.get(count - 1).getId();
            loadGoods(last);
        }
    }

    @Override
    protected void loadData() {
        loadGoods(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are missing or not saleable ignore taps, and only the order-now view reacts.
        ProjectGoodsEntity goods = (ProjectGoodsEntity) getItemAt(position);
        if (goods != null && goods.saleable()) {
            switch (view.getId()) {
                case R.id.tv_order_now: {
                    showOrderWindow(goods);
                    break;
                }
            }
        }
    }
}
