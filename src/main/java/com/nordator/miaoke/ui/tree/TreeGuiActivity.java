/*
 * Shows a tree's specification records as a timeline list, with pull-to-refresh and manual
 * load-more. The tree id arrives in the "mTreeId" extra that start sets. initData builds the
 * adapter over the shared specs list, configures the refresh layout and requests the first page.
 * loadSpecs appends each page to specs and toggles the second empty view. Refresh clears specs
 * before loading again, and load-more sends the last record's id as the cursor. The request's
 * completion finishes both the refresh and the load-more animations.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.entities.TreeGuiBean;
import com.nordator.miaoke.widgets.space.LineVertical;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TreeGuiActivity extends AbsActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private com.zhy.adapter.recyclerview.CommonAdapter adapter;
    private String treeId; // 树ID
    /**
     * Backing data for the adapter and the source of the load-more cursor; a page returned by
     * loadSpecs is appended here and never replaces it.
     */
    private final List<TreeGuiBean.DataBean.TreeSpecBean> specs = new ArrayList<>();

    private LinearLayout emptyView;
    /**
     * Shown at setup until a page with records arrives; emptyView, in contrast, is hidden at setup
     * and not changed elsewhere in this class.
     */
    private LinearLayout emptyView2;

    /*
     *
     * 树规格
     *
     * */
    private void loadSpecs(String lastId) {

        // With no tree id, no request is sent.
        if (TextUtils.isEmpty(treeId)) {
            return;
        }
        ApiClient.getService().getTreeSpecifications(treeId, lastId).enqueue(new ApiCallback<TreeGuiBean>() {
            @Override
            protected void onComplete() {
                // Both finish calls are made because the same callback serves a refresh and a
                // load-more, and it does not know which one started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int code, TreeGuiBean result) {
                // Records are appended, so the refresh path must clear specs first; a null
                // tree_spec adds nothing but still refreshes the list and the empty state.
                if (result.getData() != null) {
                    if(result.getData().getTree_spec()!=null)
                        specs.addAll(result.getData().getTree_spec());
                    adapter.notifyDataSetChanged();
                    // Example: a refresh whose page has no records leaves specs empty and shows
                    // emptyView2; a page with three records hides it.
                    if (specs.size() == 0) {
                        emptyView2.setVisibility(View.VISIBLE);
                    } else {
                        emptyView2.setVisibility(View.GONE);
                    }
                } else {
                    emptyView2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        // Load-more starts only when the user pulls the footer, not when scrolling reaches the
        // end.
        refreshLayout.setEnableAutoLoadMore(false);
        // The content is disabled while loading or refreshing, so the user cannot scroll or tap
        // rows while the list is cleared and refilled.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                Calendar calendar = Calendar.getInstance();
                long end = calendar.getTimeInMillis();
                Log.e("lyb", "reload");
                // Cleared and notified before the request, so the new first page is not appended
                // after the old records and the adapter does not bind indices that were removed.
                specs.clear();
                adapter.notifyDataSetChanged();
                loadSpecs(null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // An empty list has no last record to use as a cursor, so the footer is closed
                // without a request.
                if (specs.isEmpty()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The id of the last loaded record, turned into a string, is the cursor for the
                // next page.
                loadSpecs(specs.get(specs.size() - 1).getId() + "");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The key must match the one written in start.
        treeId = intent.getStringExtra("mTreeId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_care_tree_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("树规格");
        showColorStatusBar(R.color.color_title_background);


        refreshLayout = findViewById(R.id.srl);
        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<TreeGuiBean.DataBean.TreeSpecBean>(activity, R.layout.item_tree_gui, specs) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, TreeGuiBean.DataBean.TreeSpecBean item, int position) {
                // Keeps the first ten characters of create_time and turns '-' into '.', so a value
                // of the form yyyy-MM-dd... shows as yyyy.MM.dd and at least ten characters are
                // needed.
                holder.setText(R.id.tv_time, item.getCreate_time().substring(0, 10).replace("-", "."));
                StringBuilder stringBuilder = new StringBuilder();
                double crown_range = item.getCrown_range();
                double chest_diameter = item.getChest_diameter();
                double height = item.getHeight();
                double ground_diameter = item.getGround_diameter();
                // Each measurement is divided by 10 before it is formatted and labelled 厘米, and
                // only positive values appear; example: height 1234 shows as 高度: followed by
                // 1234/10 = 123.4 in DECIMAL_FORMAT.
                if (height > 0) {
                    stringBuilder.append("高度:").append(CommonConstants.DECIMAL_FORMAT.format(height / 10)).append("厘米,  ");
                }
                if (chest_diameter > 0) {
                    stringBuilder.append("胸径:").append(CommonConstants.DECIMAL_FORMAT.format(chest_diameter / 10)).append("厘米,  ");
                }
                if (ground_diameter > 0) {
                    stringBuilder.append("地径:").append(CommonConstants.DECIMAL_FORMAT.format(ground_diameter / 10)).append("厘米,  ");
                }
                if (crown_range > 0) {
                    stringBuilder.append("冠幅:").append(CommonConstants.DECIMAL_FORMAT.format(crown_range / 10)).append("厘米");
                }

                holder.setText(R.id.tv_content, stringBuilder.toString());
                ImageView img_bar=holder.getView(R.id.img_bar_default);
                LineVertical lv2=holder.getView(R.id.lv2);
                LineVertical LineVertical=holder.getView(R.id.LineVertical);
                // The row at position 0 gets the green icon and both lines hidden, and every other
                // row gets the gray icon and both lines; both branches set all three views, so a
                // recycled row keeps nothing from its previous position.
                if (position==0){
                    LineVertical.setVisibility(View.INVISIBLE);
                    lv2.setVisibility(View.INVISIBLE);
                    img_bar.setBackground(mContext.getResources().getDrawable(R.mipmap.tree_curing_green));
                }else {
                    LineVertical.setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.VISIBLE);
                    img_bar.setBackground(mContext.getResources().getDrawable(R.mipmap.tree_curing_gray));
                }
            }
        };
        rlv.setAdapter(adapter);
        emptyView = findViewById(R.id.ll_empty);
        emptyView.setVisibility(View.GONE);
        emptyView2 = findViewById(R.id.ll_empty2);
        emptyView2.setVisibility(View.VISIBLE);
        setupRefresh();
        loadSpecs(null);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected Toolbar createToolbar(ViewGroup root) {
        return ToolbarFactory.createMenuBar(this, root, null, null);
    }

    /**
     * Opens the screen for a tree; the id travels under "mTreeId", which onCreate reads back.
     */
    public static void start(Activity activity, String treeId) {
        Intent intent = new Intent(activity, TreeGuiActivity.class);
        intent.putExtra("mTreeId", treeId);
        activity.startActivity(intent);
    }
}
