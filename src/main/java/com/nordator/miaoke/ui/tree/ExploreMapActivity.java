/*
 * Shows a map of trees around the user or around one chosen tree, loading markers for whatever
 * area the camera shows. On start, initData builds the map fragment and listeners, then either
 * centres on the tree passed in the intent or asks for location permission. The permission flow
 * leads to a live location fix, a cached position or a geocoded city, and each ends in a camera
 * move. Every finished camera move clears the map and fetches data for the visible box: counts per
 * area below zoom 17, single trees from 17 up. The count request falls back to the single-tree
 * request when it returns no areas. The shared latitude and longitude fields hold the last known
 * position and feed camera moves and navigation.
 */
package com.nordator.miaoke.ui.tree;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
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
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.entities.MapTreeBigBean;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.TreeEntity;
import com.nordator.miaoke.entities.TreeSearchPointEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.discover.AllPlantActivity;
import com.nordator.miaoke.ui.discover.ProjectSearchToMapActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.TipManager;
import com.nordator.miaokecore.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExploreMapActivity extends AbsActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Tree passed in by startWithTree; when it is set, the map opens centred on it instead of
     * asking for location.
     */
    private NewTreeEntity treeEntity;
    protected final int searchRequestCode = 123;
    protected final int permissionRequestCode = 4321;
    protected final Map<String, Marker> markerMap = new HashMap<>();
    protected Marker selectedMarker = null;

    protected BitmapDescriptor selectedMarkerIcon;
    protected BitmapDescriptor highlightMarkerIcon;
    protected BitmapDescriptor locationIcon;

    protected SupportMapFragment mapFragment = null;
    protected AMap aMap = null;

    protected ImageView noSeedCloseButton;
    protected View locationDetailView;
    protected CircleImageView avatarView;
    protected TextView nameView;
    protected TextView locationTextView;
    protected TextView aboutTimeView;

    protected LocationHelper locationHelper = null;
    /**
     * Gate read by applyLocation; only when it is true does a new position move the camera.
     */
    protected boolean autoLocate = true;
    private boolean pendingInitialLocate = true;
    /**
     * Last known position in degrees; 0 and 0 together are treated as no fix by
     * showNavigationDialog.
     */
    protected double latitude = 0;
    protected double longitude = 0;
    private boolean locationApplied = false;
    private ProjectItemEntity selectedProject = null;
    /**
     * Starts true and becomes false once the user closes the no-seed panel, so empty results stop
     * showing that panel for the rest of the activity's life.
     */
    private boolean showNoSeed = true;

    private LinearLayout noSeedLayout;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private CenterScalePopup permissionPopup;
    public int defaultZoom = 13;

    /**
     * Adds an area-count marker at the bean's position and attaches the bean to it, so marker
     * clicks can read back what was drawn.
     */
    private Marker addTreeMarker(MapTreeBigBean.DataBean.TreeBean bean) {
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(createCountMarkerView(bean)))
                .position(new LatLng(bean.getLatitude(), bean.getLongitude()));

        Marker marker = aMap.addMarker(options);
        marker.setObject(bean);
        return marker;
    }


    /**
     * Adds a single-tree marker and attaches the TreeEntity, which is the only object type
     * openTreeDetail acts on.
     */
    private Marker addTreeEntityMarker(TreeEntity bean) {
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(createTreeMarkerView(bean)))
                .position(new LatLng(bean.getLatitude(), bean.getLongitude()));

        Marker marker = aMap.addMarker(options);
        marker.setObject(bean);
        return marker;
    }

    private View createTreeMarkerView(TreeEntity bean) {
        return getLayoutInflater().inflate(R.layout.mymarker, null);
    }

    /**
     * Builds the view rendered into a count marker's bitmap; the count text is capped so large
     * areas keep a small label.
     */
    private View createCountMarkerView(MapTreeBigBean.DataBean.TreeBean bean) {
        View markerView = getLayoutInflater().inflate(R.layout.map_count_marker, null);
        View markIcon = markerView.findViewById(R.id.iv_mark);
        View markLayout = markerView.findViewById(R.id.rl_mark);
        // UNSPECIFIED specs let the icon report its natural size with no parent limits; that size
        // is then copied onto the surrounding layout.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        markIcon.measure(w, h);
        int height = markIcon.getMeasuredHeight();
        int width = markIcon.getMeasuredWidth();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) markLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        markLayout.setLayoutParams(lp);
        TextView countText = (TextView) markerView.findViewById(R.id.tv_count);
        // For example, a count of 150 shows "99+" and a count of 42 shows "42".
        if (bean.getCount() > 99) {
            countText.setText("99+");
        } else {
            countText.setText(bean.getCount() + "");
        }
        return markerView;
    }

    /**
     * The extra key must match the one onCreate reads, or the tree is lost and the map falls back
     * to location.
     */
    public static void startWithTree(Activity activity, NewTreeEntity bean) {
        Intent intent = new Intent(activity, ExploreMapActivity.class);
        intent.putExtra("NewTreeEntity", bean);
        activity.startActivity(intent);
    }

    public static void start (Context context){
        context.startActivity(new Intent(context,ExploreMapActivity.class));
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        return  null;
    }

    @Override
    protected View createLayout(int layoutResID) {
        return createFrameLayout(layoutResID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_explore_map;
    }

    /**
     * Moves only the centre, keeping the current zoom; locationApplied records that at least one
     * move took place.
     */
    private void applyLocation() {
        if (autoLocate) {
            Log.e("ExploreMapActivity","定位="+latitude);
            moveCameraTo(latitude, longitude);
            locationApplied = true;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The fragment is created only once per activity instance; later calls reuse it.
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
        float zoom = 13;
        // Starting zoom of 13 is below 17, so the first camera event loads area counts unless a
        // tree was passed in.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);

        CustomMapStyleOptions options = new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleId("YOUR_MAP_STYLE_ID");
        aMap.setCustomMapStyle(options);

        // Marker icons are made once here and recycled in onDestroy.
        selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected);
        highlightMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected);
        locationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.fst_discover_location);
        noSeedCloseButton = (ImageView) findViewById(R.id.iv_no_seed_close);
        locationDetailView = findViewById(R.id.rl_location_detail);
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        locationTextView = (TextView) findViewById(R.id.tv_location);
        aboutTimeView = (TextView) findViewById(R.id.tv_about_time);
        noSeedLayout = (LinearLayout) findViewById(R.id.ll_none_seed);
        loadingLayout = (RelativeLayout) findViewById(R.id.Rl_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        findViewById(R.id.tv_navigation).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.iv_zoom_in).setOnClickListener(this);
        findViewById(R.id.iv_zoom_out).setOnClickListener(this);
        findViewById(R.id.iv_no_seed_close).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        // A passed-in tree zooms to 17 before centring, so the view lands in single-tree mode; for
        // example, opening a tree shows individual markers rather than counts.
        if (treeEntity != null) {
            latitude = treeEntity.getLatitude();
            longitude = treeEntity.getLongitude();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            applyLocation();
        } else {
            requestLocationPermission();
        }
    }


    /**
     * Only single-tree markers hold a TreeEntity; count markers hold a TreeBean and clicking them
     * does nothing here.
     */
    protected void openTreeDetail(Marker marker) {
        Object object = marker.getObject();
        if (object instanceof TreeEntity) {
            TreeEntity entity = (TreeEntity) object;
            TreeHomeNewActivity.startTreeHome(activity,entity,null);
        }
    }
    /**
     * Turns a city name into coordinates and centres the map there at zoom 13; used when no live
     * or cached position is available.
     */
    public void geocodeCity(String city){
        GeocodeSearch geoCoder =new GeocodeSearch(activity);
        geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult,int rCode) {
                // Only result code 1000 is handled; any other code is dropped with no message.
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null&&geocodeResult.getGeocodeAddressList().size()>0) {
                        // Only the first match is used when the name returns several addresses.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        latitude = address.getLatLonPoint().getLatitude();
                        longitude = address.getLatLonPoint().getLongitude();
                       String adcode= address.getAdcode();
                        LatLng latLng = new LatLng(latitude, longitude);
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f));
                        // Saved under the same keys as a live fix, so a later permission denial
                        // can reuse this position from the cache.
                        com.orhanobut.hawk.Hawk.put("mLocLatitude", latitude);
                        com.orhanobut.hawk.Hawk.put("mLocLongitude", longitude);
                        Log.e("地理编码",""+adcode);
                        Log.e("纬度latitude",""+latitude);
                        Log.e("经度longititude",""+longitude);
                    }else{
                        ToastUtils.show(activity,"地址名出错");
                    }
                }
            }
        });
        // The name is trimmed before the query is built.
        GeocodeQuery query=new GeocodeQuery(city.trim(),"29");
        geoCoder.getFromLocationNameAsyn(query);
    }
    public void goPlant(View view){
        AllPlantActivity.Companion.start(activity);
    }
    protected void openKeywordSearch() {
        ProjectSearchToMapActivity.start(activity, 1, searchRequestCode);
    }

    /**
     * Requests per-area tree counts for the given box and draws one count marker per non-empty
     * area, with a loading indicator shown during the call.
     */
    protected void loadTreeCounts(double minLng, double minLat, double maxLng, double maxLat) {
        showLoading();
        ApiClient.getService().searchTreeStats(minLng, minLat, maxLng, maxLat)
                .enqueue(new ApiCallback<MapTreeBigBean>() {
                    @Override
                    public void onSuccess(int code, MapTreeBigBean data) {

                        if (data != null) {
                            MapTreeBigBean.DataBean dataBean = data.getData();
                            if (dataBean != null) {
                                if (dataBean.getTree() != null) {
                                    List<MapTreeBigBean.DataBean.TreeBean> treeEntityList = dataBean.getTree();
                                    // An empty or missing area list means the server found nothing
                                    // to group, so the map is cleared and single trees are
                                    // requested for the same box instead.
                                    if(treeEntityList.size()!=0) {
                                        noSeedLayout.setVisibility(View.GONE);
                                        for (MapTreeBigBean.DataBean.TreeBean bean : treeEntityList) {
                                            // Areas with a count of 0 get no marker.
                                            if (bean.getCount() != 0) {
                                                Marker marker = addTreeMarker(bean);
                                            }
                                        }
                                    }else {
                                        aMap.clear();
                                        loadTreePoints(minLng, minLat, maxLng, maxLat);
                                    }
                                } else {
                                    aMap.clear();
                                    loadTreePoints(minLng, minLat, maxLng, maxLat);
                                }
                            }
                        }
                        // Reached on every successful response, so the indicator is hidden here
                        // even when the fallback request in loadTreePoints is still pending.
                        hideLoading();
                    }

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                        hideLoading();
                    }
                });
    }


    /**
     * Requests individual trees inside the given box and draws one marker each; on an empty list,
     * a missing list, a missing body or an error it clears the map as needed and shows the no-seed
     * panel unless the user has closed it.
     */
    protected void loadTreePoints(double minLng, double minLat, double maxLng, double maxLat) {
        ApiClient.getService().searchTreesInArea(minLng, minLat, maxLng, maxLat)
                .enqueue(new ApiCallback<NormalResult<TreeSearchPointEntity>>() {
                    @Override
                    public void onSuccess(int code, NormalResult<TreeSearchPointEntity> data) {
                        if (data != null) {
                            TreeSearchPointEntity entity = data.getData();
                            if (entity != null) {
                                if (entity.getTree() != null) {
                                    List<TreeEntity> treeEntityList = entity.getTree();
                                    if (treeEntityList.size() != 0) {
                                        noSeedLayout.setVisibility(View.GONE);
                                        for (TreeEntity bean : treeEntityList) {
                                            Marker marker = addTreeEntityMarker(bean);
                                        }
                                    } else {
                                        aMap.clear();
                                        hideLoading();
                                        // The same choice is repeated in each empty branch below:
                                        // the panel appears only while showNoSeed is still true.
                                        if (showNoSeed) {
                                            noSeedLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            noSeedLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    aMap.clear();
                                    hideLoading();
                                    if (showNoSeed) {
                                        noSeedLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        noSeedLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                hideLoading();
                                if (showNoSeed) {
                                    noSeedLayout.setVisibility(View.VISIBLE);
                                } else {
                                    noSeedLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void handleError(int code, ErrorResult.ErrorBean error) {
                        super.handleError(code, error);
                        hideLoading();
                        if (showNoSeed) {
                            noSeedLayout.setVisibility(View.VISIBLE);
                        } else {
                            noSeedLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    /**
     * Offers one navigation option per installed map app and launches it to the selected project's
     * coordinates; with no position fix it shows a message and stops.
     */
    protected void showNavigationDialog(View view) {
        if (latitude == 0 && longitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        if (MapNavigationHelper.isAmapInstalled(activity)) {
            list.add("高德导航");
        }
        if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
            list.add("百度导航");
        }
        // With no supported map app installed the list stays empty and only a message is shown.
        if (list.size() > 0) {
            new ListPopup(activity, list, new ListPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(String text, int position) {
                    if (selectedProject != null) {
                        //获取项目的经纬度，调用导航功能

                        if (!TextUtils.isEmpty(text) && text.equals("高德导航")) {
                            MapNavigationHelper.openAmapNavigation(activity, selectedProject.getLatitude(), selectedProject.getLongitude());
                        } else if (!TextUtils.isEmpty(text) && text.equals("百度导航")) {
                            // This option also needs the user's own latitude and longitude as the
                            // start point, while the first option gets only the destination.
                            MapNavigationHelper.openBaiduNavigation(activity, latitude, longitude, selectedProject.getLatitude(), selectedProject.getLongitude(), selectedProject.getName());
                        }
                    }
                }
            }).showPopupWindow();
        } else {
            ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
        }
    }

    /**
     * changeLatLng moves the centre without touching zoom, so callers that need a zoom level set
     * it separately.
     */
    protected void moveCameraTo(double latitude, double longitude) {
        CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude));
        aMap.moveCamera(update);
    }

    /**
     * The location presenter is created on first use and reused on later calls, so repeated taps
     * on the location button restart the same helper.
     */
    protected void startLocating() {
        if (locationHelper == null) {
            locationHelper = new LocationPresenter(activity, true, true, avatarView) {
                @Override
                public void onResult(ValueHolder locationHolder) {
                    LocationInfo locationInfo = (LocationInfo) locationHolder.get();
                    // Results arriving after the map fragment is gone, or with no location info,
                    // are ignored.
                    if (locationInfo != null && mapFragment != null) {
                        latitude = locationInfo.latitude;
                        longitude = locationInfo.longitude;
                        // Each fix is cached so a later permission denial can still centre the map
                        // on the last known place.
                        com.orhanobut.hawk.Hawk.put("mLocLatitude", latitude);
                        com.orhanobut.hawk.Hawk.put("mLocLongitude", longitude);
                        applyLocation();
                    }
                }
            };
        }
        locationHelper.startLocation();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        locationDetailView.setVisibility(View.GONE);
        if (selectedMarker != null) {
            selectedMarker.setIcon(selectedMarkerIcon);
        }
    }


    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        Log.e("ExploreMapActivity", "onCameraChangeFinish=" + position.target.latitude);

        // The query box comes from two opposite corners of the visible region: farLeft supplies
        // the min longitude and max latitude, nearRight the max longitude and min latitude.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLng topLeft = visibleRegion.farLeft;
        LatLng bottomRight = visibleRegion.nearRight;
        double minLng = topLeft.longitude;
        double minLat = bottomRight.latitude;
        double maxLng = bottomRight.longitude;
        double maxLat = topLeft.latitude;
        // Clearing before the request keeps old markers from mixing with the new area's markers.
        aMap.clear();
        // below zoom 17 show per-area tree counts, closer in show single trees
        if (aMap.getCameraPosition().zoom < 17) {
            loadTreeCounts(minLng, minLat, maxLng, maxLat);
        } else {
            loadTreePoints(minLng, minLat, maxLng, maxLat);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        openTreeDetail(marker);
        // Returning true marks the click as handled so the map skips its own default marker
        // behaviour.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set if the base class runs initData
        // during its own onCreate.
        treeEntity = (NewTreeEntity) getIntent().getSerializableExtra("NewTreeEntity");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_iv_back:
                onBackPressed();
                break;
            case R.id.bar_tv_keyword:
                openKeywordSearch();
                break;
            case R.id.tv_navigation:
                showNavigationDialog(view);
                break;
            case R.id.iv_location:
                // Re-arms autoLocate so the next position moves the camera, then runs the
                // permission flow again, which starts locating once granted.
                autoLocate = true;
                requestLocationPermission();
                break;
            case R.id.iv_zoom_in:
                zoomCamera(true);
                break;
            case R.id.iv_zoom_out:
                zoomCamera(false);
                break;
            case R.id.iv_no_seed_close:
                // Closing the panel also stops it from reappearing on later empty results.
                showNoSeed = false;
                noSeedLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Steps the zoom by one level at a time; the finished camera move then reloads markers, which
     * can switch between counts and single trees at level 17.
     */
    protected void zoomCamera(boolean zoomIn) {
        CameraUpdate update = zoomIn ? CameraUpdateFactory.zoomIn() : CameraUpdateFactory.zoomOut();
        aMap.moveCamera(update);
    }

    @Override
    protected void onDestroy() {
        // Releases the location helper and the bitmap icons built in initData.
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        if (selectedMarkerIcon != null) {
            selectedMarkerIcon.recycle();
        }
        if (highlightMarkerIcon != null) {
            highlightMarkerIcon.recycle();
        }

    }

    /**
     * Asks for coarse and fine location; a grant starts live locating, while a denial falls back
     * first to the cached position, then to the cached city, and offers the settings screen when
     * the denial is permanent.
     */
    public void requestLocationPermission() {
        TipManager.getInstance().setTip("即可查看周边项目");
        AndPermission.with(activity).runtime().permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new PermissionRationaleHandler())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.e("AndPermission", "onGranted");
                        startLocating();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // Cached values default to 0.0, so a position is used only when both parts are
                // non-zero.
                latitude = com.orhanobut.hawk.Hawk.get("mLocLatitude", 0.0);
                longitude = com.orhanobut.hawk.Hawk.get("mLocLongitude", 0.0);
                if (latitude != 0 && longitude != 0) {
                    applyLocation();
                } else {
                    //定位失败，就根据用户所选城市控制地图缩放到合适大小
                    String city = (String) com.orhanobut.hawk.Hawk.get("city");
                    if (!TextUtils.isEmpty(city)) {
                        geocodeCity(city);
                    }
                }


                Log.e("AndPermission", "onDenied");
                // A permanent denial cannot be asked again from the app, so the popup offers to
                // open the system settings screen instead.
                if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                    permissionPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    // Both buttons close the popup through the field, which is set
                                    // before the popup is shown.
                                    permissionPopup.dismiss();
                                    break;
                                case R.id.tv_sure:
                                    new PermissionSettings(activity).open();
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
     * A fresh animation is loaded for each call; hideLoading clears it again.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        Animation loadAnimaition = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        loadingImage.startAnimation(loadAnimaition);
    }

}
