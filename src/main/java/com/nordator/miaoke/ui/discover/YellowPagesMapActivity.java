/*
 * Shows town shops on an AMap map as markers, extending ProjectMapActivity with its own data
 * source. The start point comes from the intent: a town bean's coordinates, a district search on
 * the city saved in Hawk, or a single shop fetched by projectId and focused. loadYellowShops
 * queries shops around lastSearchLatitude/lastSearchLongitude, and the camera, district search and
 * nearest-distance fallback all move that point before calling it again. Choosing a marker swaps
 * its icon, fills the detail panel and sets selectedShop, which navigate later reads. The location
 * permission result either starts live locating or falls back to coordinates or the city saved in
 * Hawk.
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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.entities.CountryDetailBean;
import com.nordator.miaoke.entities.Distance;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.YellowDetailBean;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.entities.results.DistanceResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.country.YellowDetailActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.textview.StrokeTextView;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaoke.R;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.orhanobut.hawk.Hawk;

/**
 * Also receives the district search results requested in initData, through onDistrictSearched.
 */
public class YellowPagesMapActivity extends ProjectMapActivity
        implements DistrictSearch.OnDistrictSearchListener {
    /**
     * Center of the most recent shop query, read by loadYellowShops and passed to the keyword
     * search; it is set from the town bean, the district center, the camera target or the point
     * sent to queryNearestDistance.
     */
    private double lastSearchLatitude;
    private double lastSearchLongitude;
    /**
     * Distance reported by the last nearest-point query; it is only used to work out the zoom
     * level.
     */
    private double nearestDistance;
    /**
     * Kept in a field so the popup's own button listener can dismiss it.
     */
    private CenterScalePopup settingsPopup;
    /**
     * Shop shown in the detail panel and the destination used by navigate; while it is null,
     * picking a navigation app does nothing.
     */
    private YellowListBean.DataBean.TownShopsBean selectedShop=null;

    /**
     * Markers are looked up in markersById by shop id, so reloading after each camera move reuses
     * the existing marker instead of adding a duplicate. A new marker starts with the unselected
     * icon, while an existing one keeps whatever icon it has.
     */
    private Marker addShopMarker(YellowListBean.DataBean.TownShopsBean shop) {
        String key = shop.getId();
        Marker marker = markersById.get(key);
        if (marker == null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(createShopMarkerView(shop, false)))
                    .position(new LatLng(shop.getLatitude(),
                            shop.getLongitude())).title(shop.getName());
            marker = aMap.addMarker(markerOptions);
            markersById.put(key, marker);
        }
        // Runs for both new and reused markers, so the marker always carries the latest bean that
        // selectMarker and restoreSelectedShop read back.
        marker.setObject(shop);
        return marker;
    }

    /**
     * Lets queryNearestDistance run once. applyLocation sets it when moveToLocation is on, and the
     * first nearest result clears it, so an empty reload afterwards ends the loading instead of
     * asking again.
     */
    private boolean nearestPending=false;
    /**
     * Set only by the location button, so a fix that arrives during startup is stored but does not
     * move the camera.
     */
    private boolean locateOnTap=false;
    /**
     * Read from the TOWN_BEAN extra in onCreate; it stays null when the activity is opened by
     * project id or by deep link.
     */
    private CountryDetailBean.DataBeanX.TownBean townBean=null;
    /**
     * Asks for page "1" of town shops around the last search point, with every other filter left
     * null and the longitude passed before the latitude. Markers are only added and never removed
     * here, so shops from earlier areas stay on the map.
     */
    private void loadYellowShops(){
        ApiClient.getService().listTownShopsPaged(null,"1",null,null,null,null,null,null,null,null, lastSearchLongitude, lastSearchLatitude, "1").enqueue(new ApiCallback<YellowListBean>() {
            @Override
            public void handleError(int errCode, ErrorResult.ErrorBean err) {
                // Hides the loading indicator on failure, after the base callback has handled the
                // error.
                super.handleError(errCode, err);
                hideLoading();
            }

            @Override
            public void onSuccess(int what, YellowListBean result) {
                if (result != null && result.getData() != null) {
                    YellowListBean.DataBean data = result.getData();
                    List<YellowListBean.DataBean.TownShopsBean> town_shops = data.getTown_shops();
                    // An empty list hands over to queryNearestDistance, which either widens the
                    // view and reloads or hides the loading indicator.
                    if (town_shops!=null&&town_shops.size()>0){
                        for (YellowListBean.DataBean.TownShopsBean town_shop:town_shops){
                            YellowPagesMapActivity.this.addShopMarker(town_shop);
                        }
                        Log.e("ShopMapActivity", "itemSearchPoint");
                        YellowPagesMapActivity.this.hideLoading();
                    } else {
                        Log.e("ShopMapActivity", "distance");
                        YellowPagesMapActivity.this.queryNearestDistance(lastSearchLatitude, lastSearchLongitude);
                    }
                } else {
                    YellowPagesMapActivity.this.hideLoading();
                }
            }
        });
    }

    /**
     * Builds the marker bitmap from the shop_marker layout. Shops with a positive shop_id get
     * their name and the discover icons. Any other shop gets the towns icons, and its name view is
     * left as the layout defines it. A null shop gives the bare layout.
     */
    private View createShopMarkerView(YellowListBean.DataBean.TownShopsBean shop,
                                      boolean isSelected) {
        View view = getLayoutInflater().inflate(R.layout.shop_marker, null);
        if (shop != null) {
            StrokeTextView name = (StrokeTextView) view.findViewById(R.id.tv_shop_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_check);
            // This is the same test the avatar click in showShopInfo uses to choose between
            // ProjectShopActivity and YellowDetailActivity.
            if (shop.getShop_id() > 0) {
                name.setText(shop.getName());
                if (isSelected) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.discover_map_selected));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.discover_map_mark));
                }
            }else {
                if (isSelected) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.towns_hy_map_xz));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.towns_hy_map));
                }
            }
        }
        return view;
    }

    /**
     * Shared by the project detail load, search results and YELLOW_SELECT events. It centers the
     * map on the shop, adds a marker if none exists yet and selects it. A null shop is ignored.
     */
    private void focusShop(YellowListBean.DataBean.TownShopsBean shop) {
        if (shop != null) {
            moveCameraTo(shop.getLatitude(), shop.getLongitude());
            Marker marker = addShopMarker(shop);
            selectMarker(marker);
        }
    }
    /**
     * The town bean travels as a serializable extra under TOWN_BEAN, and onCreate reads it back
     * before the superclass sets up.
     */
    public static void startWithTown(Context context, CountryDetailBean.DataBeanX.TownBean townBean){
        Intent intent=new Intent(context, YellowPagesMapActivity.class);
        intent.putExtra("TOWN_BEAN",townBean);
        context.startActivity(intent);
    }

    /**
     * PROJECT_ID is read by parseIntent, which then loads that shop.
     */
    public static void startWithProject(Context context, String projectId){
        Intent intent=new Intent(context, YellowPagesMapActivity.class);
        intent.putExtra("PROJECT_ID",projectId);
        context.startActivity(intent);
    }

    /**
     * Registers for EventBus so YELLOW_SELECT events reach onReceiveEvent; onDestroy unregisters.
     * The start point is chosen only when there is no projectId, and locateCurrent runs in every
     * case.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        normalIcon=null;
        EventBus.getDefault().register(this);
        if (projectId==null){
            if (townBean!=null){
                mLocLatitude= townBean.getLatitude();
                mLocLongitude= townBean.getLongitude();
                lastSearchLatitude= townBean.getLatitude();
                lastSearchLongitude= townBean.getLongitude();
                // A zero latitude or longitude is treated as missing. Then the map is centered by
                // a district search on the city name saved in Hawk under "city", and the result
                // arrives in onDistrictSearched.
                if (mLocLatitude==0||mLocLongitude==0){
                    String city = (String) Hawk.get("city");
                    DistrictSearch search = new DistrictSearch(activity);
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    query.setKeywords(city);
                    search.setQuery(query);
                    search.setOnDistrictSearchListener(this);
                    search.searchDistrictAnsy();
                }else {
                    // The town has coordinates, so the view moves there (when moveToLocation is
                    // set) and the shops around them load at once.
                    applyLocation();
                    loadYellowShops();
                }
            }else {
                String city= (String) Hawk.get("city");
                DistrictSearch search = new DistrictSearch(activity);
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(city);
                search.setQuery(query);
                search.setOnDistrictSearchListener(this);
                search.searchDistrictAnsy();
            }

        }

        // Asks for location permission even when a town or project already set the view; the fix
        // is then only stored unless the location button was tapped.
        locateCurrent();
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        Toolbar wantedToolbar = super.createToolbar(container);
        // Sets the hint on the keyword view that the superclass toolbar provides.
        keywordView.setHint("搜索");
        return wantedToolbar;
    }

    /**
     * Redraws the previous selection with the unselected icon and the new marker with the selected
     * one, then shows the shop's details. Both markers' objects are cast to TownShopsBean to build
     * their icons.
     */
    @Override
    protected void selectMarker(Marker marker) {
        if (selectedMarker != null) {
            YellowListBean.DataBean.TownShopsBean shop = (YellowListBean.DataBean.TownShopsBean) selectedMarker.getObject();
            selectedMarker.setIcon(BitmapDescriptorFactory.fromView(createShopMarkerView(shop, false)));
        }
        Object obj = marker.getObject();
        YellowListBean.DataBean.TownShopsBean shop = (YellowListBean.DataBean.TownShopsBean) obj;
        marker.setIcon(BitmapDescriptorFactory.fromView(createShopMarkerView(shop, true)));
        // Stored before the details are shown, so the next call knows which marker to reset.
        selectedMarker = marker;
        if (obj instanceof YellowListBean.DataBean.TownShopsBean) {
            showShopInfo(shop);
        }
    }

    @Override
    public void queryNearestDistance(final double latitude, final double longitude) {
        if (latitude == 0 && longitude == 0) {
            return;
        }
        if (nearestPending) {
            ApiClient.getService().getNearestItemPoint(1, latitude, longitude)
                    .enqueue(new ApiCallback<NormalResult<DistanceResult>>() {
                        @Override
                        public void onSuccess(int what, NormalResult<DistanceResult> result) {
                            if (result != null) {
                                DistanceResult distanceResult = result.getData();
                                if (distanceResult != null) {
                                    Log.e("ShopMapActivity", "distance");
                                    DistanceResult.NearestBean nearest = distanceResult.getNearest();
                                    if (nearest != null) {
                                        // Cleared before the reload, so if that reload is empty
                                        // too, the next call only hides loading instead of looping
                                        // between the two requests.
                                        nearestPending = false;
                                        Log.e("ProjectMapActivity", "distance=" + latitude);
                                        nearestDistance = nearest.getDistance();
                                        // Zoom shrinks 1.2 levels per 50000 of nearest distance,
                                        // starting from 13. A distance of 50000 gives 11.8 and
                                        // 250000 gives 7.0. The town shops are then loaded again
                                        // around the same point.
                                        aMap.moveCamera(CameraUpdateFactory.zoomTo(
                                                (float) (13 - (nearestDistance / 50000) * 1.2)));
                                        lastSearchLatitude = latitude;
                                        lastSearchLongitude = longitude;
                                        loadYellowShops();
                                        return;
                                    }
                                }
                            }
                            // Reached when the result, its data or its nearest entry is missing;
                            // the view stays where it is.
                            YellowPagesMapActivity.this.hideLoading();
                        }

                        @Override
                        public void handleError(int errCode, ErrorResult.ErrorBean err) {
                            super.handleError(errCode, err);
                            YellowPagesMapActivity.this.hideLoading();
                        }
                    });
        }else {
            YellowPagesMapActivity.this.hideLoading();
        }
    }

    @Override
    protected void loadProjectsNear(double latitude, double longitude, double radius) {

    }

    @Override
    protected void parseIntent() {
        Log.e("ShopMapActivity", "getWantedId");
        Intent intent = getIntent();
        projectId = intent.getStringExtra("PROJECT_ID");
        Uri uri = intent.getData();
        if (TextUtils.isEmpty(projectId) && uri != null) {
            String idParam = uri.getQueryParameter(getString(R.string.scheme_params_shopmap));
            if (!TextUtils.isEmpty(idParam)) {
                projectId = idParam;
            }
        }
        loadProjectDetail();
    }

    @Override
    protected void startLocating() {
        if (locationClient == null) {
            // Each fix is saved under mLocLatitude/mLocLongitude, which locateCurrent reads back
            // when permission is denied. Location stops after the first fix taken while mapFragment
            // exists.
            locationClient = new LocationPresenter(activity, true, true, avatarView) {
                @Override
                public void onResult(ValueHolder holder) {
                    LocationHelper.LocationInfo info = (LocationHelper.LocationInfo) holder.get();
                    if (info != null) {
                        if (mapFragment != null) {
                            mLocLatitude = info.latitude;
                            mLocLongitude = info.longitude;
                            // mLatitude/mLongitude are the origin that showShopInfo measures shop
                            // distances from.
                            mLatitude = mLocLatitude;
                            mLongitude = mLocLongitude;
                            Hawk.put("mLocLatitude", mLocLatitude);
                            Hawk.put("mLocLongitude", mLocLongitude);
                            // Only a tap on the location button moves the camera to the fix and
                            // arms the nearest-distance fallback.
                            if (locateOnTap) {
                                applyLocation();
                            }
                            locationClient.stopLocation();
                        }
                    }
                }
            };
        }
        locationClient.startLocation();

    }

    @Override
    protected void openSearch() {
        ProjectShopSearchToMapActivity.startForResult(activity, searchRequestCode);
    }

    @Override
    protected void loadProjectDetail() {
        if (!TextUtils.isEmpty(projectId)) {
            ApiClient.getService().getTownShop(projectId).enqueue(
                    new ApiCallback<YellowDetailBean>() {
                        @Override
                        public void onSuccess(int what, YellowDetailBean result) {
                            if (result.getData() != null){
                                YellowListBean.DataBean.TownShopsBean shop = result.getData().getTown_shop();
                                focusShop(shop);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code searchRequestCode is shared by openSearch and the keyword search,
                // and both return RESULT_SHOP.
                case searchRequestCode:
                    if (data != null) {
                        YellowListBean.DataBean.TownShopsBean shop = (YellowListBean.DataBean.TownShopsBean) data
                                .getSerializableExtra("RESULT_SHOP");
                        focusShop(shop);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        super.onCameraChangeFinish(position);
        LatLng target = position.target;
        lastSearchLatitude = target.latitude;
        lastSearchLongitude = target.longitude;
        loadYellowShops();
    }

    /**
     * Moves to the user's own position only when no project shop is being shown, so a focused shop
     * is not pulled out of view. It then arms the nearest-distance fallback for the next empty
     * load.
     */
    public void applyLocation() {
        if (moveToLocation) {
            if (TextUtils.isEmpty(projectId)) {
                Log.e("ShopMapActivity", "定位");
                moveCameraTo(mLocLatitude, mLocLongitude);
            }
            nearestPending=true;
        }
        restoreSelectedShop();
    }

    /**
     * projectId doubles as the marker key, which is the shop id, so the details are shown again
     * only if that shop's marker is already on the map.
     */
    private void restoreSelectedShop() {
        if (!TextUtils.isEmpty(projectId)) {
            Marker marker = markersById.get(projectId);
            if (marker != null) {
                Object obj = marker.getObject();
                if (obj instanceof YellowListBean.DataBean.TownShopsBean) {
                    showShopInfo(((YellowListBean.DataBean.TownShopsBean) obj));
                }
            }
        }
    }

    /**
     * Fills the detail panel and remembers the shop for navigation. The straight-line distance
     * from mLatitude/mLongitude is rounded half-up to one decimal: 1234.56 m shows as "1.2" 公里 and
     * 850.25 m as "850.3" 米. Exactly 1000 m stays in metres as "1000.0" 米.
     */
    private void showShopInfo(final YellowListBean.DataBean.TownShopsBean shop) {
        if (shop != null) {
            selectedShop = shop;
            locationDetail.setVisibility(View.VISIBLE);
            ImageUtils.loadAvatar(avatarView, shop.getLogo());
            nameView.setText(shop.getName());
            addressView.setText(StringUtils.concat(shop.getProvince(),shop.getCity()));
            float distance = AMapUtils.calculateLineDistance(new LatLng(mLatitude, mLongitude),
                    new LatLng(shop.getLatitude(), shop.getLongitude()));
            if (distance > 1000) {
                distanceView.setText(StringUtils.concat("距离", BigDecimal.valueOf(distance / 1000).setScale(1,BigDecimal.ROUND_HALF_UP).toString(), "公里"));
            } else {
                distanceView.setText(StringUtils.concat("距离", BigDecimal.valueOf(distance).setScale(1,BigDecimal.ROUND_HALF_UP).toString(), "米"));
            }
            // The listener is replaced on each call and holds this call's shop, so a tap always
            // opens the shop currently shown.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shop.getShop_id()>0){
                        // Builds an entity with only the shop id (as a string), province and
                        // telephone for ProjectShopActivity.
                        ProjectShopEntity shopEntity=new ProjectShopEntity();
                        shopEntity.setShop_id(""+shop.getShop_id());
                        shopEntity.setProvince(shop.getProvince());
                        shopEntity.setTelephone(shop.getTelephone());
                        ProjectShopActivity.startWithShop(activity,shopEntity);
                    }else {
                        YellowDetailActivity.start(activity,shop.getId());
                    }

                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        townBean= (CountryDetailBean.DataBeanX.TownBean) getIntent().getSerializableExtra("TOWN_BEAN");
        if (townBean!=null){
            locateOnStart=false;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void navigate(View v) {
        if (mLocLatitude == 0 && mLocLongitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
        } else {
            ArrayList<String> itemList = new ArrayList<>();
            if (MapNavigationHelper.isAmapInstalled(activity)) {
                itemList.add("高德导航");
            }
            if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
                itemList.add("百度导航");
            }
            if (itemList.size() > 0) {
                ListPopup listPopup = new ListPopup(activity, itemList, new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        // Nothing happens unless a shop has been shown with showShopInfo, because
                        // selectedShop would still be null.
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.iv_zoom_in:
                zoomMap(true);
                break;
            case R.id.iv_zoom_out:
                zoomMap(false);
                break;
            // Setting both flags makes the coming fix move the camera through applyLocation and
            // arm the nearest-distance fallback.
            case R.id.iv_location:
                moveToLocation = true;
                locateOnTap=true;
                locateCurrent();
                break;
            case R.id.tv_navigation:
                navigate(v);
                break;
            case R.id.bar_tv_keyword:
                // The keyword search is started around the current search point and returns
                // through the same searchRequestCode as openSearch.
                YellowShopSearchToMapActivity.start(activity,searchRequestCode,lastSearchLatitude,lastSearchLongitude);
                break;
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult result) {
        if(result!=null && result.getDistrict()!=null && !result.getDistrict().isEmpty()) {
            DistrictItem item= result.getDistrict().get(0);
            if(item==null){
                return;
            }
            if(item.getCenter()!=null){
                LatLonPoint centerPoint= item.getCenter();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerPoint.getLatitude(),centerPoint.getLongitude()),13));
                showLoading();
                if (centerPoint.getLongitude()==0&&centerPoint.getLatitude()==0){
                    hideLoading();
                    return;
                }
                double distance=Distance.getDistance(centerPoint.getLongitude(),centerPoint.getLatitude(),lastSearchLongitude,lastSearchLatitude);
                // 距上次搜索中心较远时才重新加载
                if (distance>50||distance==0){
                    // Zero is let into the outer test only so that it ends here. In effect, shops
                    // reload only when the distance is over 50, and every other case just hides
                    // loading. With no town, the search point is still (0,0), so any real center
                    // gives a nonzero distance.
                    if (distance==0){
                        hideLoading();
                        return;
                    }
                    lastSearchLatitude=centerPoint.getLatitude();
                    lastSearchLongitude=centerPoint.getLongitude();
                    loadYellowShops();
                } else {
                    hideLoading();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        if ("YELLOW_SELECT".equals(event.code)) {
            YellowListBean.DataBean.TownShopsBean shop = (YellowListBean.DataBean.TownShopsBean) event.data;
            focusShop(shop);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void locateCurrent() {
        TipManager.getInstance().setTip("即可查看周边商家");
        AndPermission.with(activity)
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
                        // Hawk falls back to 0.0, so a fix that was never saved reads as zero and
                        // counts as missing.
                        mLocLatitude = Hawk.get("mLocLatitude", 0.0).doubleValue();
                        mLocLongitude = Hawk.get("mLocLongitude", 0.0).doubleValue();
                        if (mLocLatitude != 0 && mLocLongitude != 0) {
                            applyLocation();
                        } else {
                            String city= (String) Hawk.get("city");
                            if(!TextUtils.isEmpty(city)) {
                                locateByAddress(city);
                            }
                        }

                        // This check runs after the fallback, so the map still gets a position
                        // when the user is asked to open the settings screen.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            settingsPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？",
                                    "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_cancel:
                                            settingsPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            PermissionSettings permissionHelper = new PermissionSettings(activity);
                                            permissionHelper.open();
                                            settingsPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                            settingsPopup.showPopupWindow();
                        }
                    }
                }).start();

    }
}
