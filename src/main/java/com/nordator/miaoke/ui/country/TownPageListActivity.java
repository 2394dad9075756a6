/*
 * Shows a paged list of shops for one region and node, read from the query parameters of the
 * launching URI, and lets each row open a detail page, dial a phone number or start map
 * navigation. onCreate stores the parameters, initData sets the title and asks for location
 * permission, and the base list calls loadData for the first page and onLoadMore for later ones.
 * Both loads go through loadShops, which fills the shared townShops list that the adapter
 * displays. Navigation reads the latitude and longitude fields, which are set by locate after a
 * grant or by the fallback after a denial.
 */
package com.nordator.miaoke.ui.country;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.ui.adapter.YellowPageListAdapter;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen built on AbsListActivity; it also receives clicks on child views inside a row, such
 * as the phone and navigation buttons.
 */
public class TownPageListActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private YellowPageListAdapter mAdapter;
    private String province;
    private String city;
    private String district;
    private String town;
    private String tag;
    private String nodeId;
    private String nodeName;
    /**
     * One-based page number, sent only to the location-based endpoint; loadData resets it to 1 and
     * onLoadMore increments it.
     */
    private int page = 1;
    private String lastSn = "";
    /**
     * Same instance the adapter receives in createAdapter, so clearing or appending here changes
     * what the list shows; it must not be replaced with a new list.
     */
    private List<YellowListBean.DataBean.TownShopsBean> townShops = new ArrayList<>();
    /**
     * Zero in both coordinates means no position is known yet; navigateTo checks for that.
     */
    protected double latitude = 0;
    protected double longitude = 0;
    protected LocationHelper locationHelper = null;

    /**
     * A null or empty sn marks a first load, so the list is cleared before the request and results
     * start fresh; any other sn keeps earlier rows and appends.
     */
    private void loadShops(String sn) {
        if (TextUtils.isEmpty(sn) || sn == null) {
            townShops.clear();
        }
        // Stored coordinates default to 0.0; if either one is 0.0 the node endpoint without
        // coordinates is used, e.g. latitude 31.2 with longitude 0.0 still takes the first branch.
        double mLocLatitude = Hawk.get("mLocLatitude", 0.0);
        double mLocLongitude = Hawk.get("mLocLongitude", 0.0);
        if (mLocLatitude == 0.0 || mLocLongitude == 0.0) {
            // Uses the last shop's sn as its paging cursor rather than the page number.
            com.nordator.miaoke.api.ApiClient.getService().listTownShopsByNode(sn, null, null, province, city, district, town, null,tag,nodeId)
                    .enqueue(new ApiCallback<YellowListBean>() {
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                            super.handleError(code, errorBean);
                        }

                        @Override
                        public void onSuccess(int code, YellowListBean bean) {
                            // Results are appended to the list the adapter shows. When data is
                            // null, loading is still finished.
                            if (bean.getData() != null) {
                                townShops.addAll(bean.getData().getTown_shops());
                            }
                            // Reports to the base list that this load has finished, also when the
                            // response carried no data.
                            onLoadMoreDone(true);

                        }
                    });
        } else {
            // Pages by number and passes the stored longitude before the latitude, in that
            // argument order.
            com.nordator.miaoke.api.ApiClient.getService().listAwayTownShops(page, null, null, province, city, district, town, null,tag,nodeId,mLocLongitude,mLocLatitude, 1)
                    .enqueue(new ApiCallback<YellowListBean>() {
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                            super.handleError(code, errorBean);
                        }

                        @Override
                        public void onSuccess(int code, YellowListBean bean) {
                            if (bean.getData() != null) {
                                townShops.addAll(bean.getData().getTown_shops());
                            }
                            onLoadMoreDone(true);

                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate runs, so they are already set when later
        // setup code reads them.
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Each missing parameter becomes an empty string, so the title and request arguments
            // never contain the text "null".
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
            if (tag == null) {
                tag = "";
            }

            // These two keys are literal strings, unlike the others, which come from string
            // resources.
            nodeId = uri.getQueryParameter("nodeid");
            if (nodeId == null) {
                nodeId = "";
            }

            nodeName = uri.getQueryParameter("nodename");
            if (nodeName == null) {
                nodeName = "";
            }


        }


        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_white);
        // Joined without separators, e.g. town "A", tag "B" and an empty node name give the title
        // "AB".
        setTitle(town + tag+nodeName);
        requestLocationPermission();

    }

    /**
     * Empty body, so this screen adds no item decoration of its own.
     */
    @Override
    protected void initItemDecoration() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yellow_page_list;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new YellowPageListAdapter(townShops, activity);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    protected void onLoadMore() {
        // The page advances before the request; the node endpoint ignores it and pages by the sn
        // of the last row instead.
        page++;
        loadShops(townShops.get(townShops.size() - 1).getSn());
    }

    @Override
    protected void onItemClick(int position) {
        YellowListBean.DataBean.TownShopsBean shopsBean = (YellowListBean.DataBean.TownShopsBean) getItemAt(position);
        // A positive shop id opens the project shop page with the id as a string, the province and
        // the phone; otherwise the detail page opens by the item id.
        if (shopsBean.getShop_id() > 0) {
            ProjectShopEntity projectShopEntity = new ProjectShopEntity();
            projectShopEntity.setShop_id(shopsBean.getShop_id() + "");
            projectShopEntity.setProvince(shopsBean.getProvince());
            projectShopEntity.setTelephone(shopsBean.getTelephone());
            ProjectShopActivity.startWithShop(activity, projectShopEntity);
        } else {
            YellowDetailActivity.start(activity, shopsBean.getId());
        }
    }

    @Override
    protected void loadData() {
        // Passing null makes loadShops clear the list, so a reload starts from the first page with
        // no old rows.
        page = 1;
        loadShops(null);
    }

    /**
     * Shared by the dial popup and the settings popup; each click listener dismisses whichever
     * popup was assigned last.
     */
    private CenterScalePopup popup;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_ding) {
            // navigateTo tells the user when no location fix is available.
            navigateTo(townShops.get(position));
        } else if (view.getId() == R.id.ll_phone) {
            // Rows without a phone number show no popup.
            if (TextUtils.isEmpty(townShops.get(position).getTelephone())) {
                return;
            }
            // The message shows the contact name and the number on two lines.
            popup = new CenterScalePopup(activity, townShops.get(position).getContact() + "\n" + townShops.get(position).getTelephone(), "呼叫", "确定", new CenterScalePopup.OnButtonClickListener() {
                @Override
                public void onButtonClick(View v) {
                    if (v.getId() == R.id.tv_sure) {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + townShops.get(position).getTelephone())));
                        popup.dismiss();
                    } else if (v.getId() == R.id.tv_cancel) {
                        popup.dismiss();
                    }

                }
            });
            popup.showPopupWindow();

        }
    }

    protected void navigateTo(final YellowListBean.DataBean.TownShopsBean shop) {
        // Only a position with both coordinates at zero is refused; a fix where just one is zero
        // passes.
        if (latitude == 0 && longitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
            return;
        }

        // Only installed map apps are offered; the chooser compares the label strings, so any
        // label added here must match the checks in onItemSelected.
        ArrayList<String> list = new ArrayList<>();
        if (MapNavigationHelper.isAmapInstalled(activity)) {
            list.add("高德导航");
        }


        if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
            list.add("百度导航");
        }

        if (list.size() > 0) {

            new ListPopup(activity, list, new ListPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(String str, int position2) {
                    if (!TextUtils.isEmpty(str) && str.equals("高德导航")) {
                        // The Amap call gets only the destination, while the Baidu call also gets
                        // the current position and the shop name.
                        MapNavigationHelper.openAmapNavigation(activity, shop.getLatitude(), shop.getLongitude());
                    } else if (!TextUtils.isEmpty(str) && str.equals("百度导航")) {
                        MapNavigationHelper.openBaiduNavigation(activity, latitude, longitude, shop.getLatitude(), shop.getLongitude(), shop.getName());
                    }
                }
            }).showPopupWindow();


        } else {
            ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
        }
    }

    /**
     * The helper is created once and reused, and every call starts a new location request.
     * onResult writes the fields only when a result arrives, so a failed lookup keeps the previous
     * values.
     */
    protected void locate() {
        if (locationHelper == null) {
            locationHelper = new LocationPresenter(activity, true, true, null) {
                @Override
                public void onResult(ValueHolder h) {
                    LocationHelper.LocationInfo info = h.get();
                    if (info != null) {
                        latitude = info.latitude;
                        longitude = info.longitude;
                    }
                }
            };
        }
        locationHelper.startLocation();


    }


    /**
     * Sets a tip text, then asks at runtime for coarse and fine location. A grant starts locate; a
     * denial falls back to stored coordinates.
     */
    public void requestLocationPermission() {
        TipManager.getInstance().setTip("即可查看周边项目");
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new PermissionRationaleHandler())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");

                        locate();


                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // fall back to the last stored location
                        latitude = Hawk.get("mLocLatitude", 0.0);
                        longitude = Hawk.get("mLocLongitude", 0.0);
                        if (latitude != 0 && longitude != 0) {

                        }
                        Log.e("AndPermission", "onDenied");

                        // Only a permanent denial offers the settings popup; any other denial just
                        // logs.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            popup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {

                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            popup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            // Opens the permission settings page and then closes
                                            // the popup; the cancel button only closes it.
                                            new PermissionSettings(activity).open();
                                            popup.dismiss();
                                            break;
                                    }
                                }
                            });
                            popup.showPopupWindow();

                        }
                    }
                }).start();
    }

}
