/*
 * Shows a pull-to-refresh list of local shops, filtered by the region and category read from the
 * launching URI, and lets each row start map navigation, open the phone dialer, or open a shop
 * page. onCreate reads the URI into the filter fields. initData then sets the title, asks for
 * location permission, builds the list and loads the first page, and only after that attaches the
 * refresh and load-more listeners. loadShops fills the shared shops list that the adapter
 * displays. The latitude and longitude fields come from the location callback, or from cached
 * values after a denial, and navigateToShop uses them as the starting point.
 */
package com.nordator.miaoke.ui.country;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.ui.adapter.YellowPageListAdapter;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: YellowPageListActivity
 * @Description: 黄页列表
 */
public class YellowPageListActivity extends AbsActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_yellow_page_list;
    }

    private SmartRefreshLayout refreshLayout;
    /**
     * Page number for the coordinate-based endpoint; it is reset to 1 on refresh, raised on each
     * load more and lowered again when that request fails.
     */
    private int pageIndex = 1;
    private YellowPageListAdapter adapter;
    private String searchText = "";
    /**
     * Backing list handed to the adapter; loadShops clears and appends to it in place, so the
     * adapter always sees the same list object.
     */
    private List<YellowListBean.DataBean.TownShopsBean> shops = new ArrayList<>();
    private String province;
    private String city;
    private String district;
    private String town;
    private String tag;//分类  页面需要显示
    private String nodeId;//分类  用于查询
    private String nodeName;
    /**
     * Shared by the phone popup and the permission-settings popup; each button listener dismisses
     * whatever popup this field holds at that moment.
     */
    private CenterScalePopup popup;
    /**
     * Current position used as the navigation origin; 0,0 counts as unknown and blocks navigation.
     */
    protected double latitude = 0;
    protected double longitude = 0;
    /**
     * These labels are both the text shown in the navigation popup and the keys its selection
     * callback compares against, so they must stay identical.
     */
    public final String amapNavLabel = "高德导航";
    public final String baiduNavLabel = "百度导航";
    protected LocationHelper locationHelper = null;

    /**
     * Must run before setRefreshListeners, which uses the refreshLayout found here, and before any
     * load result arrives, since the callbacks refresh this adapter.
     */
    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView rvList = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvList.setLayoutManager(layoutManager);

        adapter = new YellowPageListAdapter(shops, activity);
        adapter.setOnItemChildClickListener(this);
        rvList.setAdapter(adapter);
    }

    /**
     * Picks the endpoint by whether a cached position exists. On both paths it appends the results
     * to shops and stops both refresh indicators when the response comes back.
     */
    private void loadShops(String lastId) {
        // A null or empty lastId marks a refresh, so the old rows are cleared first; a non-empty
        // one is a load more, and the new rows go after the existing ones.
        if (!TextUtils.isEmpty(lastId) && lastId != null) {//上拉加载更多时候
        } else {//刷新
            shops.clear();
        }

        // These locals read the cached position, not the latitude and longitude fields set by the
        // location callback; the default 0.0 means nothing is cached.
        double latitude = Hawk.get("mLocLatitude", 0.0);//纬度
        double longitude = Hawk.get("mLocLongitude", 0.0);//经度
        //有缓存的位置时带上经纬度请求列表
        if (latitude != 0 && longitude != 0) {
            // With coordinates, the request is paged by pageIndex and longitude is passed before
            // latitude; lastId is not used on this path.
            ApiClient.getService().listAwayTownShops(pageIndex, null, null, province, city, district, town, null, tag, nodeId, longitude, latitude, 1)
                    .enqueue(new ApiCallback<YellowListBean>() {
                        @Override
                        public void onSuccess(int statusCode, YellowListBean data) {
                            if (data.getData() != null && data.getData().getTown_shops() != null) {
                                shops.addAll(data.getData().getTown_shops());
                                adapter.notifyDataSetChanged();
                            }
                            // Both finish calls run, so whichever indicator (header or footer)
                            // started this load is stopped.
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                            super.handleError(statusCode, error);
                            // Undoes the increment from onLoadMore so the next pull asks for the
                            // same page again; page 1 is never lowered. Example: a failure on page
                            // 3 leaves pageIndex at 2, and the next load more requests 3 again.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    });
        } else {
            // Without coordinates, the request is keyed by lastId (the sn of the last row shown)
            // and pageIndex plays no part, so nothing is rolled back on error.
            ApiClient.getService().listTownShopsByNode(lastId, null, null, province, city, district, town, null, tag, nodeId)
                    .enqueue(new ApiCallback<YellowListBean>() {
                        @Override
                        public void onSuccess(int statusCode, YellowListBean data) {
                            if (data.getData() != null && data.getData().getTown_shops() != null) {
                                shops.addAll(data.getData().getTown_shops());
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void handleError(int statusCode, ErrorResult.ErrorBean error) {
                            super.handleError(statusCode, error);
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    });
        }

    }

    /**
     * The 0.5 trigger rates mean half the header or footer height is enough pull to fire. Auto
     * load more is off, so the next page loads only when the user pulls the footer, and the list
     * ignores touches while a load runs.
     */
    private void setRefreshListeners() {
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts at page 1 and passes no cursor, which makes loadShops clear the
                // list.
                pageIndex = 1;
                loadShops(null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no rows there is no last sn to page from, so the footer is closed without a
                // request.
                if (shops.size() == 0) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Example: with 20 rows from page 1, this moves pageIndex to 2 and sends the sn of
                // shops.get(19) as the cursor; which of the two the request uses depends on the
                // endpoint loadShops picks.
                pageIndex++;
                loadShops(shops.get(shops.size() - 1).getSn());
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_white);
        if (tag != null) {
            setTitle(town + tag + nodeName);
        } else {
            setTitle(town + nodeName);
        }
        // Location is requested before the first load, but loadShops reads only the cached
        // position, so a fix that arrives later affects navigation, not this request.
        requestPermissions();
        initViews();
        loadShops(null);
        setRefreshListeners();
    }

    /**
     * Reads the query parameters before super.onCreate, so the filter fields are set before the
     * base activity's own creation steps run. Absent province, city, district, town and nodeName
     * become empty strings, while tag and nodeId stay null and are sent that way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // miaoke://townshop?id= names one shop: its detail screen shows it
            if (uri.getQueryParameter(getString(R.string.scheme_params_ticket)) != null) {
                // The same URI is handed on to YellowDetailActivity, and this screen closes
                // itself.
                startActivity(new Intent(Intent.ACTION_VIEW, uri, this, YellowDetailActivity.class));
                finish();
            }
            province = uri.getQueryParameter(getString(R.string.scheme_params_province));
            if (province == null) {
                province = "";
            }
            city = uri.getQueryParameter(getString(R.string.scheme_params_city));
            if (city == null) {
                city = "";
            }
            district = uri.getQueryParameter(getString(R.string.scheme_params_district));
            if (district == null) {
                district = "";
            }
            town = uri.getQueryParameter(getString(R.string.scheme_params_town));
            if (town == null) {
                town = "";
            }
            tag = uri.getQueryParameter(getString(R.string.scheme_params_tag));
            nodeId = uri.getQueryParameter("nodeid");
            nodeName = uri.getQueryParameter("nodename");
            if (nodeName == null) {
                nodeName = "";
            }
        }
        super.onCreate(savedInstanceState);
    }


    /**
     * Offers only the map apps found installed; with none installed, or with no known position, a
     * toast explains why nothing happens.
     */
    protected void navigateToShop(YellowListBean.DataBean.TownShopsBean shop) {
        // 0,0 is the starting value of both fields, so it is treated as no position.
        if (latitude == 0 && longitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
        } else {
            ArrayList<String> labels = new ArrayList<>();
            if (MapNavigationHelper.isAmapInstalled(activity)) {
                labels.add(amapNavLabel);
            }
            if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
                labels.add(baiduNavLabel);
            }

            if (labels.size() > 0) {
                ListPopup popup = new ListPopup(activity, labels, new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String label, int position) {
                        if (!TextUtils.isEmpty(label) && label.equals(amapNavLabel)) {
                            // The Amap call gets only the destination, while the Baidu call below
                            // also takes the current position as origin and the shop name.
                            MapNavigationHelper.openAmapNavigation(activity, shop.getLatitude(), shop.getLongitude());
                        } else if (!TextUtils.isEmpty(label) && label.equals(baiduNavLabel)) {
                            MapNavigationHelper.openBaiduNavigation(activity, latitude, longitude, shop.getLatitude(), shop.getLongitude(), shop.getName());
                        }
                    }
                });
                popup.showPopupWindow();
            } else {
                ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_ding) {
            navigateToShop(shops.get(position));
        } else if (view.getId() == R.id.ll_phone) {
            // Without a phone number, no call dialog is shown.
            if (TextUtils.isEmpty(shops.get(position).getTelephone())) return;
            popup = new CenterScalePopup(activity, shops.get(position).getContact() + "\n" + shops.get(position).getTelephone(), "呼叫", "取消", new CenterScalePopup.OnButtonClickListener() {
                @Override
                public void onButtonClick(View view) {
                    // Confirm opens the dialer with the number filled in through ACTION_DIAL,
                    // which leaves the user to place the call; either button closes the popup.
                    if (view.getId() == R.id.tv_sure) {
                        //去拨打电话
                        startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + shops.get(position).getTelephone())));
                        popup.dismiss();
                    } else if (view.getId() == R.id.tv_cancel) {
                        popup.dismiss();
                    }

                }
            });
            popup.showPopupWindow();
        } else if (view.getId() == R.id.rl_bg) {
            YellowListBean.DataBean.TownShopsBean bean = shops.get(position);
            //如果有店铺id，则跳转到店铺页
            if (bean.getShop_id() > 0) {
                // Only shop_id, province and telephone are copied; shop_id becomes a string, so 42
                // becomes 42 as text.
                ProjectShopEntity entity = new ProjectShopEntity();
                entity.setShop_id(bean.getShop_id() + "");
                entity.setProvince(bean.getProvince());
                entity.setTelephone(bean.getTelephone());
                ProjectShopActivity.startWithShop(activity, entity);
            } else {
                //否则跳转到黄页详情
                YellowDetailActivity.start(activity, bean.getId());
            }
        }
    }

    /**
     * The helper is built once and reused on later calls. Each result with a location overwrites
     * the current coordinates, while a null location keeps the previous ones.
     */
    protected void startLocation() {
        if (locationHelper == null) {
            locationHelper = new LocationPresenter(activity, true, true, null) {
                @Override
                public void onResult(ValueHolder data) {
                    LocationHelper.LocationInfo location = (LocationHelper.LocationInfo) data.get();
                    if (location != null) {
                        latitude = location.latitude;
                        longitude = location.longitude;
                    }
                }
            };
        }
        locationHelper.startLocation();
    }

    /**
     * Asks for coarse and fine location at runtime; when granted, location tracking starts, and
     * when denied the cached position is used instead, so navigation can still work.
     */
    public void requestPermissions() {
        TipManager.getInstance().setTip("即可查看周边项目");
        com.yanzhenjie.permission.AndPermission.with(activity)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .rationale(new PermissionRationaleHandler())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.e("AndPermission", "onGranted");
                        startLocation();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {//拒绝监听
                        // Falls back to the last cached position; if none was saved, both stay 0
                        // and navigateToShop refuses to navigate.
                        latitude = Hawk.get("mLocLatitude", 0.0);//纬度
                        longitude = Hawk.get("mLocLongitude", 0.0);//经度
                        if (latitude != 0 && longitude != 0) {
                        }
                        Log.e("AndPermission", "onDenied");
                        // The popup offering the system settings page appears only when the user
                        // has permanently denied the permission, because the runtime prompt can no
                        // longer be shown then.
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            popup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            popup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            PermissionSettings setting = new PermissionSettings(activity);
                                            // 则弹出系统设置的权限设置界面
                                            setting.open();
                                            popup.dismiss();
                                            break;
                                    }
                                }
                            });
                            popup.showPopupWindow();
                        }
                    }
                })
                .start();


    }
}
