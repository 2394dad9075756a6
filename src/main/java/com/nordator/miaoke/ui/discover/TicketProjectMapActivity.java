/*
 * Shows ticket projects as markers on an AMap map, with a detail panel for the selected one.
 * Startup reads an optional project id from the intent, fetches that project and focuses it, then
 * asks for location permission. A location fix, a cached position or a geocoded cached city
 * decides where the camera goes. Each finished camera move runs a radius search around the map
 * center, which adds markers to markersById. When that search comes back empty near the user's own
 * position, a one-time nearest-project lookup widens both the zoom and the radius.
 * currentLatitude/currentLongitude feed the distance label, the search guards and navigation,
 * while locateOnStart decides whether location results may move the camera.
 */
package com.nordator.miaoke.ui.discover;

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
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.entities.Distance;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.DistanceResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.entities.results.ProjectItemResult;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketProjectMapActivity extends AbsActivity implements View.OnClickListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Center of the last nearby search that was sent. Both start at 0, and searchNearbyProjects
     * compares each new center with them to drop repeated searches.
     */
    private double lastLatitude;
    private double lastLongitude;
    /**
     * Distance returned by the last nearest-project lookup; it sets both the zoom and the widened
     * search radius.
     */
    private double nearestDistance;
    /**
     * Armed by moveToCurrentLocation when the camera is moved to the user, and cleared once a
     * nearest result arrives, so the nearest lookup runs at most once per successful locate.
     */
    private boolean needNearestLookup = false;
    public int defaultZoom=13;
    private RelativeLayout loadingLayout;
    private ImageView loadingIcon;
    protected final int searchRequestCode = 123;
    protected final int permissionRequestCode = 4321;
    /**
     * One marker per project id. addOrUpdateMarker reuses an entry here instead of adding a second
     * marker, and showSelectedMarkerInfo looks up the intent's project here.
     */
    protected final Map<String, Marker> markersById = new HashMap<>();
    protected Marker selectedMarker = null;
    protected SupportMapFragment mapFragment = null;
    protected AMap aMap=null;
    protected BitmapDescriptor defaultMarkerIcon;
    protected BitmapDescriptor selectedMarkerIcon;
    protected LocationHelper locationClient = null;
    protected View barLayout;
    protected ImageView backImage;
    protected TextView keywordView;
    protected View locationDetailView;
    protected CircleImageView avatarView;
    protected TextView nameView;
    protected TextView locationView;
    protected TextView distanceView;
    /**
     * True when no project id was passed in, or after the location button is tapped; only then do
     * location and geocode results move the camera.
     */
    protected boolean locateOnStart = true;
    protected String projectId=null;
    private boolean isFirstLoad=true;
    /**
     * Starting position used until a location fix, a cached position or a geocoded city replaces
     * it. The denied-permission branch can set it to 0.0, which the distance label, the search
     * guards and navigation treat as having no position.
     */
    protected double currentLatitude = 27.34;
    protected double currentLongitude = 117.48;
    private CenterScalePopup permissionPopup;

    private ProjectItemEntity selectedProject = null;
    /**
     * changeLatLng only recenters and keeps the current zoom level.
     */
    protected void moveCameraTo(double latitude, double longitude) {
        CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude));
        aMap.moveCamera(update);
    }
    /**
     * zoomIn and zoomOut each step one level from the current zoom.
     */
    protected void zoomCamera(boolean zoomIn) {
        CameraUpdate update;

        if (zoomIn) {
            update = CameraUpdateFactory.zoomIn();
        } else {
            update = CameraUpdateFactory.zoomOut();
        }
        aMap.moveCamera(update);
    }

    /**
     * Markers are keyed by project id. A new id gets a marker with the default icon at the
     * project's coordinates, while a known id keeps its marker's existing position and title and
     * only has its attached entity replaced. The entity stored with setObject is what selectMarker
     * and showSelectedMarkerInfo read back, so a list holding the same id twice leaves one marker
     * with the later entity.
     */
    private Marker addOrUpdateMarker(ProjectItemEntity project) {
        String id = project.getId();
        Marker marker = markersById.get(id);
        if (marker == null) {
            MarkerOptions options = new MarkerOptions().icon(defaultMarkerIcon)
                    .position(new LatLng(project.getLatitude(), project.getLongitude()))
                    .title(project.getName());
            marker = aMap.addMarker(options);

            markersById.put(id, marker);
        }
        marker.setObject(project);
        return marker;
    }


    /**
     * A null project is ignored. Otherwise the camera is centered on it, its marker is made or
     * reused, and it is selected, which also fills the detail panel. Used for both the intent's
     * project and a search result.
     */
    private void focusProject(ProjectItemEntity project) {
        if(project!=null) {
            moveCameraTo(project.getLatitude(),project.getLongitude());
            Marker marker = addOrUpdateMarker(project);
            selectMarker(marker);
        }
    }

    /**
     * 当定位成功后移动地图至相应的当前位置
     */
    private void moveToCurrentLocation() {
        // With a project id passed in, the camera stays where focusProject put it and the nearest
        // lookup is not armed.
        if (locateOnStart) {
            Log.e("ProjectMapActivity", "定位=" + currentLatitude);

            moveCameraTo(currentLatitude, currentLongitude);

            // Lets searchNearestProject fall back to the nearest-project request if the search
            // around this position finds nothing.
            needNearestLookup = true;
        }
        // Runs even when the camera did not move, so a focused project's panel is refreshed with
        // its distance from the new position.
        showSelectedMarkerInfo();
    }

    /**
     * Fills the bottom panel and remembers the project in selectedProject, which navigateToProject
     * later uses as its destination.
     */
    private void showProjectInfo(ProjectItemEntity project) {
        if (project != null) {
            this.selectedProject = project;
            locationDetailView.setVisibility(View.VISIBLE);
            ImageUtils.loadAvatar(avatarView, project.getCover());
            nameView.setText(project.getName());
            locationView.setText(StringUtils.concat(project.getProvince(), project.getCity(),project.getAddress()));

            // The straight-line distance is in meters and is measured from the current position,
            // which may still be the default starting coordinates.
            LatLng currentLatLng = new LatLng(currentLatitude, currentLongitude);
            float distance = AMapUtils.calculateLineDistance(currentLatLng, new LatLng(project.getLatitude(), project.getLongitude()));
           // Both coordinates must be non-zero to show a distance. Above 1000 m it is shown in
           // kilometers, otherwise in meters, both with one decimal rounded half up: 2345.6 m
           // gives 2.3 公里 and 850.26 m gives 850.3 米.
           if(currentLatitude != 0 && currentLongitude != 0) {
                 if(distance > 1000){
                         distanceView.setText(StringUtils.concat("距离",BigDecimal.valueOf(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).toString(),"公里"));
                     }else{
                         distanceView.setText(StringUtils.concat("距离",BigDecimal.valueOf(distance).setScale(1, BigDecimal.ROUND_HALF_UP).toString(),"米"));
                     }
            }else if(distance > 1000){
                distanceView.setText(" ");
            }else{
                distanceView.setText(" ");
            }
            // Final copy for the click listener, which replaces any earlier one on the avatar.
            // Type 4 opens the ticket detail screen, type 3 the strict-select one, and any other
            // type the general project detail.
            final ProjectItemEntity entity = project;
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getType() == 4) {
                        TicketProjectDetailActivity.TicketLauncher.start(activity, entity.getId());

                    }else if ( entity.getType() == 3){
                        StrictSelectProjectDetailActivity.Launcher.start(activity,entity.getId());
                    } else{
                        ProjectDetailActivity.start(activity, entity);

                    }
                }
            });
        }
    }

    /**
     * Shows the panel for the project named in the intent once its marker exists. With no id, or
     * no marker yet, it does nothing.
     */
    private void showSelectedMarkerInfo() {
        if (!TextUtils.isEmpty(projectId)) {
            Marker marker = markersById.get(projectId);
            if (marker != null) {
                Object item = marker.getObject();
                if (item instanceof ProjectItemEntity) {
                    showProjectInfo((ProjectItemEntity) item);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_project_map;
    }

    @Override
    protected View createLayout(int layoutResId) {
        return createFrameLayout(layoutResId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // parseIntent also starts the project fetch, so it runs before the map setup below.
        parseIntent();

        showColorStatusBar(R.color.color_title_background);

        // The map fragment is created and attached only on the first call. The map's own zoom
        // controls are turned off because the layout wires its own zoom views below.
        if (mapFragment == null) {
            try {
                // The SDK is initialized before the fragment is created; a RemoteException is only
                // printed and setup continues.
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
        // Starts at zoom 13, the same level searchNearestProject subtracts from.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13.0F));
        // The activity handles camera stops (nearby searches), marker taps (selection) and map
        // taps (hiding the panel).
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
//        自定义地图样式
        CustomMapStyleOptions mapStyle = new CustomMapStyleOptions();
        mapStyle.setEnable(true);
        mapStyle.setStyleId("YOUR_CUSTOM_MAP_STYLE_ID");
        aMap.setCustomMapStyle(mapStyle);

        // Shared icons that selectMarker and onMapClick swap between, and that onDestroy recycles.
        defaultMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_default);
        selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected);

        locationDetailView = findViewById(R.id.rl_location_detail);
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        locationView = (TextView) findViewById(R.id.tv_location);
        // The distance text goes into the view with id tv_about_time.
        distanceView = (TextView) findViewById(R.id.tv_about_time);

        loadingLayout = (RelativeLayout) findViewById(R.id.Rl_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);

        findViewById(R.id.tv_navigation).setOnClickListener(this);

        findViewById(R.id.iv_location).setOnClickListener(TicketProjectMapActivity.this);
        findViewById(R.id.iv_zoom_in).setOnClickListener(TicketProjectMapActivity.this);
        findViewById(R.id.iv_zoom_out).setOnClickListener(TicketProjectMapActivity.this);

        // Set after parseIntent has read the id and before the permission request, so every
        // location callback sees the right value.
        locateOnStart = TextUtils.isEmpty(projectId);

        requestLocationPermission();

    }

    /*定位*/
    protected void startLocating() {
        // The presenter is created once and reused on later locate requests. Each fix stores the
        // position, caches it in Hawk under the keys the denied branch reads, and moves the camera
        // to it.
        if (locationClient == null) {
            locationClient = new LocationPresenter(activity, true, true, avatarView) {
                @Override
                public void onResult(ValueHolder valueHolder) {
                    LocationHelper.LocationInfo location = (LocationHelper.LocationInfo) valueHolder.get();
                    // A fix that arrives while mapFragment is null is dropped.
                    if (location != null && mapFragment != null) {
                        currentLatitude = location.latitude;
                        currentLongitude = location.longitude;

                        Hawk.put("mLocLatitude", currentLatitude);
                        Hawk.put("mLocLongitude", currentLongitude);
                        moveToCurrentLocation();
                    }
                }
            };
        }
        locationClient.startLocation();
    }

    /*动态申请定位权限*/
    public void requestLocationPermission() {

        TipManager.getInstance().setTip("即可查看周边项目");

        // Asks for both coarse and fine location. On grant a fresh fix is requested. On denial the
        // last cached position is used, or failing that the cached city is geocoded. If the user
        // chose never to be asked again, a popup also offers to open the system settings.
        com.yanzhenjie.permission.AndPermission.with(activity).runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .rationale(new PermissionRationaleHandler()).onGranted(
                new com.yanzhenjie.permission.Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        startLocating();
                    }
                }
        ).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {

                // The 0.0 defaults mean no position was cached, which the next check treats as
                // missing.
                currentLatitude = Hawk.get("mLocLatitude", 0.0);
                currentLongitude = Hawk.get("mLocLongitude", 0.0);

                if (currentLatitude != 0.0 && currentLongitude != 0.0) {
                    moveToCurrentLocation();

                }else{
                    // With no cached city nothing moves, and currentLatitude/currentLongitude stay
                    // 0.0.
                    String city = (String) Hawk.get("city");
                    if(!TextUtils.isEmpty(city)) {
                        geocodeCity(city);
                    }
                }

                Log.e("AndPermission", "onDenied");
                // The popup is kept in a field so the button callback can dismiss it.
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                    permissionPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    permissionPopup.dismiss();
                                    break;
                                case R.id.tv_sure:
                                    PermissionSettings setting = new PermissionSettings(activity);
                                    setting.open();
                                    permissionPopup.dismiss();
                                    break;
                            }

                        }
                    });
                    permissionPopup.showPopupWindow();

                }
            }
        }).start();

    }

    /**
     * Looks up a city name asynchronously and, on the first match, uses it as the current
     * position, caching it in Hawk the same way as a location fix.
     */
    public void geocodeCity(String city) {
        GeocodeSearch geocode = new GeocodeSearch(activity);
        geocode.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                /*逆编码地址*/
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Any result code other than 1000 is ignored without a message; code 1000 with an
                // empty match list shows a toast.
                if (rCode == 1000) {
                    if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        currentLatitude = address.getLatLonPoint().getLatitude();
                        currentLongitude = address.getLatLonPoint().getLongitude();
                        String adCode=address.getAdcode();

                        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                        // The camera move ends in onCameraChangeFinish, which starts the nearby
                        // search. needNearestLookup is left as it is. With a project id the
                        // camera stays on that project.
                        if (locateOnStart) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0F));
                        }
                        Hawk.put("mLocLatitude", currentLatitude);
                        Hawk.put("mLocLongitude", currentLongitude);

                        Log.e("地理编码",""+adCode);
                        Log.e("纬度latitude",""+currentLatitude);
                        Log.e("经度longititude",""+currentLongitude);
                    }else{
                        ToastUtils.show(activity,"地址名出错");
                    }
                }


            }
        });
        // The city name is trimmed before the query.
        GeocodeQuery query = new GeocodeQuery(city.trim(), "29");
        geocode.getFromLocationNameAsyn(query);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {

        // The keyword view in the toolbar is not an input; tapping it opens the search screen
        // through onClick.
        Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.bar_project_map, parent, false);

        barLayout = toolbar.findViewById(R.id.bar_ll_layout);
        backImage = (ImageView) toolbar.findViewById(R.id.bar_iv_back);
        keywordView = (TextView) toolbar.findViewById(R.id.bar_tv_keyword);
        keywordView.setHint("搜索票券");

        backImage.setOnClickListener(this);
        keywordView.setOnClickListener(this);


        return toolbar;
    }

    //四舍五入保留小数点后两位
    public  double roundToTwoDecimals(double number) {
        BigDecimal decimal = new BigDecimal(number);
        BigDecimal roundedDecimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return roundedDecimal.doubleValue();
    }

    /**
     * The id goes into the PROJECT_ID extra, which parseIntent reads first.
     */
    public static void startWithProjectId(Context context, String projectId) {
        Intent intent=new Intent(context,TicketProjectMapActivity.class);
        intent.putExtra("PROJECT_ID",projectId);
        context.startActivity(intent);
    }

    /**
     * The previous selection is reset to the default icon before this one is highlighted, so at
     * most one marker shows the selected icon. A marker without a ProjectItemEntity attached
     * changes icon but leaves the panel as it is.
     */
    protected void selectMarker(Marker marker) {
        if (selectedMarker != null) {
            selectedMarker.setIcon(defaultMarkerIcon);
        }
        marker.setIcon(selectedMarkerIcon);
        selectedMarker = marker;
        Object item = marker.getObject();

        if (item instanceof ProjectItemEntity) {
            showProjectInfo((ProjectItemEntity) item);
        }

    }
    /**
     * Opens the search screen with 4, the same value the nearby and nearest requests send. The
     * chosen project comes back through onActivityResult.
     */
    protected void openSearch() {
    ProjectSearchToMapActivity.start(activity, 4, searchRequestCode);
        }

    /**
     * The PROJECT_ID extra wins; the URI query parameter, whose name comes from a string resource,
     * is read only when the extra is empty. loadProjectDetail runs either way and does nothing
     * without an id.
     */
    protected void parseIntent() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("PROJECT_ID");

        Uri uri = intent.getData();
        if (TextUtils.isEmpty(projectId) && uri != null) {
            String idParam = uri.getQueryParameter(getString(R.string.scheme_params_itemmap));
            if (!TextUtils.isEmpty(idParam)) {
                projectId = idParam;
            }
        }
        loadProjectDetail();
    }
    /**
     * Falls back to the server's nearest-project point when a search around the user's own
     * position is empty. Zero coordinates end the call.
     */
    public void searchNearestProject(final double latitude, final double longitude) {
        if (latitude == 0 && longitude == 0) return;
        // Returns when either the rounded latitude or the rounded longitude differs from the
        // current position; the lookup goes on only if both match. For example, 117.476 and
        // 117.481 both round to 117.48.
        if (roundToTwoDecimals(latitude) != roundToTwoDecimals(currentLatitude) ||
                roundToTwoDecimals(longitude) != roundToTwoDecimals(currentLongitude)) return;
        // Only armed after moveToCurrentLocation has moved the camera, so empty searches elsewhere
        // on the map never trigger the request.
        if (needNearestLookup) {
            ApiClient.getService().getNearestItemPoint(4, latitude, longitude).enqueue(new ApiCallback<NormalResult<DistanceResult>>() {
                @Override
                public void onSuccess(int i, NormalResult<DistanceResult> response) {
                    if (response != null) {
                        DistanceResult distanceResult = response.getData();
                        if (distanceResult != null) {
                            Log.e("ProjectMapActivity", "distance");
                            DistanceResult.NearestBean nearestBean = distanceResult.getNearest();
                            if (nearestBean != null) {
                                // Cleared only when a nearest point comes back, so a failed or
                                // empty answer leaves the lookup armed for the next empty search.
                                needNearestLookup = false;
                                Log.e("ProjectMapActivity", "distance=" + latitude);
                                nearestDistance = nearestBean.getDistance();
                                // Starting from 13, the zoom drops 1.2 levels per 50000 of
                                // distance: 25000 gives 12.4 and 100000 gives 10.6. The search
                                // radius is that distance plus 10, for example 25010, truncated to
                                // int in the request.
                                aMap.moveCamera(CameraUpdateFactory.zoomTo((float) (13.0-nearestDistance/50000*1.2)));
                                searchNearbyProjects(latitude, longitude, nearestDistance + 10);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the spinner, then drops calls that would repeat the last search: zero coordinates, a
     * center within 50 of the last one but not equal to it, or the same center again with the
     * default radius of 50000. A same-center call with another radius, as sent by
     * searchNearestProject, goes through.
     */
    protected void searchNearbyProjects(final double latitude, final double longitude, final double distance) {
        showLoading();
        if (latitude == 0 && longitude == 0){
            hideLoading();
            return;
        }
        // Distance between this center and the previous one; on the first call the previous center
        // is 0,0.
        double distanceProject = Distance.getDistance(longitude, latitude, lastLongitude, lastLatitude);
        if (distanceProject <= 50 && distanceProject != 0){
            hideLoading();
            return;
        }
        Log.e("ProjectMapActivity", "distance1=" + distanceProject+"distance="+distance);
        if (distanceProject == 0 && distance == 50000){
            hideLoading();
            return;
        }
        // Recorded before the request, so even a failed request blocks a later search from a
        // nearby center.
        lastLatitude = latitude;
        lastLongitude = longitude;

        ApiClient.getService().searchItemsByPoint(4, latitude, longitude, (int) distance).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {
            @Override
            public void handleError(int i, ErrorResult.ErrorBean errorBean) {
                super.handleError(i, errorBean);
                hideLoading();
            }

            @Override
            public void onSuccess(int i, NormalResult<ProjectItemListResult> response) {


                if (response != null) {
                    ProjectItemListResult listResult = response.getData();
                    if (listResult != null) {
                        List<ProjectItemEntity> projectList = listResult.getItem();
                        if (projectList != null && projectList.size() > 0) {
                            // Markers are only added or updated; markers outside the new radius
                            // stay on the map.
                            for (ProjectItemEntity project : projectList) {
                                addOrUpdateMarker(project);
                            }
                            Log.e("ProjectMapActivity", "itemSearchPoint");
                            hideLoading();
                        } else {
                            // An empty list hands over to searchNearestProject, which acts only
                            // near the user's position and only while the lookup is armed.
                            searchNearestProject(latitude, longitude);
                        }
                    }else {
                        hideLoading();
                    }
                    }
                // Runs after every successful response, including the empty case where a nearest
                // lookup may still be in flight; a widened search shows the spinner again itself.
                hideLoading();

                }
        });
    }

    /**
     * Fetches the intent's project and focuses it; a response without data leaves the map as it
     * is.
     */
    protected void loadProjectDetail() {
        if (!TextUtils.isEmpty(projectId)) {

            ApiClient.getService().getItem(projectId).enqueue(new ApiCallback<NormalResult<ProjectItemResult>>() {
                @Override
                public void onSuccess(int i, NormalResult<ProjectItemResult> response) {
                    if (response != null) {
                        ProjectItemResult result = response.getData();
                        if (result != null) {
                            final ProjectItemEntity project = result.getItem();
                            focusProject(project);
                        }
                    }
                }

            });
        }
    }


    /**
     * Each call restarts the rotation on the same icon; hideLoading stops it and hides the layout.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Load the animation like this
        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        loadingIcon.startAnimation(rotation);
    }
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingIcon.clearAnimation();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen, with data, is used; focusProject
        // ignores a null entity in the extra.
        if (resultCode == RESULT_OK && requestCode == searchRequestCode && data != null) {
            ProjectItemEntity result = (ProjectItemEntity) data.getSerializableExtra("RESULT_PROJECT");

            focusProject(result);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override //地图移动结束
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("ProjectMapActivity", "onCameraChangeFinish=" + cameraPosition.target .latitude);
        LatLng position = cameraPosition.target;
        searchNearbyProjects(position.latitude, position.longitude, 50000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.bar_tv_keyword:
                openSearch();
                break;
            // Forces the camera to the user even when the screen was opened for one project, then
            // runs the permission flow again.
            case R.id.iv_location:
                locateOnStart = true;
                requestLocationPermission();
                break;
            case R.id.iv_zoom_in:
                zoomCamera(true);
                break;
            case R.id.iv_zoom_out:
                zoomCamera(false);
                break;
            case R.id.tv_navigation:
                navigateToProject(view);
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Stops the location presenter and frees both shared marker icons.
        super.onDestroy();

        if (locationClient != null) {
            locationClient.destroy();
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

        // Hides the panel and restores the default icon. selectedMarker and selectedProject keep
        // their values, so the next selection resets that marker again.
        locationDetailView.setVisibility(View.GONE);

        if (selectedMarker != null) {
            selectedMarker.setIcon(defaultMarkerIcon);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning true marks the tap as handled by this listener.
        selectMarker(marker);


        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while the screen is paused.
        if (locationClient != null) {
            locationClient.stopLocation();
        }

    }

    /**
     * Needs a current position, lists only the installed navigation apps, and opens the chosen one
     * for selectedProject; nothing happens if no project is selected. AMap navigation gets only
     * the destination, while Baidu navigation also gets the current position as the start, plus
     * the project's name.
     */
    protected void navigateToProject(View view) {
        // The position counts as missing only when both coordinates are 0.
        if (currentLatitude == 0 && currentLongitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
        } else {
            ArrayList<String> mapList = new ArrayList<>();
            if (MapNavigationHelper.isAmapInstalled(activity)) {
                mapList.add("高德导航");
            }
            if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
                mapList.add("百度导航");
            }
            if (mapList.size() > 0) {
                ListPopup popup = new ListPopup(activity, mapList, new ListPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(String result, int index) {
                        if (selectedProject != null) {
                            if (!TextUtils.isEmpty(result) && result.equals("高德导航")) {
                                MapNavigationHelper.openAmapNavigation(activity,selectedProject.getLatitude(), selectedProject.getLongitude());
                            } else if (!TextUtils.isEmpty(result) && result.equals("百度导航")) {
                                MapNavigationHelper.openBaiduNavigation(activity, currentLatitude, currentLongitude, selectedProject.getLatitude(), selectedProject.getLongitude(), selectedProject.getName());
                            }
                        }
                    }
                });
                popup.showPopupWindow();
            } else {
                ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
            }
        }
    }
}
