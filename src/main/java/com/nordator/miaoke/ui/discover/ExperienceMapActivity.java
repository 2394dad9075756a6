/*
 * Shows experience projects as markers on an AMap map and lets the user locate themselves, search
 * for a project, open its details or start an external navigation app. initData reads the project
 * ID, which fetches and focuses that project, then builds the map fragment and asks for location
 * permission. A location result, cached coordinates or a geocoded saved city set
 * currentLatitude/currentLongitude. Every finished camera move calls loadNearbyProjects, which
 * keeps one marker per project ID; when a search around the user's own position comes back empty,
 * queryNearestProject widens the radius to the nearest project and zooms out. Marker taps and
 * search results go through selectMarker and showProjectCard, which fill the bottom card that
 * navigate reads from.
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
import com.nordator.miaoke.entities.Distance;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.DistanceResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.entities.results.ProjectItemResult;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceMapActivity extends AbsActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    /**
     * Last distance returned by the nearest-project query; it sets the zoom level and, plus 10,
     * the search radius.
     */
    private double nearestDistance;

    /**
     * Set by onLocationReady when the camera moves to the user, and cleared only once the
     * nearest-project query returns a result, so empty nearby searches keep falling back to that
     * query until one succeeds.
     */
    private boolean needNearestQuery = false;

    public int defaultZoom = 13;

    private RelativeLayout loadingLayout;

    private ImageView loadingImage;
    private CenterScalePopup settingsPopup;

    /**
     * 顶部标题栏
     */
    protected View toolbarLayout;
    protected ImageView backImage;
    protected TextView keywordText;

    /**
     * Compile-time constants so they can serve as case labels in onActivityResult;
     * projectRequestCode pairs the search screen with its result.
     */
    protected final int projectRequestCode = 123;
    protected final int locationRequestCode = 4321;

    /**
     * 项目ID
     */
    protected String projectId;
    /**
     * 地图标记点
     */
    protected final Map<String, Marker> markersByProjectId = new HashMap<>();
    /**
     * Marker currently drawn with selectedMarkerIcon; selectMarker resets it to defaultMarkerIcon
     * before highlighting another.
     */
    protected Marker selectedMarker = null;
    protected BitmapDescriptor defaultMarkerIcon;
    protected BitmapDescriptor selectedMarkerIcon;

    /**
     * Created once in initData; when it already exists, initData only reads the AMap from it
     * again.
     */
    protected SupportMapFragment mapFragment = null;
    protected AMap map = null;

    /**
     * 定位客户端
     */
    protected LocationHelper locationHelper = null;

    /**
     * 是否定位到当前位置
     */
    protected boolean locateOnStart = true;

    /**
     * 最后一次搜索位置经度
     */
    private double lastSearchLongitude;
    /**
     * 最后一次搜索位置纬度
     */
    private double lastSearchLatitude;
    private boolean autoLocate = true;

    /**
     * 底部项目信息卡片
     */
    protected View locationDetailView;
    protected CircleImageView avatarImage;
    protected TextView nameText;
    protected TextView locationText;
    protected TextView distanceText;

    /**
     * 当前位置
     */
    protected double currentLatitude = 27.34;
    /**
     * Non-zero defaults feed showProjectCard's distance and the nearest-project comparison until a
     * location result, cached position or geocoded city replaces them; onDenied sets both to 0.0
     * when nothing is cached, which navigate and showProjectCard treat as having no position.
     */
    protected double currentLongitude = 117.48;
    /**
     * Project whose card is shown; navigate uses it as the destination, and it stays set after a
     * map click hides the card.
     */
    private ProjectItemEntity selectedProject = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_project_map;
    }

    @Override
    protected View createLayout(int layoutResID) {
        return createFrameLayout(layoutResID);
    }

    /**
     * Moves one zoom step at once, without animation.
     */
    protected void zoomCamera(boolean zoomIn) {
        CameraUpdate cameraUpdate = zoomIn ? CameraUpdateFactory.zoomIn() : CameraUpdateFactory.zoomOut();
        map.moveCamera(cameraUpdate);
    }

    /**
     * Order matters: readIntentParams also starts the project detail request, whose callback uses
     * the map assigned below, and locateOnStart is set from the project ID before
     * requestLocationPermission so onLocationReady knows whether to move the camera to the user.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //1.获取Intent参数（如项目ID）
        readIntentParams();
        //2.设置状态栏颜色
        showColorStatusBar(R.color.color_title_background);
        //3.初始化地图组件
        if (mapFragment == null) {
            // Initialisation can throw RemoteException; it is only printed and setup continues.
            try {
                com.amap.api.maps.MapsInitializer.initialize(getApplicationContext());
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
            AMapOptions mapOptions = new AMapOptions();
            mapOptions.zoomControlsEnabled(false);
            // Built-in zoom controls are off because the layout's own zoom buttons call
            // zoomCamera.
            mapFragment = SupportMapFragment.newInstance(mapOptions);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_container, mapFragment).commit();
        }
        map = mapFragment.getMap();
        // Starts at zoom 13, the same base level the nearest-project formula and geocodeCity use.
        map.moveCamera(CameraUpdateFactory.zoomTo(13));
        // This activity receives camera, marker and map clicks; onCameraChangeFinish is what
        // triggers nearby searches.
        map.setOnCameraChangeListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
        map.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).setStyleId("YOUR_MAP_STYLE_ID"));

        // Both icons are recycled in onDestroy.
        defaultMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_default);
        selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected);

        //4.已选项目信息卡片及按钮
        this.locationDetailView = findViewById(R.id.rl_location_detail);
        this.avatarImage = (CircleImageView) findViewById(R.id.civ_avatar);
        this.nameText = (TextView) findViewById(R.id.tv_name);
        this.locationText = (TextView) findViewById(R.id.tv_location);
        this.distanceText = (TextView) findViewById(R.id.tv_about_time);

        loadingLayout = (RelativeLayout) findViewById(R.id.Rl_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);


        // All four buttons route through onClick by view ID.
        findViewById(R.id.tv_navigation).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.iv_zoom_in).setOnClickListener(this);
        findViewById(R.id.iv_zoom_out).setOnClickListener(this);

        //5.处理定位事件
        this.locateOnStart = TextUtils.isEmpty(this.projectId);
        //启动定位
        this.requestLocationPermission();
    }

    @Override
    protected Toolbar createToolbar(ViewGroup frameLayout) {
        // Inflated without attaching so the base class can place it; back and keyword clicks go to
        // onClick.
        Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.bar_project_map, frameLayout, false);
        this.toolbarLayout = toolbar.findViewById(R.id.bar_ll_layout);
        this.backImage = (ImageView) toolbar.findViewById(R.id.bar_iv_back);
        this.keywordText = (TextView) toolbar.findViewById(R.id.bar_tv_keyword);
        this.keywordText.setHint("搜索体验");
        this.backImage.setOnClickListener(this);
        this.keywordText.setOnClickListener(this);

        return toolbar;
    }


    /**
     * Rounds half up to two places, for example 117.476 becomes 117.48; queryNearestProject
     * compares positions with it.
     */
    public double roundToTwoDecimals(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 选择标记点
     */
    protected void selectMarker(Marker marker) {

        // Only the previously selected marker is reset, so at most one marker shows the selected
        // icon.
        if (selectedMarker != null) {
            selectedMarker.setIcon(defaultMarkerIcon);
        }
        marker.setIcon(selectedMarkerIcon);
        selectedMarker = marker;

        // Markers carry their ProjectItemEntity through setObject in addOrGetMarker; a marker
        // without one only changes its icon.
        Object object = marker.getObject();
        if (object instanceof ProjectItemEntity) {
            showProjectCard((ProjectItemEntity) object);
        }
    }

    /**
     * 查询附近项目
     */
    public void queryNearestProject(double latitude,double longitude) {

        // (0,0) is treated as having no position.
        if (latitude == 0 && longitude == 0) {
            return;
        }
        // Returns when either the rounded latitude or the rounded longitude differs from the
        // current position. The query runs only if both match to two decimals. For
        // example, 27.344 and 27.336 both round to 27.34 and count as a match.
        if (roundToTwoDecimals(latitude) != roundToTwoDecimals(currentLatitude)
                || roundToTwoDecimals(longitude) != roundToTwoDecimals(currentLongitude)) {
            return;
        }
        // True only after onLocationReady moved to the user's position and before a nearest result
        // has been handled.
        if (needNearestQuery) {
            ApiClient.getService().getNearestItemPoint(2,latitude, longitude).enqueue(new ApiCallback<NormalResult<DistanceResult>>() {
                @Override
                public void onSuccess(int statusCode,NormalResult<DistanceResult> response) {
                    if (response != null) {
                        DistanceResult data = response.getData();
                        if (data != null) {
                            Log.e("ProjectMapActivity", "distance");
                            DistanceResult.NearestBean nearest = data.getNearest();
                            if (nearest != null) {
                                // Cleared only on a non-null nearest result, so failed or empty
                                // responses leave the fallback armed.
                                needNearestQuery = false;

                                Log.e("ProjectMapActivity", "distance=" + latitude);
                                nearestDistance = nearest.getDistance();
                                // Zooms out 1.2 levels per 50000 of distance from the base 13; for
                                // example, a distance of 25000 gives 13 - 0.5 * 1.2 = 12.4.
                                map.moveCamera(CameraUpdateFactory.zoomTo((float) (13-(nearestDistance / 50000) * 1.2)));
                                // The radius is the nearest distance plus 10 so that project falls
                                // inside; a radius other than 50000 is not skipped by
                                // loadNearbyProjects when the position is unchanged.
                                loadNearbyProjects(latitude, longitude, nearest.getDistance() + 10);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Used when location permission is denied and no coordinates are cached. It geocodes the saved
     * city name asynchronously, stores the first match as the current position and in Hawk, and
     * moves the camera there only when locateOnStart is set. Unlike a location result, it does not
     * call onLocationReady, so needNearestQuery stays unchanged.
     */
    public void geocodeCity(String query) {
        GeocodeSearch geoCoder = new GeocodeSearch(ExperienceMapActivity.this.activity);

        //异步处理
        geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {


            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int resultCode) {
                // 1000 is AMap's success code; other codes are ignored without a message.
                if (resultCode == 1000) {
                    // 解析result获取地理编码结果

                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {

                        // Only the first match is used.
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        currentLatitude = address.getLatLonPoint().getLatitude();
                        currentLongitude = address.getLatLonPoint().getLongitude();

                        final String adcode = address.getAdcode();

                        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                        if (locateOnStart) {
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                        }
                        Hawk.put("mLocLatitude", currentLatitude);
                        Hawk.put("mLocLongitude", currentLongitude);

                        Log.e("地理编码", "" + adcode);
                        Log.e("纬度latitude", "" + currentLatitude);
                        Log.e("经度longititude", "" + currentLongitude);


                    } else {
                        ToastUtils.show(ExperienceMapActivity.this.activity,"地址名出错");
                    }
                }
            }

        });

        // 异步地址编码
        GeocodeQuery geocodeQuery = new GeocodeQuery(query.trim(), "29");
        // Returns at once; the listener set above handles the result.
        geoCoder.getFromLocationNameAsyn(geocodeQuery);


    }


    /**
     * 从Intent获取参数
     */
    protected void readIntentParams() {
        // The explicit extra wins; the deep-link query parameter is read only when the extra is
        // missing or empty.
        Intent intent = getIntent();
        this.projectId = intent.getStringExtra("PROJECT_ID");
        if (TextUtils.isEmpty(this.projectId)) {
            Uri data = intent.getData();
            if (data != null) {
                String id = data.getQueryParameter(getString(R.string.scheme_params_itemmap));
                if (!TextUtils.isEmpty(id)) {
                    this.projectId = id;
                }
            }
        }
        // Called even when no ID was found; loadProjectDetail then does nothing.
        this.loadProjectDetail();
    }

    /**
     * 跳转搜索项目
     */
    protected void openProjectSearch() {
        // The chosen project comes back through onActivityResult under projectRequestCode.
        ProjectSearchToMapActivity.start(this.activity, 2, this.projectRequestCode);
    }

    /**
     * 加载附近项目
     *
     * @param latitude 纬度
     * @param longitude 经度
     * @param distance 搜索半径
     */
    protected void loadNearbyProjects(double latitude, double longitude, double distance) {
        // Loading shows first, so every early return below hides it again.
        showLoading();
        if (latitude == 0 && longitude == 0) {
            hideLoading();
            return;
        }
        // Distance from the previous search centre; the first search compares with (0,0), which
        // the lastSearch fields hold until set.
        double movedDistance = Distance.getDistance(longitude, latitude, lastSearchLongitude, lastSearchLatitude);

        // Camera drifts of up to 50 are skipped; a zero move passes here so a repeat query at the
        // same point can use a new radius.
        if (movedDistance <= 50&&movedDistance!=0) {
            hideLoading();
            return;
        }
        Log.e("ProjectMapActivity", "distance1=" + movedDistance + "distance=" + distance);
        // A camera-change search (radius 50000) at exactly the previous centre is skipped, for
        // example when the camera settles where the last search ran.
        if (movedDistance == 0 && distance == 50000) {
            hideLoading();
            return;
        }
        // Recorded before the request, so a failed request still counts as the last search centre.
        lastSearchLatitude = latitude;
        lastSearchLongitude = longitude;

        // The radius is truncated to int, for example 25010.7 becomes 25010.
        ApiClient.getService().searchItemsByPoint(2, latitude, longitude, (int) distance).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {
            @Override
            public void handleError(int statusCode,ErrorResult.ErrorBean errorBean) {
                super.handleError(statusCode, errorBean);
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode,NormalResult<ProjectItemListResult> response) {
                if (response != null) {
                    ProjectItemListResult data = response.getData();
                    if (data != null) {
                        List<ProjectItemEntity> items = data.getItem();
                        // Markers are added or refreshed, not removed here, so projects from
                        // earlier searches stay on the map.
                        if (items != null && items.size() > 0) {
                            for (ProjectItemEntity item : items) {
                                addOrGetMarker(item);
                            }
                            Log.e("ProjectMapActivity", "itemSearchPoint");
                            hideLoading();
                        } else {
                            // An empty result falls back to the nearest-project query, which acts
                            // only around the current position while needNearestQuery is set.
                            queryNearestProject(latitude, longitude);
                        }
                    } else
                        hideLoading();
                }
                // Runs after every success path, including the empty-result branch whose nearest
                // query is still pending.
                hideLoading();

            }
        });

    }

    /**
     * 添加地图标记
     */
    private Marker addOrGetMarker(ProjectItemEntity info) {
        // One marker per project ID: a known ID reuses its marker without moving or retitling it,
        // while the attached entity is replaced with the latest info.
        String id = info.getId();
        Marker marker = markersByProjectId.get(id);
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().icon(defaultMarkerIcon)
                    .position(new LatLng(info.getLatitude(), info.getLongitude()))//设置经纬度
                    .title(info.getName()));//设置文字

            markersByProjectId.put(id, marker);
        }

        marker.setObject(info);

        return marker;
    }

    /**
     * 聚焦项目
     */
    private void focusProject(ProjectItemEntity item) {

        // A null item, for example from an empty detail response, is ignored.
        if (item != null) {
            // Centring and then selecting shows the card for the item even if no nearby search has
            // returned it yet.
            moveCameraTo(item.getLatitude(), item.getLongitude());
            this.selectMarker(addOrGetMarker(item));

        }
    }


    /**
     * Passes the ID under the same PROJECT_ID key that readIntentParams reads; a null or empty ID
     * leaves the map in locate-the-user mode.
     */
    public static void start(Context context,String itemId){
        Intent intent = new Intent(context,ExperienceMapActivity.class);
        intent.putExtra("PROJECT_ID",itemId);
        context.startActivity(intent);
    }


    /**
     * 定位完成后，按需移动到当前位置，并显示指定的项目
     */
    private void onLocationReady() {
        // True only when no project ID was given or the location button was pressed; this also
        // arms needNearestQuery for an empty first search.
        if (this.locateOnStart) {
            Log.e("ProjectMapActivity","定位="+currentLatitude);
            this.moveCameraTo(this.currentLatitude, this.currentLongitude);
            needNearestQuery = true;
        }
        // Shows the card for the requested project again if its marker already exists.
        this.showSelectedProject();

    }

    /**
     * 当指定了当前项目ID，并且已存在项目列表当中时，需要重新选择
     */
    private void showSelectedProject() {

        // Shows the card but leaves the marker icon and selectedMarker unchanged, unlike
        // selectMarker.
        if (!TextUtils.isEmpty(this.projectId)) {
            Marker marker = markersByProjectId.get(this.projectId);

            if (marker != null) {
                Object o = marker.getObject();
                if (o instanceof ProjectItemEntity) {
                    showProjectCard((ProjectItemEntity) o);
                }
            }
        }
    }

    /**
     * Fills the bottom card and makes it visible; called from selectMarker and
     * showSelectedProject.
     */
    private void showProjectCard(ProjectItemEntity project) {

        if (project != null) {
            this.selectedProject = project;
            this.locationDetailView.setVisibility(View.VISIBLE);
            ImageUtils.loadAvatar(this.avatarImage, project.getCover());

            this.nameText.setText(project.getName());
            this.locationText.setText(StringUtils.concat(project.getProvince(), project.getCity(), project.getAddress()));
            //显示距离
            float distance = AMapUtils.calculateLineDistance(new LatLng(this.currentLatitude, this.currentLongitude),
                    new LatLng(project.getLatitude(), project.getLongitude()));

            // Straight-line distance in metres from the current position; when either coordinate
            // is 0, the card shows a blank instead.
            if (currentLatitude != 0 && currentLongitude != 0) {

                // Above 1000 metres it shows kilometres to one decimal, for example 2345.6 gives
                // 距离2.3公里; otherwise it shows metres, for example 850.25 gives 距离850.3米.
                if (distance > 1000) {
                    //显示千米
                    BigDecimal decimal = BigDecimal.valueOf(distance / 1000);
                    this.distanceText.setText(StringUtils.concat("距离", decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString(), "公里"));
                } else {
                    //显示米
                    BigDecimal decimal = BigDecimal.valueOf(distance);
                    this.distanceText.setText(StringUtils.concat("距离", decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString(), "米"));
                }

            } else {
                if (distance > 1000) {
                    this.distanceText.setText(" ");
                } else {

                    this.distanceText.setText(" ");
                }

            }

            // Opens the detail screen for project type 1, 2, 3 or 4; other types do nothing on
            // tap.
            this.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (project.getType() == 1) {
                        //跳转项目详情页面
                        ProjectDetailActivity.start(activity,project);
                    } else if (project.getType() == 3) {
                        //跳转精选项目详情页面
                        StrictSelectProjectDetailActivity.Launcher.start(activity, project.getId());
                    } else if (project.getType() == 4) {
                        //跳转门票详情页面
                        TicketProjectDetailActivity.TicketLauncher.start(activity, project.getId());
                    }else if(project.getType()==2){
                        ExperienceDetailActivity.Companion.start(activity,project.getId());
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search returns without RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case projectRequestCode:
                    if (data != null) {
                        // The search screen returns the chosen project as a Serializable under
                        // RESULT_PROJECT; focusProject ignores null.
                        ProjectItemEntity projectEntity = (ProjectItemEntity) data.getSerializableExtra("RESULT_PROJECT");
                        this.focusProject(projectEntity);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        //当改变了地图，即搜索位置后，加载附近的项目
        Log.e("ProjectMapActivity", "onCameraChangeFinish=" + cameraPosition.target.latitude);
        LatLng position = cameraPosition.target;
        // Every finished camera move searches a 50000 radius around the new centre;
        // loadNearbyProjects filters out small or zero moves.
        loadNearbyProjects(position.latitude, position.longitude, 50000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_location:
                // Makes the camera follow the next location result even when the screen was opened
                // for a specific project.
                this.locateOnStart = true;
                this.requestLocationPermission();
                break;
            case R.id.iv_zoom_in:
                this.zoomCamera(true);
                break;
            case R.id.iv_zoom_out:
                this.zoomCamera(false);
                break;
            case R.id.tv_navigation:
                this.navigate(view);
                break;
            case R.id.bar_iv_back:
                this.onBackPressed();
                break;
            case R.id.bar_tv_keyword:
                openProjectSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if permission was granted and startLocationClient ran.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        if (defaultMarkerIcon != null) {
            defaultMarkerIcon.recycle();
        }
        if (selectedMarkerIcon != null) {
            selectedMarkerIcon.recycle();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Hides the card and resets the icon; selectedMarker and selectedProject keep their
        // values.
        locationDetailView.setVisibility(View.GONE);
        if(selectedMarker!=null){
            selectedMarker.setIcon(defaultMarkerIcon);
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectMarker(marker);
        // Returning true consumes the click, so the map skips its own default marker handling.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop when the screen leaves the foreground.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    /**
     * Does nothing without a project ID; on success the returned item is centred, marked and shown
     * on the card, and failures are left to ApiCallback's own handling.
     */
    protected void loadProjectDetail() {
        if (!TextUtils.isEmpty(this.projectId)) {
            ApiClient.getService().getItem(this.projectId).enqueue(new ApiCallback<NormalResult<ProjectItemResult>>() {

                @Override
                public void onSuccess(int statusCode,NormalResult<ProjectItemResult> response) {
                    if (response != null) {
                        ProjectItemResult data = response.getData();
                        if (data != null) {
                            ProjectItemEntity item= data.getItem();
                            focusProject(item);
                        }
                    }
                }
            });
        }
    }





    /**
     * Calling it when the view is already hidden just applies the same settings again.
     */
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    /**
     * 打开导航组件
     */
    protected void navigate(View view) {

        // (0,0) means there is no usable position.
        if (this.currentLatitude == 0 && this.currentLongitude == 0) {
            ToastUtils.show(this.activity, "没有定位到当前位置，无法导航");
        } else {
            //先查询安装了而有哪些地图
            ArrayList<String> mapNames = new ArrayList<>();
            // Only installed apps are offered; the labels double as the keys checked in
            // onItemSelected.
            if (MapNavigationHelper.isAmapInstalled(this.activity)) {
                mapNames.add("高德导航");
            }
            if (MapNavigationHelper.isBaiduMapInstalled(this.activity)) {
                mapNames.add("百度导航");
            }
            if (mapNames.size() > 0) {
               final ListPopup listPopup = new ListPopup(this.activity, mapNames, new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String name, int position) {
                        // Nothing happens if no project card has been shown yet.
                        if (selectedProject != null) {
                            // The AMap app receives only the destination, while Baidu also gets
                            // the current position as origin and the project name.
                            if (!TextUtils.isEmpty(name) && name.equals("高德导航")) {
                                //跳转高德地图导航
                                MapNavigationHelper.openAmapNavigation(activity, selectedProject.getLatitude(), selectedProject.getLongitude());
                            } else if (!TextUtils.isEmpty(name) && name.equals("百度导航")) {
                                //跳转百度地图导航
                                MapNavigationHelper.openBaiduNavigation(activity, currentLatitude, currentLongitude, selectedProject.getLatitude(), selectedProject.getLongitude(), selectedProject.getName());
                            }
                        }
                    }

                }
                );
                listPopup.showPopupWindow();
            } else {
                ToastUtils.show(this.activity, "很抱歉，您还没有安装可用的地图导航软件");

            }
        }
    }

    /**
     * Keeps the zoom level and changes only the centre.
     */
    protected void moveCameraTo(double latitude, double longitude) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude));
        map.moveCamera(cameraUpdate);
    }

    protected void startLocationClient() {
        // The helper is created once and reused; later calls only restart locating.
        if (this.locationHelper == null) {
            this.locationHelper = new LocationPresenter(this.activity, true, true, this.avatarImage) {
                @Override
                public void onResult(ValueHolder locationHolder) {
                    LocationHelper.LocationInfo location = (LocationHelper.LocationInfo) locationHolder.get();
                    // Each result updates the current position and caches it in Hawk under the
                    // keys that the permission-denied path reads back.
                    if (location != null && mapFragment != null) {

                        currentLatitude = location.latitude;
                        currentLongitude = location.longitude;
                        Hawk.put("mLocLatitude", currentLatitude);
                        Hawk.put("mLocLongitude", currentLongitude);

                        onLocationReady();
                    }
                }
            };
        }
        locationHelper.startLocation();
    }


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

                        // Granted: locate with the device.
                        ExperienceMapActivity.this.startLocationClient();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        // Denied: use the last cached position, else geocode the saved city; the
                        // 0.0 defaults mean nothing was cached.
                        currentLatitude = Hawk.get("mLocLatitude", 0.0);
                        currentLongitude = Hawk.get("mLocLongitude", 0.0);
                        if (currentLatitude != 0 && currentLongitude != 0) {
                            onLocationReady();
                        } else {
                            String city = (String) Hawk.get("city");

                            if (!TextUtils.isEmpty(city)) {
                                geocodeCity(city);

                            }
                        }

                        Log.e("AndPermission", "onDenied");
                        // Only when the user has permanently denied does the popup offer the
                        // system settings screen.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            settingsPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            settingsPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            PermissionSettings permissionSettings = new PermissionSettings(ExperienceMapActivity.this.activity);
                                            permissionSettings.open();
                                            settingsPopup.dismiss();
                                            break;
                                        default:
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

    /**
     * Starts the spinner animation on each call; hideLoading clears it.
     */
    public void showLoading() {

        loadingLayout.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        loadingImage.startAnimation(operatingAnim);
    }

}
