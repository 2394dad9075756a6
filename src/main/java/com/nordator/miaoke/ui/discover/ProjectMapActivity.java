/*
 * Shows projects as markers on an AMap map, lets the user pick one to see its cover, address and
 * distance, and opens detail pages, search or an external navigation app from there. Start-up
 * reads a project id from the intent extra or a deep-link query parameter, fetches and focuses
 * that project, then requests location permission. A location fix, or a stored or geocoded
 * fallback position, moves the camera; each finished camera move loads projects around the camera
 * target. When that load finds nothing near the located position, the server's nearest-project
 * distance sets a wider radius and a lower zoom for one more search. markersById keeps one marker
 * per project id across searches, and selectedMarker and selectedItem hold the current choice
 * shared by the detail panel and navigation.
 */
package com.nordator.miaoke.ui.discover;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.entities.Distance;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.DistanceResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.entities.results.ProjectItemResult;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  位置地图页面
 */
public class ProjectMapActivity extends AbsActivity implements View.OnClickListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    /**
     * Sent to the search screen and checked again in onActivityResult to recognise its result.
     */
    protected final int searchRequestCode = 123;
    protected final int locationRequestCode = 4321;

    protected View barLayout;//工具条
    protected ImageView backImage;
    protected TextView keywordView;

    /**
     * One marker per project id, so overlapping searches reuse markers instead of stacking
     * duplicates at the same spot.
     */
    protected final Map<String, Marker> markersById = new HashMap<>();
    /**
     * Marker currently drawn with selectedIcon; selectMarker resets it to normalIcon before
     * another marker is highlighted.
     */
    protected Marker selectedMarker = null;
    protected BitmapDescriptor normalIcon, selectedIcon;

    protected SupportMapFragment mapFragment = null;
    protected AMap aMap = null;

    protected LocationHelper locationClient = null;
    /**
     * When false, a location fix updates the stored position without moving the camera or arming
     * the nearby fallback. initData sets it false when a project id was given, and the locate
     * button sets it back to true.
     */
    protected boolean moveToLocation = true;
    private boolean autoLocate = true;
    protected boolean locateOnStart = true;
    protected String projectId;

    protected View locationDetail;
    protected CircleImageView avatarView;
    protected TextView nameView;
    protected TextView addressView;
    protected TextView distanceView;

    /**
     * The user's located position. It feeds the distance label and Baidu navigation, and the
     * round2 check in queryNearestDistance; navigate treats 0,0 as no position.
     */
    protected double  mLocLatitude = 27.34;
    protected double  mLocLongitude = 117.48;
    protected double  mLatitude = 27.34;
    protected double  mLongitude = 117.48;
    /**
     * Centre of the last search that was actually sent. They start at 0,0, so the first search
     * always measures its move from that point.
     */
    private double lastLatitude;
    private double lastLongitude;
    private double nearestDistance;

    private ProjectItemEntity selectedItem = null;

    private RelativeLayout loadingLayout;//加载布局
    private ImageView loadingImage;//加载动画

    private CenterScalePopup centerPopup;

    /**
     * Creates a marker only for an unseen id; an existing marker keeps its old position and only
     * gets the fresh entity attached, which selectMarker and restoreSelectedProject later read
     * back.
     */
    private Marker addProjectMarker(ProjectItemEntity item) {
        String id = item.getId();
        Marker marker = markersById.get(id);
        if (marker == null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(normalIcon).position(new LatLng(item.getLatitude(), item.getLongitude()))
                    .title(item.getName());
            marker = aMap.addMarker(markerOptions);
            markersById.put(id, marker);
        }
        marker.setObject(item);
        return marker;
    }

    /**
     * Moves the camera before selecting, so the camera-finish callback searches around the project
     * while its marker is already highlighted. Null input is ignored.
     */
    private void focusProject(ProjectItemEntity item) {
        if (item != null) {
            moveCameraTo(item.getLatitude(), item.getLongitude());
            Marker marker = addProjectMarker(item);
            selectMarker(marker);
        }
    }

    /**
     * The id is read back by parseIntent under the same extra key.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, ProjectMapActivity.class);
        intent.putExtra("PROJECT_ID", productId);
        context.startActivity(intent);
    }

    /**
     * Also records the item as selectedItem, which navigate uses as the destination, and rebinds
     * the avatar click for this item on every call.
     */
    private void showLocationDetail(final ProjectItemEntity item) {
        if (item != null) {
            selectedItem = item;
            locationDetail.setVisibility(View.VISIBLE);

            ImageUtils.loadAvatar(avatarView, item.getCover());
            nameView.setText(item.getName());
            addressView.setText(StringUtils.concat(item.getProvince(), item.getCity(), item.getAddress()));
            //计算距离
            LatLng currentLatLng = new LatLng(mLocLatitude, mLocLongitude);
            LatLng endLatlng = new LatLng(item.getLatitude(), item.getLongitude());
            // Straight-line distance from the located position, not the camera target, so the
            // label changes after restoreSelectedProject reruns this with a new fix.
            float distance = AMapUtils.calculateLineDistance(currentLatLng, endLatlng);
            if (mLocLatitude == 0 || mLocLongitude == 0) {
                if (distance > 1000 ){
                    distanceView.setText(" ");
                } else {
                    distanceView.setText(" ");
                }
            } else {
                // Values over 1000 are shown in kilometres with one decimal, others in metres. For
                // example 1534.7 gives 1534.7 / 1000 = 1.5347, which rounds half-up to 1.5 公里;
                // 820.46 gives 820.5 米.
                if (distance > 1000) {
                    distanceView.setText(StringUtils
                            .concat("距离", BigDecimal.valueOf(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).toString(), "公里"));
                } else {
                    distanceView.setText(StringUtils
                            .concat("距离", BigDecimal.valueOf(distance).setScale(1,BigDecimal.ROUND_HALF_UP).toString(), "米"));

                }
            }

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 4 and type 3 projects open their own detail screens; every other type
                    // opens the generic detail page with the whole entity.
                    if(item.getType() == 4) {
                        TicketProjectDetailActivity.TicketLauncher.start(activity,item.getId());
                    } else if(item.getType() == 3) {
                        StrictSelectProjectDetailActivity.Launcher.start(activity,item.getId());
                    }else {
                        ProjectDetailActivity.start(activity, item);
                    }
                }
            });
        }
    }

    /**
     * Called after each location update so the panel of the project the page was opened for is
     * rebuilt with a distance from the new position. It does nothing until that project's marker
     * exists.
     */
    private void restoreSelectedProject() {
        if (!TextUtils.isEmpty(projectId)) {
            Marker marker = markersById.get(projectId);
            if (marker != null) {
                Object item = marker.getObject();
                if (item instanceof ProjectItemEntity) {
                    showLocationDetail((ProjectItemEntity)item);
                }
            }
        }
    }

    @Override
    protected View createLayout(int resource) {
        return createFrameLayout(resource);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_map;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs first so projectId is known before moveToLocation is derived from it below.
        parseIntent();
        showColorStatusBar(R.color.color_title_background);

        // The fragment is created only once; later calls reuse it and only rebind the map
        // listeners and views.
        if (mapFragment == null) {
            try {
                MapsInitializer.initialize(getApplicationContext());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            AMapOptions options = new AMapOptions();
            options.zoomControlsEnabled(false);
            mapFragment = SupportMapFragment.newInstance(options);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_container, mapFragment).commit();
        }
        aMap = mapFragment.getMap();
        // Default zoom 13 is also the base of the zoom formula in queryNearestDistance.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleId("YOUR_CUSTOM_MAP_STYLE_ID"));
        normalIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_default);
        selectedIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected);
        locationDetail = findViewById(R.id.rl_location_detail);
        avatarView = findViewById(R.id.civ_avatar);
        nameView = findViewById(R.id.tv_name);
        addressView = findViewById(R.id.tv_location);
        distanceView = findViewById(R.id.tv_about_time);

        loadingLayout = findViewById(R.id.Rl_loading);
        loadingImage = findViewById(R.id.iv_loading);

        findViewById(R.id.tv_navigation).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.iv_zoom_in).setOnClickListener(this);
        findViewById(R.id.iv_zoom_out).setOnClickListener(this);

        // A page opened for a specific project stays on that project when the location fix
        // arrives.
        moveToLocation = TextUtils.isEmpty(projectId);
        if (locateOnStart) {
            locateCurrent();
        }

    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        // Back and keyword taps go to onClick; the keyword view opens search rather than taking
        // text input.
        Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.bar_project_map, container, false);
        barLayout = toolbar.findViewById(R.id.bar_ll_layout);
        backImage = toolbar.findViewById(R.id.bar_iv_back);
        keywordView = toolbar.findViewById(R.id.bar_tv_keyword);
        keywordView.setHint("搜索项目");
        backImage.setOnClickListener(this);
        keywordView.setOnClickListener(this);
        return toolbar;
    }

    /**
     * Rounds half-up to two decimals through BigDecimal, for example 117.4861 becomes 117.49.
     */
    public double round2(double value) {
        BigDecimal decimal = new BigDecimal(value);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Exactly one marker shows selectedIcon at a time; the detail panel is filled only when the
     * marker carries a ProjectItemEntity.
     */
    protected void selectMarker(Marker marker) {
        if (selectedMarker != null) {
            selectedMarker.setIcon(normalIcon);
        }
        marker.setIcon(selectedIcon);
        selectedMarker = marker;
        Object item = marker.getObject();
        if (item instanceof ProjectItemEntity) {
            showLocationDetail((ProjectItemEntity)item);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Runs when a camera-target search returned no projects. The 0,0 point is ignored.
     */
    public void queryNearestDistance(final double latitude, final double longitude) {
        if (!(latitude == 0 && longitude == 0)) {
            // Only runs after a location fix has armed awaitingNearbyQuery, and only while the
            // camera target is near the located position. Both are rounded to two decimals and
            // both latitude and longitude must match. For example, 27.3449 and 27.3401 both round
            // to 27.34.
            if (round2(latitude) == round2(mLocLatitude) && round2(longitude) == round2(mLocLongitude)) {
                // One-shot flag: applyLocation arms it, and it is cleared only once the server
                // returns a nearest project, so an empty or failed reply leaves it armed for the
                // next empty search.
                if (awaitingNearbyQuery) {
                    ApiClient.getService().getNearestItemPoint(1, latitude, longitude).enqueue(new ApiCallback<NormalResult<DistanceResult>>() {
                        @Override
                        public void onSuccess(int statusCode, NormalResult<DistanceResult> result) {
                            if (result != null) {
                                DistanceResult distanceResult = result.getData();
                                if (distanceResult != null) {
                                    Log.e("ProjectMapActivity","distance");
                                    DistanceResult.NearestBean item = distanceResult.getNearest();
                                    if (item != null) {
                                        awaitingNearbyQuery = false;
                                        Log.e("ProjectMapActivity","distance="+latitude);
                                        nearestDistance = item.getDistance();
                                        // Zooms out in proportion to the nearest distance from the
                                        // base zoom 13; for example 25000 gives 13 - 1.2 * 0.5 =
                                        // 12.4, and 100000 gives 10.6.
                                        aMap.moveCamera(CameraUpdateFactory.zoomTo((float) (13 - 1.2 * (nearestDistance / 50000))));
                                        // The radius is the nearest distance plus 10 so that
                                        // project falls inside it. Because this radius is not
                                        // 50000, loadProjectsNear does not skip it even though the
                                        // centre equals the last search.
                                        loadProjectsNear(latitude, longitude, item.getDistance() + 10);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 定位到地址信息
     */
    public void locateByAddress(final String address) {
        // Resolves a place name to coordinates asynchronously; the listener runs once the
        // geocoding service answers.
        GeocodeSearch geocoderSearch = new GeocodeSearch(activity);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // 1000 is the geocoding success code; other codes are dropped without any message.
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used. It becomes the located position and is
                        // persisted like a real fix, but applyLocation is not called, so the
                        // nearby fallback is not armed.
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        mLocLatitude = address.getLatLonPoint().getLatitude();
                        mLocLongitude = address.getLatLonPoint().getLongitude();
                        String adCode = address.getAdcode();
                        LatLng latLng = new LatLng(mLocLatitude, mLocLongitude);
                        if (moveToLocation) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                        }
                        Hawk.put("mLocLatitude", mLocLatitude);
                        Hawk.put("mLocLongitude", mLocLongitude);
                        Log.e("地理编码", "" + adCode);
                        Log.e("纬度latitude", "" + mLocLatitude);
                        Log.e("经度longititude", "" + mLocLongitude);
                    } else {
                        ToastUtils.show(activity,"地址名出错");
                    }
                }
            }
        });
        GeocodeQuery query = new GeocodeQuery(address.trim(), "29");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }

    /**
     * The explicit extra wins; the deep-link query parameter is read only when the extra is empty.
     */
    protected void parseIntent() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("PROJECT_ID");
        Uri uri = intent.getData();
        if (TextUtils.isEmpty(projectId) && uri != null) {
            String id = uri.getQueryParameter(getString(R.string.scheme_params_itemmap));
            if (!TextUtils.isEmpty(id)) {
                projectId = id;
            }
        }
        // Fetches the project even before the map is set up in initData; nothing is requested when
        // no id was found.
        loadProjectDetail();
    }

    protected void openSearch() {
        // The picked project comes back through onActivityResult under searchRequestCode.
        ProjectSearchToMapActivity.start(activity, 1, searchRequestCode);
    }

    private boolean awaitingNearbyQuery = false;
    public int  zoomLevel = 13;

    /**
     * Shows the loading view first, so every branch below must hide it again.
     */
    protected void loadProjectsNear(final double latitude, final double longitude, final double distance) {
        showLoading();
        if (latitude == 0 && longitude == 0) {
            hideLoading();
        } else {
            // Distance between this centre and the last searched one, in whatever unit
            // Distance.getDistance returns; note it takes longitude before latitude.
            double movedDistance = Distance.getDistance(longitude, latitude, lastLongitude, lastLatitude);
            // Small camera moves within 50 of the last search are skipped. A move of exactly 0 is
            // let through here so a wider radius from the fallback can still search the same
            // centre.
            if (movedDistance <= 50 && movedDistance != 0) {
                hideLoading();
            } else {
                Log.e("ProjectMapActivity","distance1="+movedDistance+"distance="+distance);
                // Same centre with the default radius repeats the last search, so it is skipped.
                if (movedDistance == 0 && distance == 50000){
                    hideLoading();
                } else {
                    // The last centre is stored before the request returns, so a failed request
                    // still counts as searched.
                    lastLatitude = latitude;
                    lastLongitude = longitude;
                    ApiClient.getService()
                            .searchItemsByPoint(1, latitude, longitude,(int) distance)
                            .enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {
                                @Override
                                public void onSuccess(int statusCode, NormalResult<ProjectItemListResult> result) {
                                    if (result != null) {
                                        ProjectItemListResult listResult = result.getData();
                                        if (listResult != null) {
                                            List<ProjectItemEntity> items = listResult.getItem();
                                            if (items != null && items.size() > 0) {
                                                for (ProjectItemEntity item : items) {
                                                    // Markers are only added, never removed, so projects
                                                    // from earlier searches stay on the map.
                                                    addProjectMarker(item);
                                                }
                                                Log.e("ProjectMapActivity","itemSearchPoint");
                                                hideLoading();
                                            } else {
                                                // No projects in range: the loading indicator is
                                                // hidden and the nearest-distance fallback
                                                // decides whether to widen the search.
                                                hideLoading();
                                                queryNearestDistance(latitude,longitude);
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
            }
        }
    }

    /**
     * Result handling is shared with the search screen through focusProject.
     */
    protected void loadProjectDetail() {
        if (!TextUtils.isEmpty(projectId)) {
            ApiClient.getService()
                    .getItem(projectId)
                    .enqueue(new ApiCallback<NormalResult<ProjectItemResult>>() {
                        @Override
                        public void onSuccess(int statusCode, NormalResult<ProjectItemResult> result) {
                            if (result != null) {
                                ProjectItemResult projectItemResult = result.getData();
                                if (projectItemResult != null) {
                                    ProjectItemEntity item = projectItemResult.getItem();
                                    focusProject(item);
                                }
                            }
                        }
                    });
        }
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The animation is reloaded on every call; hideLoading clears it.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        loadingImage.startAnimation(animation);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search result is handled; the project arrives as a serialized extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == searchRequestCode) {
                if (data != null) {
                    ProjectItemEntity item = (ProjectItemEntity) data.getSerializableExtra("RESULT_PROJECT");
                    focusProject(item);
                }
            }
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("ProjectMapActivity","onCameraChangeFinish="+cameraPosition.target.latitude);
        LatLng latLng = cameraPosition.target;
        loadProjectsNear(latLng.latitude, latLng.longitude, 50000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.bar_tv_keyword:
                openSearch();
                break;
            case R.id.iv_location:
                // The button always recentres the camera, even when the page was opened for a
                // project.
                moveToLocation = true;
                locateCurrent();
                break;
            case R.id.iv_zoom_in:
                zoomMap(true);
                break;
            case R.id.iv_zoom_out:
                zoomMap(false);
                break;
            case R.id.tv_navigation:
                navigate(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates end with the page; both marker icons are recycled because they were
        // created once in initData.
        if (locationClient != null) {
            locationClient.destroy();
        }
        if (normalIcon != null) {
            normalIcon.recycle();
        }
        if (selectedIcon != null) {
            selectedIcon.recycle();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Hides the panel and resets the icon but keeps selectedMarker and selectedItem, so
        // navigate still targets the last chosen project.
        locationDetail.setVisibility(View.GONE);
        if (selectedMarker != null) {
            selectedMarker.setIcon(normalIcon);
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        selectMarker(marker);
        // Returning true marks the click as handled by selectMarker.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    protected void navigate(View view) {
        // A located position of 0,0 counts as unknown.
        if (mLocLatitude == 0 && mLocLongitude == 0) {
            ToastUtils.show(activity,"没有定位到当前位置，无法导航");
        } else {
            // Only installed navigation apps are offered; the chosen label decides which app is
            // opened.
            ArrayList<String> list = new ArrayList<>();
            if (MapNavigationHelper.isAmapInstalled(activity)) {
                list.add("高德导航");
            }
            if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
                list.add("百度导航");
            }
            if (list.size() > 0) {
                ListPopup listPopup = new ListPopup(activity, list, new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String itemClicked, int position) {
                        // Amap navigation gets only the destination, while Baidu navigation also
                        // gets the located position as origin.
                        if (selectedItem != null) {
                            if (!TextUtils.isEmpty(itemClicked) && itemClicked.equals("高德导航")) {//高德导航
                                MapNavigationHelper.openAmapNavigation(activity, selectedItem.getLatitude(),selectedItem.getLongitude());
                            } else if (!TextUtils.isEmpty(itemClicked) && itemClicked.equals("百度导航")){//百度导航
                                MapNavigationHelper.openBaiduNavigation(activity,mLocLatitude,mLocLongitude,selectedItem.getLatitude(),selectedItem.getLongitude(),selectedItem.getName());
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

    protected void moveCameraTo(double latitude, double longtitude) {
        // Keeps the current zoom and only changes the centre.
        CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(latitude, longtitude));
        aMap.moveCamera(update);
    }

    protected void startLocating() {
        // The client is created once and reused; later calls only restart it.
        if (locationClient == null) {
            locationClient = new LocationPresenter(activity, true, true, avatarView) {
                @Override
                public void onResult(ValueHolder data) {
                    LocationHelper.LocationInfo info = (LocationHelper.LocationInfo) data.get();
                    // Each fix becomes the located position and is persisted, so a later
                    // denied-permission run can reuse it.
                    if (info != null && mapFragment != null) {
                        mLocLatitude = info.latitude;
                        mLocLongitude = info.longitude;
                        mLatitude = info.latitude;
                        mLongitude = info.longitude;
                        Hawk.put("mLocLatitude", mLocLatitude);
                        Hawk.put("mLocLongitude", mLocLongitude);
                        applyLocation();
                    }
                }
            };
        }
        locationClient.startLocation();
    }

    public void locateCurrent() {
        // Permission is requested on each call; granted starts real location, denied falls back to
        // stored values.
        TipManager.getInstance().setTip("即可查看周边项目");
        AndPermission.with(activity).runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new PermissionRationaleHandler())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        startLocating();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Falls back to the last persisted position; if either coordinate is 0 the stored
                // city name is geocoded instead, and nothing happens when that is empty too.
                mLocLatitude = Hawk.get("mLocLatitude",0.0);
                mLocLongitude = Hawk.get("mLocLongitude",0.0);
                if (mLocLatitude == 0 || mLocLongitude == 0) {
                    String city = Hawk.get("city");
                    if (!TextUtils.isEmpty(city)) {
                        locateByAddress(city);
                    }
                } else {
                    applyLocation();
                }
                Log.e("AndPermission", "onDenied");
                // Only a permanently denied permission offers to open the system settings screen.
                if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                    centerPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    centerPopup.dismiss();
                                    break;
                                case R.id.tv_sure:
                                    PermissionSettings settings = new PermissionSettings(activity);
                                    settings.open();
                                    centerPopup.dismiss();
                                    break;
                            }
                        }
                    });
                    centerPopup.showPopupWindow();
                }
            }
        }).start();
    }

    /**
     * Moving the camera arms the one-shot nearby fallback, so an empty first search near this
     * position can widen its radius.
     */
    public void applyLocation() {
        if (moveToLocation) {
            Log.e("ProjectMapActivity","定位="+mLocLatitude);
            moveCameraTo(mLocLatitude, mLocLongitude);
            awaitingNearbyQuery = true;
        }
        restoreSelectedProject();
    }

    protected void zoomMap(boolean zoomIn) {
        // Steps one zoom level; the camera change then triggers a new search around the same
        // target, which loadProjectsNear skips since the centre is unchanged.
        CameraUpdate update = zoomIn ? CameraUpdateFactory.zoomIn() : CameraUpdateFactory.zoomOut();
        aMap.moveCamera(update);
    }

}
