/*
 * Shows shops as map markers on top of the project map base class and fills a bottom card for the
 * selected shop. parseIntent takes a shop id from the "PROJECT_ID" extra or a URI query parameter
 * and loads that shop, which centres the camera on it and selects its marker. A location fix, from
 * startLocating when permission is granted or from cached coordinates or the cached city when it
 * is denied, goes through onLocationReady, which sets nearestPending. loadProjectsNear searches
 * shops within a radius and adds one marker per id through markersById. An empty result falls back
 * to queryNearestDistance, which zooms out and searches again with the nearest shop's distance as
 * the radius.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.entities.Distance;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.results.DistanceResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ShopListResult;
import com.nordator.miaoke.entities.results.ShopResult;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.textview.StrokeTextView;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopMapActivity extends ProjectMapActivity {

    private CenterScalePopup settingsPopup;
    /**
     * Shop in the bottom card; navigate uses it as the destination, and choosing an app does
     * nothing while it is null.
     */
    private ProjectShopEntity selectedShop = null;
    /**
     * Centre of the last search sent, 0 until the first one; loadProjectsNear compares each new
     * centre against it.
     */
    private double lastSearchLatitude;
    private double lastSearchLongitude;

    /**
     * Set by onLocationReady and cleared only when a nearest lookup returns a result, so
     * queryNearestDistance makes its request only between those two points.
     */
    private boolean nearestPending = false;

    /**
     * Distance of the nearest shop, used to derive the zoom level.
     */
    private double nearestShopDistance;

    // 避免重复添加marker
    private Marker getOrCreateMarker(ProjectShopEntity shop) {
        String id = shop.getId();
        Marker marker = markersById.get(id);
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(createMarkerView(shop, false)))
                    .position(new LatLng(shop.getLatitude(), shop.getLongitude()))
                    .title(shop.getName()));
            markersById.put(id, marker);
        }
        marker.setObject(shop);
        return marker;
    }

    /**
     * Builds the view that becomes the marker bitmap; selected picks the highlighted image. With a
     * null entity the inflated layout is returned unfilled.
     */
    private View createMarkerView(ProjectShopEntity entity, boolean selected) {
        View view = getLayoutInflater().inflate(R.layout.shop_marker, null);
        TextView tvShopName;
        ImageView mImgCheck;
        if (entity != null) {
            tvShopName = (StrokeTextView) view.findViewById(R.id.tv_shop_name);
            mImgCheck = (ImageView) view.findViewById(R.id.img_check);
            tvShopName.setText(entity.getName());
            if (selected) {
                mImgCheck.setImageDrawable(getResources().getDrawable(R.mipmap.discover_map_selected));
            } else {
                mImgCheck.setImageDrawable(getResources().getDrawable(R.mipmap.discover_map_mark));
            }
        }

        return view;
    }

    private void selectShop(ProjectShopEntity shop) {
        if (shop != null) {
            // The camera moves first; selectMarker then works even if no search has added this
            // shop yet, because getOrCreateMarker creates the marker.
            moveCameraTo(shop.getLatitude(), shop.getLongitude());
            selectMarker(getOrCreateMarker(shop));
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        showColorStatusBar(R.color.color_title_background);
        // Replaces the base class's normalIcon with the shop mark image.
        normalIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_mark);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup root) {
        Toolbar toolbar = super.createToolbar(root);
        keywordView.setHint("搜索商家");
        return toolbar;
    }

    @Override
    protected void selectMarker(Marker marker) {
        // 恢复上一个选中marker的样式
        if (this.selectedMarker != null) {
            // Rebuilt from the shop attached to the old marker, so the restored icon shows that
            // shop's name again.
            ProjectShopEntity shop = (ProjectShopEntity) selectedMarker.getObject();
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(shop, false)));
        }

        // 取出mark的object上的商家实体
        ProjectShopEntity shop = (ProjectShopEntity) marker.getObject();
        // 标记点击，改变样式
        marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(shop, true)));
        selectedMarker = marker;

        // instanceof is false when the marker has no attached object, and then no card is shown.
        if (shop instanceof ProjectShopEntity) {
            showShopCard(shop);
        }
    }

    @Override
    public void queryNearestDistance(double latitude, double longitude) {
        // A (0, 0) position is treated as no location, and nothing is requested.
        if (latitude == 0 && longitude == 0) {
            return;
        }
        // Without a pending flag the lookup is skipped and only the loading indicator is hidden.
        if (nearestPending) {
            ApiClient
                    .getService()
                    .getNearestItemPoint(1, latitude, longitude)
                    .enqueue(new ApiCallback<NormalResult<DistanceResult>>() {
                        @Override
                        public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                            super.handleError(code, errorBean);
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(int code, NormalResult<DistanceResult> result) {
                            hideLoading();
                            if (result != null) {
                                DistanceResult data = result.getData();
                                if (data != null) {
                                    Log.e("ShopMapActivity", "distance");
                                    DistanceResult.NearestBean nearestEntity = data.getNearest();
                                    if (nearestEntity != null) {
                                        // Cleared only when a nearest entry exists, so a reply
                                        // without one leaves the lookup armed for the next empty
                                        // search.
                                        nearestPending = false;
                                        Log.e("ProjectMapActivity", "distance=" + latitude);
                                        nearestShopDistance = nearestEntity.getDistance();
                                        // Zoom falls by 1.2 for every 50000 of distance: 0 gives
                                        // 13, 50000 gives 11.8, 100000 gives 10.6.
                                        aMap.moveCamera(CameraUpdateFactory.zoomTo((float) (13 - (nearestShopDistance / 50000) * 1.2)));
                                        // Adding 10 to the nearest distance makes the radius reach
                                        // just past that shop, so the repeated search at the same
                                        // point can find it.
                                        loadProjectsNear(latitude, longitude, nearestEntity.getDistance() + 10);
                                    }
                                }
                            }
                        }
                    });
        } else {
            hideLoading();
        }
    }

    /**
     * Records the shop as the selection and fills the bottom card with its avatar, name, province
     * and city, and distance.
     */
    private void showShopCard(final ProjectShopEntity shop) {
        if (shop != null) {
            selectedShop = shop;
            // 显示下方信息条
            locationDetail.setVisibility(View.VISIBLE);
            String avatar = CommonUtils.insertSuffix(shop.getAvatar(), "-320");
            ImageUtils.loadAvatar(avatarView, avatar);

            nameView.setText(shop.getName());
            addressView.setText(StringUtils.concat(shop.getProvince(), shop.getCity()));
            // Measured from mLatitude/mLongitude, which only a real location fix sets, not from
            // the cached fallback point.
            float distance = AMapUtils.calculateLineDistance(new LatLng(mLatitude, mLongitude),
                    new LatLng(shop.getLatitude(), shop.getLongitude()));
            // Above 1000 m the value is shown in kilometres with one decimal, e.g. 1534.7 gives
            // "1.5"; 1000 and below stay in metres, e.g. 820.26 gives "820.3".
            if (distance > 1000) {
                distanceView.setText(StringUtils.concat("距离", BigDecimal.valueOf(distance / 1000.0f).setScale(1, BigDecimal.ROUND_HALF_UP).toString(), "公里"));
            } else {
                distanceView.setText(StringUtils.concat("距离", BigDecimal.valueOf(distance).setScale(1, BigDecimal.ROUND_HALF_UP).toString(), "米"));
            }
            // Replaced on each call, so a tap always opens the shop currently in the card.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectShopActivity.startWithShop(activity, shop);
                }
            });
        }
    }

    /**
     * Puts the shop id under "PROJECT_ID", the extra parseIntent reads first.
     */
    public static void start(Context context, String shopId) {
        Intent intent = new Intent(context, ShopMapActivity.class);
        intent.putExtra("PROJECT_ID", shopId);
        context.startActivity(intent);
    }


    /**
     * Only finds markers that already exist; if no search has added this shop yet, no card is
     * shown.
     */
    private void restoreSelectedProject() {
        // 根据ID找到已有的Marker，显示对应商家信息
        if (!TextUtils.isEmpty(projectId)) {
            Marker marker = markersById.get(projectId);
            if (marker != null) {
                Object object = marker.getObject();
                if (object instanceof ProjectShopEntity) {
                    ProjectShopEntity shop = (ProjectShopEntity) object;
                    showShopCard(shop);
                }
            }
        }
    }

    private void onLocationReady() {
        // The camera goes back to the user's position only when no shop was requested, so a
        // requested shop stays centred. The flag is set in both cases.
        if (moveToLocation) {
            if (TextUtils.isEmpty(projectId)) {
                // 定位后依旧在中心点
                Log.e("ShopMapActivity", "定位");
                moveCameraTo(mLocLatitude, mLocLongitude);
            }
            nearestPending = true;
        }
        // Showing the card again after a fix recomputes its distance from the updated position.
        restoreSelectedProject();
    }

    @Override
    protected void parseIntent() {
        Log.e("ShopMapActivity", "getWantedId");
        Intent intent = getIntent();
        projectId = intent.getStringExtra("PROJECT_ID");

        Uri uri = intent.getData();

        // The URI query parameter is used only when the extra is empty, so the extra wins when
        // both are present.
        if (TextUtils.isEmpty(projectId) && uri != null) {
            String shopIdParam = getString(R.string.scheme_params_shopmap);
            String shopId = uri.getQueryParameter(shopIdParam);
            if (!TextUtils.isEmpty(shopId)) {
                this.projectId = shopId;
            }
        }
        // 根据projectId查询商家详情
        loadProjectDetail();
    }

    @Override
    protected void openSearch() {
        // searchRequestCode must match the check in onActivityResult.
        ProjectShopSearchToMapActivity.startForResult(activity, searchRequestCode);
    }

    @Override
    protected void loadProjectsNear(final double latitude, final double longitude, final double distance) {
        // Loading is shown first, and every path below hides it again, whether it returns early,
        // fails, adds markers or hands off to the nearest lookup.
        showLoading();
        if (latitude == 0 && longitude == 0) {
            hideLoading();
            return;
        }

        double d = Distance.getDistance(longitude, latitude, lastSearchLongitude, lastSearchLatitude);
        // A new centre at most 50 from the last search is skipped; a distance of exactly 0, the
        // same point, falls through.
        if (d <= 50 && d != 0) {
            // 离上次搜索位置太近不搜索
            hideLoading();
            return;
        }

        Log.e("ShopMapActivity", "distance1=" + d + "distance=" + distance);
        // A repeated search at the same point is dropped only when the radius is exactly 50000,
        // e.g. a nearest distance of 49990 plus 10.
        if (d == 0 && distance == 50000) {
            // 周围不存在项目
            hideLoading();
            return;
        }

        // Saved before the request is sent, so even after a failed request a search near this
        // point is skipped.
        lastSearchLatitude = latitude;
        lastSearchLongitude = longitude;

        ApiClient
                .getService()
                .searchShopsByPoint(longitude, latitude, (int) distance)
                .enqueue(new ApiCallback<NormalResult<ShopListResult>>() {
                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                        super.handleError(code, errorBean);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(int code, NormalResult<ShopListResult> result) {
                        if (result != null) {
                            ShopListResult data = result.getData();
                            if (data != null) {
                                List<ProjectShopEntity> shops = data.getShop();
                                if (shops != null && shops.size() > 0) {
                                    for (ProjectShopEntity shop : shops) {
                                        // Markers build up across searches; shops already on the
                                        // map keep their marker.
                                        getOrCreateMarker(shop);
                                    }
                                    Log.e("ShopMapActivity", "itemSearchPoint");
                                    hideLoading();
                                } else {
                                    Log.e("ShopMapActivity", "distance");
                                    // No shops in range hands off to the nearest lookup, which
                                    // hides loading itself whether or not it runs.
                                    queryNearestDistance(latitude, longitude);
                                }
                            } else {
                                hideLoading();
                            }

                        } else {
                            hideLoading();
                        }
                    }
                });
    }

    @Override
    protected void loadProjectDetail() {
        // No error override is given, so failures get only the default ApiCallback handling, and
        // no loading indicator is involved.
        if (!TextUtils.isEmpty(projectId)) {
            ApiClient
                    .getService()
                    .getShop(projectId, null)
                    .enqueue(new ApiCallback<NormalResult<ShopResult>>() {
                        @Override
                        public void onSuccess(int code, NormalResult<ShopResult> result) {
                            if (result != null) {
                                ShopResult data = result.getData();
                                if (data != null) {
                                    ProjectShopEntity shop = data.getShop();
                                    selectShop(shop);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * onActivityResult请求回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the result of the search opened by openSearch; a missing "RESULT_SHOP"
        // gives a null shop, which selectShop ignores.
        if (resultCode == RESULT_OK && requestCode == searchRequestCode) {
            if (data != null) {
                ProjectShopEntity shop = (ProjectShopEntity) data.getSerializableExtra("RESULT_SHOP");
                selectShop(shop);
            }
        }
    }

    @Override
    protected void navigate(View view) {

        // A (0, 0) position means there is no origin, so navigation is refused.
        if (mLocLatitude == 0 && mLocLongitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
            return;
        }

        // Only installed apps are listed, and the listener matches the same label strings, so
        // labels added here must match those checks.
        ArrayList<String> options = new ArrayList<>();
        if (MapNavigationHelper.isAmapInstalled(activity)) {
            options.add("高德导航");
        }

        if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
            options.add("百度导航");
        }

        if (options.size() > 0) {
            ListPopup listPopup = new ListPopup(activity, options, new ListPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    // One app is given only the destination, while the other also gets the user's
                    // position and the shop name.
                    if (selectedShop != null) {
                        if (!TextUtils.isEmpty(item) && item.equals("高德导航")) {
                            MapNavigationHelper.openAmapNavigation(activity, selectedShop.getLatitude(), selectedShop.getLongitude());
                        } else if (!TextUtils.isEmpty(item) && item.equals("百度导航")) {
                            MapNavigationHelper.openBaiduNavigation(activity, mLocLatitude, mLocLongitude, selectedShop.getLatitude(), selectedShop.getLongitude(), selectedShop.getName());
                        }
                    }
                }
            });
            listPopup.showPopupWindow();
        } else {
            ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
        }
    }

    @Override
    protected void startLocating() {
        // The client is created once and reused; later calls only start locating again.
        if (locationClient == null) {
            locationClient = new LocationPresenter(activity, true, true, avatarView) {
                @Override
                public void onResult(ValueHolder valueHolder) {
                    LocationHelper.LocationInfo locationInfo = (LocationHelper.LocationInfo) valueHolder.get();
                    // Results are dropped while there is no mapFragment or no location info.
                    if (locationInfo != null && mapFragment != null) {
                        mLocLatitude = locationInfo.latitude;
                        mLocLongitude = locationInfo.longitude;

                        // mLatitude/mLongitude hold the last real fix and feed the card distance, while
                        // mLocLatitude/mLocLongitude can also come from the fallback in locateCurrent.
                        mLatitude = mLocLatitude;
                        mLongitude = mLocLongitude;
                        // Saved for the denied-permission path in locateCurrent, which reads the
                        // same keys.
                        Hawk.put("mLocLatitude", mLocLatitude);
                        Hawk.put("mLocLongitude", mLocLongitude);
                        onLocationReady();
                    }
                }
            };
        }
        locationClient.startLocation();
    }

    @Override
    public void locateCurrent() {
        TipManager.getInstance().setTip("即可查看周边商家");
        // Granting starts live locating. Denial falls back to the cached point, then to the cached
        // city, and offers the settings screen only when the permission is denied for good.
        AndPermission
                .with(activity)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .rationale(new PermissionRationaleHandler())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        startLocating();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onDenied");
                        // Reads back under the same keys startLocating passes to Hawk.put,
                        // defaulting to 0.0. A zero coordinate means no usable position, and the city
                        // is used instead.
                        mLocLatitude = Hawk.get("mLocLatitude", 0.0).doubleValue();
                        mLocLongitude = Hawk.get("mLocLongitude", 0.0).doubleValue();
                        // Both cached coordinates must be non-zero to count as a position;
                        // otherwise the cached city is used, and with no city nothing is located.
                        if (mLocLatitude != 0 && mLocLongitude != 0) {
                            onLocationReady();
                        } else {
                            String city = (String) Hawk.get("city");
                            if (!TextUtils.isEmpty(city)) {
                                locateByAddress(city);
                            }
                        }

                        // Runs after the fallback above, so a permanent denial still gets the
                        // cached position as well as the prompt.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            settingsPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    // Cancel only closes the popup, while confirm opens the
                                    // permission settings and then closes it.
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            settingsPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            PermissionSettings settings = new PermissionSettings(activity);
                                            settings.open();
                                            settingsPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                            settingsPopup.showPopupWindow();

                        }
                    }
                })
                .start();
    }

}
