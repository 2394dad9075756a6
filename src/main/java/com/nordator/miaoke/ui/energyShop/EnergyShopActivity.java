/*
 * Shows the energy exchange shop: a vertical banner list above a two-column grid of energy items.
 * initData builds the views, requests the first page and the banners, then registers the refresh
 * and load-more listeners. Pull-to-refresh empties the grid and fetches both again. Load-more
 * sends the sn of the last loaded item so the next page can be appended. The item list is shared
 * with EnergyAdapter, so every change to it is followed by notifyDataSetChanged, and both request
 * callbacks end any running refresh or load-more animation.
 */
package com.nordator.miaoke.ui.energyShop;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.AlternatingItemDecoration;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.EnergyListBean;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.banner.BannerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

public class EnergyShopActivity extends AbsActivity {

    /**
     * Backing list handed to EnergyAdapter in initViews. It is cleared only on pull-to-refresh and
     * grows only in loadEnergyList, one page at a time.
     */
    private List<EnergyListBean.DataBean.ItemEnergysBean> datas = new ArrayList<>();
    private EnergyAdapter rvAdapter;
    private BannerAdapter bannerAdapter;
    private List<BannerEntity> bannerlists = new ArrayList<>();
    private SmartRefreshLayout pageRefreshLayout;

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitle("能量兑换商城");
        // Views must exist before the requests start, because their callbacks use
        // pageRefreshLayout and both adapters.
        initViews();
        // A null sn asks for the first page; load-more later passes the sn of the last item.
        loadEnergyList(null);
        loadBanners();
        setupRefresh();
    }

    private void initViews() {
        pageRefreshLayout = findViewById(R.id.refreshLayout);

        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        rlv.setAdapter(bannerAdapter = new BannerAdapter(bannerlists));
        // With nested scrolling and focus off, the lists don't take scroll gestures for themselves
        // or grab focus when their contents change.
        rlv.setNestedScrollingEnabled(false);
        rlv.setFocusable(false);

        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new GridLayoutManager(activity, 2));
        //设置RecyclerView 间距
        if (rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new AlternatingItemDecoration(activity));
        }
        rvList.setAdapter(rvAdapter = new EnergyAdapter(datas,activity));
        rvList.setNestedScrollingEnabled(false);
        rvList.setFocusable(false);
    }

    //获取轮播图
    private void loadBanners() {
        ApiClient.getService().getBanners("11").enqueue(new ApiCallback<NormalResult<BannerListResult>>() {
            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                super.handleError(errorCode, error);
            }

            @Override
            public void onSuccess(int statusCode, NormalResult<BannerListResult> result) {
                // If the result, its data or the banner list is null, the previous banners stay.
                // The adapter is notified either way.
                if (result != null) {
                    BannerListResult data = result.getData();
                    if (data != null) {
                        List<BannerEntity> banners = data.getBanners();
                        if (banners != null) {
                            bannerlists.clear();
                            bannerlists.addAll(banners);
                        }
                    }
                }
                bannerAdapter.notifyDataSetChanged();
            }
        });
    }


    //拿到数据加载
    private void loadEnergyList(String sn) {
        ApiClient.getService().getItemEnergys(null, sn).enqueue(new ApiCallback<EnergyListBean>() {
            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                // The error path also stops both the refresh and load-more indicators; otherwise a
                // failed request would leave the header or footer spinning.
                super.handleError(errorCode, error);
                pageRefreshLayout.finishRefresh();
                pageRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, EnergyListBean result) {
                // Only code 200 appends the page. Pages are added to the end and never replace
                // earlier ones, so a refresh must clear the list first.
                if (result.getCode() == 200) {
                    datas.addAll(result.getData().getItem_energys());
                    rvAdapter.notifyDataSetChanged();
                }
                pageRefreshLayout.finishRefresh();
                pageRefreshLayout.finishLoadMore();
            }
        });
    }

    private void setupRefresh() {
        // Refresh and load-more trigger after a pull of half the header or footer height.
        pageRefreshLayout.setHeaderTriggerRate(0.5f);
        pageRefreshLayout.setFooterTriggerRate(0.5f);
        // Auto load-more is off, so the next page loads only on an explicit pull-up. Content taps
        // are blocked while a request runs.
        pageRefreshLayout.setEnableAutoLoadMore(false);
        pageRefreshLayout.setDisableContentWhenLoading(true);
        pageRefreshLayout.setDisableContentWhenRefresh(true);
        pageRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The grid is emptied before the request so stale items don't show during the
                // reload; the fresh first page is appended when it arrives.
                datas.clear();
                rvAdapter.notifyDataSetChanged();
                loadEnergyList(null);
                loadBanners();
            }
        });
        //加载更多监听，监听数据集最后一条数据的 sn
        pageRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // An empty list has no last sn to page from, so the footer is closed at once and
                // no request is sent.
                if (datas.isEmpty()) {
                    pageRefreshLayout.finishLoadMore();
                    return;
                }
                // The last item's sn is the cursor the server pages from.
                loadEnergyList(datas.get(datas.size() - 1).getSn());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_energy_shop;
    }
}
