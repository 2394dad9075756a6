/*
 * Reads the system location settings through LocationManager; location counts as enabled when
 * either the GPS provider or the network provider is on.
 */
package com.nordator.miaoke.commons;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {
    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @return true 表示开启
     */
    public static final boolean isLocationEnabled(Context context) {
        //aGPS Assisted GPS A-GPS 辅助GPS
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // With GPS off but network location on, the result is still true.
        return gpsEnabled || networkEnabled;
    }
}
