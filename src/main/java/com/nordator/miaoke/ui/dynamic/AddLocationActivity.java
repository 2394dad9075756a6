/*
 * Lets the user pick a place for a post and returns it as the "LOCATION_ENTITY" extra. onResume
 * asks for location permission; a grant starts LocationPresenter, and its first fix stores city
 * and coordinates and runs the first searchPois, since no search runs before city is known. With
 * an empty keyword, the first page begins with a "hide address" option, the current city and, when
 * it differs from both, the previous choice passed in as "selectLocation", marking whichever
 * matches that choice. Points of interest within 10 km of the fix are then appended 20 per page
 * through onLoadMore, and keyword edits restart from page 0.
 */
package com.nordator.miaoke.ui.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.PermissionRationaleHandler;
import com.nordator.miaoke.commons.PermissionSettings;
import com.nordator.miaoke.entities.LocationEntity;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.discover.item.LocationPresenter;
import com.nordator.miaoke.ui.dynamic.adapterts.LocationAdapter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.TipManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class AddLocationActivity extends AbsListActivity {
    /**
     * Backs the adapter: the fixed options first, then POI results in page order.
     */
    private List<LocationEntity> locations = new ArrayList<>();
    private LocationHelper locationHelper;
    /**
     * The query of the most recent search; replies are compared against it so that results of
     * older searches are dropped.
     */
    private PoiSearch.Query poiQuery;

    private String city;
    private double latitude;
    private double longitude;
    /**
     * Next page to request; it goes up by one when a request is built and comes back down when the
     * latest request fails.
     */
    private int pageIndex = 0;
    /**
     * The previous choice from the caller, or null when there was none.
     */
    private LocationEntity selectedLocation;
    private String keyword;
    private EditText keywordInput;

    private CenterScalePopup permissionPopup;
    /**
     * True only between a denial and the next onResume.
     */
    private boolean skipPermissionRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate, so selectedLocation is already set when the rest of creation
        // runs.
        selectedLocation = (LocationEntity) intent.getSerializableExtra("selectLocation");
        super.onCreate(savedInstanceState);
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            // A new keyword always starts again from the first page and clears the list.
            pageIndex = 0;
            searchPois();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (locationHelper != null) {
            // Location updates stop while paused; the next onResume requests permission again, and
            // a grant restarts them.
            locationHelper.stopLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume except the one that follows a denial, and each grant calls
        // startLocating again.
        if (skipPermissionRequest) {
            skipPermissionRequest = false;
        } else {
            requestLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }

    private void searchPois() {
        // Before the first fix, city is empty and nothing is searched; load-more calls and keyword
        // edits are dropped until onResult triggers the search.
        if (!TextUtils.isEmpty(city)) {
            if (pageIndex <= 0) {
                locations.clear();
                if (TextUtils.isEmpty(keyword)) {//关键词为空时先加入默认选项
                    if (selectedLocation != null) {//添加上次选择的标签
                        double selectLat = selectedLocation.getLat();
                        double selectLng = selectedLocation.getLng();
                        String selectName = selectedLocation.getName();

                        // The hide option is recognised by zero coordinates plus its label.
                        // Coordinates are compared with ==, so the city branch below only matches
                        // when the previous choice has exactly the current fix's values.
                        if (selectLat == 0.0 && selectLng == 0.0 && selectName.equals("不显示地址")) {//处理下是否选中了不显示位置
                            locations.add(new LocationEntity(0.0, 0.0, "不显示地址", null, true));
                            locations.add(new LocationEntity(latitude, longitude, city, null, false));
                        } else if (selectLat == latitude && selectLng == longitude && selectName.equals(city)) {//上次是选择当前城市
                            locations.add(new LocationEntity(0.0, 0.0, "不显示地址", null, false));
                            locations.add(new LocationEntity(latitude, longitude, city, null, true));
                        } else {//其他
                            locations.add(new LocationEntity(0.0, 0.0, "不显示地址", null, false));
                            locations.add(new LocationEntity(latitude, longitude, city, null, false));
                            // The previous choice is added as passed in and keeps its own select
                            // flag.
                            locations.add(selectedLocation);
                        }
                    } else {//未曾选择
                        locations.add(new LocationEntity(0.0, 0.0, "不显示地址", null, true));
                        locations.add(new LocationEntity(latitude, longitude, city, null, false));
                    }
                }
                // Shows the default options, or an empty list when a keyword is set, before the
                // POI reply arrives.
                onLoadMoreDone(false);
            }
            // An empty type string means the search is filtered only by keyword and city.
            poiQuery = new PoiSearch.Query(keyword, "", city);
            poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
            // Post-increment: page 0 is requested first and pageIndex becomes 1, ready for the
            // next load-more.
            poiQuery.setPageNum(pageIndex++);// 设置查询页码
            // Captured so the failure branch can tell whether this request is still the latest
            // one.
            final PoiSearch.Query requestQuery = poiQuery;
            PoiSearch poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    // Only rCode 1000 is processed. Any other code leaves the list as it is, and for
                    // the latest query the failed page is asked again on retry.
                    if (rCode == 1000) {
                        if (result != null && result.getQuery() != null) {// 搜索poi的结果
                            // Replies whose query is not equal to the latest poiQuery are skipped,
                            // so a slow reply for an old keyword cannot append rows.
                            if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                                ArrayList<PoiItem> poiItems = result.getPois();// 取得poiitem数据
                                if (poiItems != null && poiItems.size() > 0) {
                                    for (PoiItem item : poiItems) {
                                        System.out.println("------------  " + item);
                                        LatLonPoint latLonPoint = item.getLatLonPoint();
                                        // POIs without coordinates are left out.
                                        if (latLonPoint != null) {
                                            if (selectedLocation != null) {
                                                double selectLat = selectedLocation.getLat();
                                                double selectLng = selectedLocation.getLng();
                                                String selectName = selectedLocation.getName();
                                                // Skips a POI whose exact coordinates and title
                                                // equal the previous choice.
                                                if (selectLat == latLonPoint.getLatitude() && selectLng == latLonPoint.getLongitude() && selectName.equals(item.getTitle())) {//过滤掉
                                                    continue;
                                                } else {
                                                    locations.add(new LocationEntity(latLonPoint.getLatitude(), latLonPoint.getLongitude(), item.getTitle(), item.getSnippet(), false));
                                                }
                                            } else {
                                                locations.add(new LocationEntity(latLonPoint.getLatitude(), latLonPoint.getLongitude(), item.getTitle(), item.getSnippet(), false));
                                            }
                                        }
                                    }
                                    onLoadMoreDone(false);
                                } else {
                                    // An empty page differs from a filled one only in the flag
                                    // passed to onLoadMoreDone.
                                    onLoadMoreDone(true);
                                }
                            }
                        }
                    } else if (requestQuery == poiQuery) {
                        // Undoes the post-increment so the next onLoadMore asks for the same page
                        // again: if page 2 fails, pageIndex goes from 3 back to 2.
                        pageIndex--;
                        onLoadMoreFailed();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // Limits results to a 10000-metre radius around the current fix.
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000, true);
            poiSearch.setBound(searchBound);
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Looked up first, because startLocating hands this field to LocationPresenter.
        keywordInput = (EditText) findViewById(R.id.et_keyword);
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);

        keywordInput.addTextChangedListener(searchWatcher);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        Toolbar toolbar = ToolbarFactory.createEditableBar(this,
                parent, "搜索", searchWatcher);
        toolbar.setFocusable(true);
        toolbar.setFocusableInTouchMode(true);
        return toolbar;
    }

    @Override
    public int getLayoutId() {
        // Reuses the tag picker's layout, which supplies et_keyword.
        return R.layout.activity_add_dynamic_tag;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LocationAdapter(locations);
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void onLoadMore() {
        // pageIndex is not reset, so this continues with the next page of the current search.
        searchPois();
    }

    @Override
    protected void onItemClick(int position) {
        LocationEntity entity = locations.get(position);
        // Clears every selection flag before marking the chosen entry, so the returned entity
        // carries select set to true.
        for (LocationEntity temp : locations) {
            temp.setSelect(false);
        }
        entity.setSelect(true);
        Intent intent = getIntent();
        intent.putExtra("LOCATION_ENTITY", entity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void loadData() {
        pageIndex = 0;
        searchPois();
    }

    private void startLocating() {
        // The presenter is created once; later resumes only restart it.
        if (locationHelper == null) {
            locationHelper = new LocationPresenter(activity, true, true, keywordInput) {
                @Override
                public void onResult(ValueHolder locationInfoHolder) {
                    // Only the first fix is used; while city is set, later fixes are ignored, so
                    // the list is not reset while the user scrolls.
                    if (TextUtils.isEmpty(city)) {
                        LocationHelper.LocationInfo locationInfo = (LocationHelper.LocationInfo) locationInfoHolder.get();
                        if (locationInfo != null) {
                            city = locationInfo.city;
                            latitude = locationInfo.latitude;
                            longitude = locationInfo.longitude;
                            pageIndex = 0;
                            searchPois();
                        }
                    }
                }
            };
        }
        locationHelper.startLocation();
    }

    public void requestLocationPermission() {
        TipManager.getInstance().setTip("即可查看周边位置");
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(new PermissionRationaleHandler())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("AndPermission", "onGranted");
                        // Each grant, including those on later resumes, calls startLocating again.
                        startLocating();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The settings prompt appears only for a permanent denial. A one-time
                        // denial does nothing, and a later resume asks again.
                        skipPermissionRequest = true;
                        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            Log.e("AndPermission", "onDenied");
                            // A new popup is built on each permanent denial.
                            permissionPopup = new CenterScalePopup(activity, "定位权限已关闭，是否前往设置界面？", "前往", "否", new CenterScalePopup.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_cancel:
                                            permissionPopup.dismiss();
                                            break;
                                        case R.id.tv_sure:
                                            PermissionSettings permissionSettings = new PermissionSettings(activity);
                                            // Opens the permission settings screen so the user can
                                            // enable location.
                                            permissionSettings.open();
                                            permissionPopup.dismiss();
                                            break;
                                    }
                                }
                            });
                            permissionPopup.showPopupWindow();
                        }
                    }
                })
                .start();
    }
}
