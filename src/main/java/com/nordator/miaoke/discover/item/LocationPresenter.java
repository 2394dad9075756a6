package com.nordator.miaoke.discover.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.LocationUtils;
import com.nordator.miaoke.listeners.LocationHelper;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.bases.ValueHolder;

/**
 * Location related
 */

public abstract class LocationPresenter implements LocationHelper {
    /**
     * The client and its option are created in the constructor and cleared by destroy;
     * startLocation and stopLocation use the client without a null check, so they must not be
     * called after destroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location is ignored: no result is passed on and no popup is shown.
            if (location != null) {
                // A result is passed on only while system location services are on. Otherwise the
                // settings popup is shown and onResult is not called.
                if (LocationUtils.isLocationEnabled(App.getInstance())) {  // 手机定位已启动
                    LocationInfo info = new LocationInfo();
                    info.address = location.getAddress();
                    info.longitude = location.getLongitude();
                    info.latitude = location.getLatitude();
                    info.province = location.getProvince();
                    info.city = location.getCity();
                    info.district = location.getDistrict();
                    info.street = location.getStreet();
                    info.streetNum = location.getStreetNum();
                    if (location.getErrorCode() == 0)
                        onResult(new ValueHolder(info));
                } else {
                    // The popup is created once and reused, so repeated callbacks while location
                    // is off show the same instance.
                    if (settingsPopup == null)
                        settingsPopup = new CenterScalePopup(activity, "您的系统未开启定位，是否前往设置开启定位？", "前往",
                                "否", new CenterScalePopup.OnButtonClickListener() {

                            @SuppressLint("NonConstantResourceId")
                            @Override
                            public void onButtonClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_sure:
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // Request code 0 is delivered to the activity's
                                        // onActivityResult, not to this presenter.
                                        activity.startActivityForResult(intent, 0);
                                        settingsPopup.dismiss();
                                        break;

                                    case R.id.tv_cancel:
                                        settingsPopup.dismiss();
                                        break;
                                }
                            }
                        });

                    settingsPopup.showPopupWindow();
                }
            }
        }
    };
    private CenterScalePopup settingsPopup;
    private Activity activity;
    private View view;

    /**
     * The client gets the application context, so it does not hold the activity; the activity is
     * kept only for the popup and the settings screen.
     */
    public LocationPresenter(Activity activity, boolean once, boolean latest, View view) {
        this.activity = activity;
        this.view = view;
        initClient(activity.getApplicationContext(), once, latest);
    }

    /**
     * Create AMapLocationClientOption
     * @return AMapLocationClientOption
     */
    private AMapLocationClientOption createOption(boolean once, boolean latest) {
        // With once false, the client repeats every 2000 ms until stopped. The protocol setter
        // below is static, so it applies to every client option, not just this one.
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High accuracy location mode
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Do not prefer GPS
        option.setGpsFirst(false);

        // Set the positioning interval. Unit: milliseconds
        option.setInterval(2000);

        // Set the timeout for network request. Unit: milliseconds
        option.setHttpTimeOut(30000);

        // Set to return address information
        option.setNeedAddress(true);

        // Set whether to only locate once
        option.setOnceLocation(once);

        // Set whether to scan wifi
        option.setWifiScan(true);

        // Set whether a single location returns the latest result
        option.setOnceLocationLatest(latest);

        // Set whether to use device sensors
        option.setSensorEnable(false);
        // Set whether to enable positioning cache
        option.setLocationCacheEnable(true);
        // Set the location protocol to HTTPS
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);

        return option;
    }

    /**
     * Initialize AMapLocationClient and set AMapLocationClientOption and AMapLocationListener callback
     * @param applicationContext context
     */
    private void initClient(Context applicationContext, boolean once, boolean latest) {
        //初始化
        locationClient = new AMapLocationClient(applicationContext);
        //设置定位参数
        locationOption = createOption(once, latest);

        locationClient.setLocationOption(locationOption);
        // Set the positioning listening
        locationClient.setLocationListener(locationListener);
    }

    @Override
    public void destroy() {
        if (null != locationClient) {
            // The client is released and nulled, so a second destroy call does nothing.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void startLocation() {
        // The stored option is applied again on every start.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        locationClient.stopLocation();
    }
}
