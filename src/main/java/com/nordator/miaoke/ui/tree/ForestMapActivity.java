/*
 * Shows a user's trees on an AMap map. It reads the user from the launch intent or from a
 * deep-link query, fetches that user's nursery forest once, and places one marker per nursery
 * whose label lists every tree type and count planted there. Location permission is requested at
 * startup and from the locate button; once granted, a LocationPresenter stores the current
 * position, which navigation and the tree list screen use. Loaded nurseries move the camera to the
 * first nursery and clear followLocation, so location fixes stop recentering the map until the
 * locate button sets it again.
 */
package com.nordator.miaoke.ui.tree;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.MapNavigationHelper;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.entities.EnergyForestNursery;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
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

public class ForestMapActivity extends AbsActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener
        , AMap.OnMapClickListener{
    private UserEntity user;
    private String userId;
    private CenterScalePopup permissionPopup;
    protected BitmapDescriptor defaultMarkerIcon;
    protected BitmapDescriptor selectedMarkerIcon;
    protected BitmapDescriptor locationIcon;
    protected View locationDetailView;
    protected CircleImageView avatarView;
    protected TextView nameView;
    protected TextView locationView;
    protected TextView aboutTimeView;
    private boolean isInitialized=true;
    /**
     * Cleared by addNurseryMarker once the first marker is placed; while false, fetchNurseryTrees
     * sends no request.
     */
    private boolean shouldFetch=true;
    public int  zoomLevel=13;
    protected final int requestCode = 123;
    protected final int settingsRequestCode = 4321;
    /**
     * Keyed by nursery id so several trees in one nursery share a single marker: the first tree
     * seen for a nursery creates it, and later ones only replace the object attached to it.
     */
    @SuppressLint("NewApi")
    protected final Map<Long, Marker> markersByNursery = new HashMap<>();

    public static void start(Context context, UserEntity user) {
        // The user goes in as a Serializable extra under "UserEntity", the key readIntentParams
        // reads back; without it the activity falls back to the intent's data URI.
        Intent starter = new Intent(context, ForestMapActivity.class);
        starter.putExtra("UserEntity", user);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forest_map;
    }

    @Override
    protected View createLayout(int layoutId) {
        return createFrameLayout(layoutId);
    }

    /**
     * trees holds every fetched tree and loses each tree createMarkerView builds a label for;
     * treesWithNursery keeps, in fetch order, only trees that have a nursery, and its first entry
     * decides where the camera goes.
     */
    ArrayList<EnergyForestNursery.TreeBean> treesWithNursery = new ArrayList<>();
    ArrayList<EnergyForestNursery.TreeBean> trees = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        readIntentParams();
        // The fragment is created and added only while the field is still null; the map is taken
        // from it right after the commit.
        if (mapFragment == null) {
            try {
                // The map SDK is initialised with the application context before the first
                // fragment is made; a RemoteException is only printed and setup carries on.
                MapsInitializer.initialize(getApplicationContext());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            AMapOptions options = new AMapOptions();
            options.zoomControlsEnabled(false);
            mapFragment = SupportMapFragment.newInstance(options);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fl_map_container, mapFragment).commit();
        }
        map = mapFragment.getMap();

        // Starting zoom 13 is the same level a location fix resets to while following the user.
        map.moveCamera(CameraUpdateFactory.zoomTo((float) 13));
        map.setOnCameraChangeListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
        // Turns on a custom map style selected by its style id.
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setEnable(true);
        customMapStyleOptions.setStyleId("YOUR_AMAP_STYLE_ID");
        map.setCustomMapStyle(customMapStyleOptions);
        defaultMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_default);
        selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected);
        locationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.fst_discover_location);
        locationDetailView = findViewById(R.id.rl_location_detail);
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        locationView = (TextView) findViewById(R.id.tv_location);
        aboutTimeView = (TextView) findViewById(R.id.tv_about_time);
        findViewById(R.id.tv_navigation).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.iv_zoom_in).setOnClickListener(this);
        findViewById(R.id.iv_zoom_out).setOnClickListener(this);
        // The permission request and the forest fetch run independently, so either may finish
        // first; a location fix that lands before the forest arrives still centers the map on the
        // user.
        requestLocationPermission();
        fetchNurseryTrees();


    }

    private void fetchNurseryTrees() {
        if (shouldFetch){
            // The request is made for userId, which readIntentParams fills from the user or from
            // the deep link.
            ApiClient.getService().getNurseryForest(userId).enqueue(new ApiCallback<NormalResult<EnergyForestNursery>>() {
                @Override
                public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                    super.handleError(errorCode, error);
                }

                @Override
                public void onSuccess(int status, NormalResult<EnergyForestNursery> nurseryResult) {
                    EnergyForestNursery data = nurseryResult.getData();
                    if (data != null) {
                        List<EnergyForestNursery.TreeBean> tree = data.getTree();
                        // An empty or missing tree list leaves the earlier lists and markers as
                        // they were.
                        if (tree != null && tree.size() > 0) {
                            treesWithNursery.clear();
                            trees.clear();
                            // trees takes every tree, including ones with no nursery, so
                            // createMarkerView can group them by nursery id.
                            trees.addAll(tree);

                            // Only trees with a nursery get a marker. Example: A (nursery 5), B
                            // (none), C (nursery 5) give treesWithNursery [A, C]; A creates the
                            // nursery-5 marker labelled with A and C, then C finds that marker in
                            // markersByNursery and becomes its attached object.
                            for (EnergyForestNursery.TreeBean s:tree){
                                if (s.getNursery()!=null){
                                    treesWithNursery.add(s);
                                    addNurseryMarker(s);
                                }
                            }
                            Log.e("ForestMapActivity","itemSearchPoint");
                        }
                    }
                }
            });
        }

    }

    /**
     * 把镜头移到第一个苗圃，并在地图上添加树苗所在苗圃的标记。如果该苗圃已有标记，则只替换其对象为给定的对象；否则新建标记，并将其放入映射 markersByNursery 中。
     */
    private Marker addNurseryMarker(EnergyForestNursery.TreeBean tree) {

        // Runs for every tree added, but always targets the first entry of treesWithNursery, so
        // the camera settles on the first nursery in fetch order.
        if (treesWithNursery != null && treesWithNursery.size()>0) {
            EnergyForestNursery.TreeBean firstTree =treesWithNursery.get(0);
            if (firstTree !=null){
                EnergyForestNursery.TreeBean.NurseryBean nursery = firstTree.getNursery();
                if (nursery != null) {
                    moveCameraTo(nursery.getLatitude(), nursery.getLongitude());
                }
            }

        }
        // followLocation false keeps later location fixes from pulling the camera away from the
        // nurseries.
        shouldFetch = false;
        followLocation=false;

        // Precondition: the tree has a nursery, which fetchNurseryTrees checks before calling.
        EnergyForestNursery.TreeBean.NurseryBean nursery = tree.getNursery();
        long nurseryId = nursery.getId();
        Marker nurseryMarker = markersByNursery.get(nurseryId);
        // Only the first tree for a nursery builds an icon, so the label reflects the trees list
        // at that moment.
        if (nurseryMarker == null) {
            nurseryMarker  = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(createMarkerView(tree)))
                    .position(new LatLng(nursery.getLatitude(),
                                    nursery.getLongitude())));
            markersByNursery.put(nurseryId, nurseryMarker);

        }
        // The marker carries the last tree added for its nursery; openTreeList reads it back on
        // tap.
        nurseryMarker.setObject(tree);
        return nurseryMarker;

    }

    // 标识点的view
    private View createMarkerView(EnergyForestNursery.TreeBean tree){
        // Inflated without a parent; the view is only turned into a bitmap by
        // BitmapDescriptorFactory.fromView.
        View markview = this.getLayoutInflater().inflate(R.layout.mymarker2, null);
        RelativeLayout layout_up= (RelativeLayout) markview.findViewById(R.id.layout_up);
        TextView tv_treeNum = (TextView) markview.findViewById(R.id.tv_treeNum);
        TextView tv_treeNum2 = (TextView) markview.findViewById(R.id.tv_treeNum2);
        layout_up.setVisibility(View.VISIBLE);
        long id = tree.getNursery().getId();
        long creatTreeCount = tree.getCount();
        String name = tree.getTree_type().getName();
        // The label starts with this tree's type name and count, then gains one line per other
        // tree in the same nursery, e.g. "Pine 3\nOak 2".
        StringBuilder stringBuilder = new StringBuilder(name + " " + creatTreeCount);
        // Removing the tree first keeps it from being listed twice; it stays out of trees
        // afterwards, so labels built later never include it.
        trees.remove(tree);
        for (int i=0;i<trees.size();i++){
            // A tree without a nursery keeps id2 at 0 for the comparison.
            long id2=0;
            if (trees.get(i).getNursery()!=null) {
                id2 = trees.get(i).getNursery().getId();
            }
            if (id2 == id){
                EnergyForestNursery.TreeBean.TreeTypeBean ntreeModel=trees.get(i).getTree_type();
                long ncreatTreeCount =trees.get(i).getCount();
                String name1 = ntreeModel.getName();
                stringBuilder.append("\n" + name1 + " " + ncreatTreeCount);
            }
        }
        // Both text views receive the same label.
        tv_treeNum.setText(stringBuilder.toString());
        tv_treeNum2.setText(stringBuilder.toString());

        return  markview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the location helper and recycles the two marker icons made in initData; the null
        // checks cover a destroy before they exist.
        super.onDestroy();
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
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Logs the zoom level after each camera move ends.
        Log.e("比例尺","===="+map.getCameraPosition().zoom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_navigation:
                showNavigationChooser(v);
                break;
            case R.id.iv_location:
                // Setting followLocation before asking again makes the next fix recenter and
                // rezoom on the user, even after nurseries were shown.
                followLocation = true;
                requestLocationPermission();
                break;
            case R.id.iv_zoom_in:
                zoomCamera(true);
                break;
            case R.id.iv_zoom_out:
                zoomCamera(false);
                break;
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        openTreeList(marker);
        // Returning true marks the click as handled, so the map's default marker behaviour does
        // not run.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop while paused; the locate button starts them again.
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map hides the detail panel and returns any selected marker to the default
        // icon.
        locationDetailView.setVisibility(View.GONE);
        if (selectedMarker != null) {
            selectedMarker.setIcon(defaultMarkerIcon);
        }
    }

    private EnergyForestNursery.TreeBean selectedTree = null;

    protected void openTreeList(Marker marker) {

        Object object = marker.getObject();
        // Only TreeBean objects are acted on; the tapped tree becomes the navigation target, and
        // the tree list gets the current position, which stays 0,0 until a fix arrives.
        if (object instanceof EnergyForestNursery.TreeBean){
            selectedTree = (EnergyForestNursery.TreeBean) object;
            CraeTreeListActivity.startWithTree(this,(EnergyForestNursery.TreeBean) object,currentLatitude,currentLongitude,userId);
        }
    }

    /**
     * Latitude and longitude both at 0 mean no fix yet; showNavigationChooser refuses to navigate
     * in that case.
     */
    protected  double rawLatitude = 0D;
    protected  double rawLongitude = 0D;
    protected  double currentLatitude = 0D;
    protected  double currentLongitude = 0D;
    protected Marker selectedMarker = null;
    protected  SupportMapFragment mapFragment =null;
    protected boolean followLocation = true;
    protected AMap map = null;
    protected LocationHelper locationHelper =null;
    protected void readIntentParams() {
        // With a serialized user, its id is used and its nickname titles the page (an empty
        // nickname keeps the default title); otherwise the id comes from the data URI's query
        // parameter named by scheme_params_nursery and the generic title is set.
        Intent intent = getIntent();
        user = (UserEntity) intent.getSerializableExtra("UserEntity");
        if (user==null){
            Uri data = intent.getData();
            userId = data.getQueryParameter(getString(R.string.scheme_params_nursery));
            setTitle("森林地图");
        }else{
            userId = user.getUserid();
            if (!TextUtils.isEmpty(user.getNickname())){
                setTitle(user.getNickname()+"的森林地图");
            }
        }
    }

    protected void showNavigationChooser(View v) {
        if (currentLatitude == 0 && currentLongitude == 0) {
            ToastUtils.show(activity, "没有定位到当前位置，无法导航");
            return;
        }
        // The popup lists only the navigation apps found installed; with neither installed, a
        // toast is shown instead.
        ArrayList<String> items = new ArrayList<String>();
        if (MapNavigationHelper.isAmapInstalled(activity)) {
            items.add("高德导航");
        }
        if (MapNavigationHelper.isBaiduMapInstalled(activity)) {
            items.add("百度导航");
        }
        if (items.size() > 0) {
            ListPopup listPopup = new ListPopup(activity, items, new ListPopup.OnItemSelectListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    // Nothing happens before a marker has been tapped. AMap navigation gets only
                    // the nursery position, while Baidu also gets the start point and the nursery
                    // name.
                    if (selectedTree!=null){
                        if (!TextUtils.isEmpty(item)&&item.equals("高德导航")){
                            MapNavigationHelper.openAmapNavigation(activity, selectedTree.getNursery().getLatitude(), selectedTree.getNursery().getLongitude());
                        }else if (!TextUtils.isEmpty(item)&&item.equals("百度导航")){
                            MapNavigationHelper.openBaiduNavigation(activity, currentLatitude, currentLongitude, selectedTree.getNursery().getLatitude(), selectedTree.getNursery().getLongitude(),selectedTree.getNursery().getName());
                        }
                    }
                }
            });
            listPopup.showPopupWindow();

        } else {
            ToastUtils.show(activity, "很抱歉，您还没有安装可用的地图导航软件");
        }
    }

    protected void moveCameraTo(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // changeLatLng moves the center and keeps the current zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        map.moveCamera(cameraUpdate);
    }

    protected void startLocating() {
        // The helper is built once and reused; later calls only restart it.
        if (locationHelper == null) {
            locationHelper = new LocationPresenter(activity, true, true, avatarView) {
                @Override
                public void onResult(ValueHolder valueHolder) {
                    LocationHelper.LocationInfo locationInfo = (LocationHelper.LocationInfo) valueHolder.get();
                    // Every fix updates the stored position, but the camera moves and zooms back
                    // to 13 only while followLocation is set.
                    if (locationInfo != null && mapFragment != null) {
                        double latitude = currentLatitude = locationInfo.latitude;
                        double longitude = currentLongitude = locationInfo.longitude;
                        if (followLocation) {
                            moveCameraTo(latitude, longitude);
                            map.moveCamera(CameraUpdateFactory.zoomTo((float) 13));
                        }
                    }
                }
            };
        }
        locationHelper.startLocation();
    }
    public void requestLocationPermission() {
        TipManager.getInstance().setTip("即可使用导航规划出行路线");
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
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
                        // Only a permanent denial offers the settings popup; "前往" opens app
                        // settings, and either button dismisses it.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            String tipText = "定位权限已关闭，是否前往设置界面？";
                            permissionPopup = new CenterScalePopup(activity, tipText, "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_cancel:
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

    protected void zoomCamera(boolean zoomIn) {
        // Changes zoom by one level immediately, without animation.
        CameraUpdate cameraUpdate;
        if (zoomIn) {
            cameraUpdate = CameraUpdateFactory.zoomIn();
        } else {
            cameraUpdate = CameraUpdateFactory.zoomOut();
        }
        map.moveCamera(cameraUpdate);
    }

}
