// Stand-in for the AMap location SDK (com.amap.api.location), a device service not available here.
// startLocation reports, on the main thread, the place given by the Java system properties read by
// com.amap.api.standin.ConfiguredPlace (miaoke.location.lat/lng/province/city/district/street/
// streetNum/address, with a default place). A once-only option reports one fix; otherwise a fix is
// reported every interval until stopLocation or onDestroy.
package com.amap.api.location;

import android.content.Context;

import com.amap.api.standin.ConfiguredPlace;
import com.amap.api.standin.MainThread;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean destroyed;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started || destroyed) {
                return;
            }
            AMapLocationListener target = listener;
            if (option.isOnceLocation()) {
                started = false;
            } else {
                MainThread.postDelayed(this, option.getInterval());
            }
            if (target != null) {
                target.onLocationChanged(createFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (destroyed) {
            return;
        }
        MainThread.cancel(report);
        started = true;
        MainThread.post(report);
    }

    public void stopLocation() {
        started = false;
        MainThread.cancel(report);
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }

    private AMapLocation createFix() {
        ConfiguredPlace place = ConfiguredPlace.current();
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        location.setTime(System.currentTimeMillis());
        location.setAccuracy(30f);
        if (option.isNeedAddress()) {
            location.setProvince(place.province);
            location.setCity(place.city);
            location.setDistrict(place.district);
            location.setStreet(place.street);
            location.setStreetNum(place.streetNum);
            location.setAddress(place.address);
        }
        return location;
    }
}
