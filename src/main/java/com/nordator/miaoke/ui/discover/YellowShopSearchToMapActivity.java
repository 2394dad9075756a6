/*
 * Lets the user search shops by keyword and hands the chosen shop back to the screen that started
 * this page for a result. Submitting text in the toolbar sets the keyword and reloads. searchShops
 * then sends a listTownShops request and fills two shared lists: shops for the YellowAdapter rows,
 * and tags for a header list built once in createHeaderView. Picking a shop returns it through
 * setResult, and picking a tag opens YellowTagSearchActivity. A YELLOW_SELECT event on the
 * EventBus also closes this page, and the coordinates from the intent decide whether the request
 * is location-based.
 */
package com.nordator.miaoke.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.ui.adapter.YellowAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图页面点击的选择商家页面
 */
public class YellowShopSearchToMapActivity extends AbsListActivity {

    /**
     * Both stay 0 when the extras are missing; searchShops treats a 0 in either one as no
     * location.
     */
    private double latitude = 0;//当前经纬度
    private double longitude = 0;

    /**
     * Backing list of the shop adapter; searchShops clears it or appends to it in place.
     */
    private final List<YellowListBean.DataBean.TownShopsBean> shops = new ArrayList<>();
    /**
     * Backing list of tagAdapter in the header; it is refilled from the tags of each response.
     */
    private final List<YellowListBean.DataBean.TagsBean> tags = new ArrayList<>();
    private String keyword = "";
    /**
     * Sent as the tag filter; every new keyword from the toolbar resets it to empty.
     */
    private String tag = "";
    private int pageNo = 1;
    private com.zhy.adapter.recyclerview.CommonAdapter tagAdapter;
    private View headerView;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        // Paired with the unregister in onDestroy, so onReceiveEvent can close this page while it
        // exists.
        EventBus.getDefault().register(this);
    }

    //显示搜索框
    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        return ToolbarFactory.createEditableBarWithSubmit(this, container, "输入商家",
                new ToolbarFactory.TextSubmitListener() {
                    @Override
                    public void onSubmit(String text) {
                        // A new keyword starts over. loadData calls searchShops with no cursor,
                        // which empties the shop list before the new results arrive.
                        keyword = text;
                        tag = "";
                        pageNo = 1;
                        loadData();
                    }
                });
    }

    /**
     * Left empty, so this page adds no item decoration to the list.
     */
    @Override
    protected void initItemDecoration() {

    }

    /**
     * Builds the header only once and then reuses it. It also creates tagAdapter, which
     * searchShops notifies, so createAdapter must run before any search.
     */
    private View createHeaderView() {
        if (headerView == null) {
            headerView = getLayoutInflater().inflate(R.layout.header_yellow_search, null);
            RecyclerView mRlvTop = headerView.findViewById(R.id.rlv_top);
            mRlvTop.setLayoutManager(new LinearLayoutManager(activity));
            tagAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<YellowListBean.DataBean.TagsBean>(activity, R.layout.item_yellow1, tags) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, YellowListBean.DataBean.TagsBean item, int position) {
                    viewHolder.setText(R.id.tv_name, item.getTag());
                }
            };
            mRlvTop.setAdapter(tagAdapter);
            tagAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Opens the tag results page with the text of the tapped tag.
                    YellowTagSearchActivity.start(activity, tags.get(position).getTag());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }

        return headerView;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is given the shops list itself, so searchShops changes that list in place
        // rather than passing in new data.
        BaseQuickAdapter<YellowListBean.DataBean.TownShopsBean, BaseViewHolder> adapter = new YellowAdapter(shops);
        adapter.addHeaderView(createHeaderView());
        return adapter;
    }

    @Override
    protected void onLoadMore() {
        // Uses the sn of the last loaded shop as the cursor for the next page, so it relies on
        // shops holding at least one item.
        searchShops(shops.get(shops.size() - 1).getSn());
    }

    @Override
    protected void onItemClick(int position) {
        // Because of the null check, a tap that yields no shop leaves the page open.
        YellowListBean.DataBean.TownShopsBean shop = (YellowListBean.DataBean.TownShopsBean) getItemAt(position);
        if (shop != null) {
            // Reuses the launching intent as the result and adds the shop under RESULT_SHOP for
            // the caller's onActivityResult.
            Intent intent = getIntent();
            intent.putExtra("RESULT_SHOP", shop);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void loadData() {
        searchShops(null);
    }

    /**
     * sn is the paging cursor: null means a fresh search, and any other value appends the next
     * page. With an empty keyword no request is made, and both lists are cleared.
     */
    private void searchShops(String sn) {
        if (TextUtils.isEmpty(keyword)) {
            shops.clear();
            tags.clear();
            onLoadMoreDone(true);
            tagAdapter.notifyDataSetChanged();
        } else {
            if (sn == null) {
                shops.clear();
            }
            // Tags are cleared on every call, paging included, so the header only ever shows the
            // tags of the latest response.
            tags.clear();
            // Exact zero marks a missing location. For example, latitude 31.2 with longitude 0
            // still takes the else branch, which sends 0.0 for both and the flag "0" instead of
            // "1".
            if (latitude != 0 && longitude != 0) {
                ApiClient.getService().listTownShops(sn, null, keyword, null, null, null, null, null, tag, longitude, latitude, "1").enqueue(new ApiCallback<YellowListBean>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                        super.handleError(errorCode, error);
                        // Ends the loading state as failed. The shops keep what they held, but
                        // tags were already cleared above.
                        onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(int code, YellowListBean result) {
                        if (result != null) {
                            List<YellowListBean.DataBean.TownShopsBean> mShop = result.getData().getTown_shops();
                            for (int i = 0; i < mShop.size(); i++) {
                                // Each shop is given the keyword that found it before it joins the
                                // shared list.
                                mShop.get(i).setKey(keyword);
                                shops.add(mShop.get(i));
                            }
                            tags.addAll(result.getData().getTags());
                            onLoadMoreDone(true);
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            // An empty body still ends the loading state, and the toast appears
                            // only when no shop has been loaded at all.
                            onLoadMoreDone(true);
                            if (shops.size() == 0) {
                                ToastUtils.show(activity, "未搜索到相关的信息");
                            }
                        }
                    }
                });
            } else {
                // Handled the same way as the branch above; only the coordinates and the last flag
                // differ.
                ApiClient.getService().listTownShops(sn, null, keyword, null, null, null, null, null, tag, 0.0, 0.0, "0").enqueue(new ApiCallback<YellowListBean>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                        super.handleError(errorCode, error);
                        onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(int code, YellowListBean result) {
                        if (result != null) {
                            List<YellowListBean.DataBean.TownShopsBean> mShop = result.getData().getTown_shops();
                            for (int i = 0; i < mShop.size(); i++) {
                                mShop.get(i).setKey(keyword);
                                shops.add(mShop.get(i));
                            }
                            tags.addAll(result.getData().getTags());
                            onLoadMoreDone(true);
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            onLoadMoreDone(true);
                            if (shops.size() == 0) {
                                ToastUtils.show(activity, "未搜索到相关的信息");
                            }
                        }
                    }
                });
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage eventMessage) {
        // YellowTagSearchActivity posts YELLOW_SELECT when a shop is picked there, so choosing a
        // shop on the tag page also closes this page.
        if ("YELLOW_SELECT".equals(eventMessage.code)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the coordinates are already set for anything that runs
        // inside it. The keys must match the ones written by start.
        latitude = getIntent().getDoubleExtra("mLocLatitude", 0);
        longitude = getIntent().getDoubleExtra("mLocLongitude", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts this page for a result; the caller gets the picked shop in onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, int requestCode, double latitude, double longitude) {
        Intent intent = new Intent(activity, YellowShopSearchToMapActivity.class);
        intent.putExtra("mLocLatitude", latitude);
        intent.putExtra("mLocLongitude", longitude);
        activity.startActivityForResult(intent, requestCode);
    }
}
