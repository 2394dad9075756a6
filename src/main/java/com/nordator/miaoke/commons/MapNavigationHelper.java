/*
 * Finds installed map apps by package name and starts driving navigation in them. One path goes
 * through the AMap SDK with a target point; the other builds an intent URI with origin and
 * destination. Launch failures are only printed, so callers get no result back, and checking the
 * install is a separate call.
 */
package com.nordator.miaoke.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;

import java.net.URISyntaxException;

public class MapNavigationHelper {

    /**
     * A missing package throws NameNotFoundException, which leaves packageInfo null and the result
     * false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    public static boolean isAmapInstalled(Context context) {
        return isPackageInstalled(context, "com.autonavi.minimap");
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return isPackageInstalled(context, "com.baidu.BaiduMap");
    }

    public static void openAmapNavigation(Context context, double lat, double lng) {
        NaviPara naviPara = new NaviPara();
        naviPara.setTargetPoint(new LatLng(lat, lng));

        try {
            AMapUtils.openAMapNavi(naviPara, context);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public static void openBaiduNavigation(Activity activity, double originLat, double originLng, double destLat, double destLng, String destNameExtra) {
        // Removes "nbsp;" and "&" from the name, because an & would otherwise split the query into
        // a new parameter.
        String destName = destNameExtra.replaceAll("nbsp;|&", "");
        // Coordinates are sent with coord_type=bd09, so the doubles are expected in that system.
        // The intent: scheme with its package clause names the target app, and parseUri turns the
        // string into an Intent.
        String uri = "intent://map/direction?origin=latlng:" + originLat + "," + originLng +
                "|name:我的位置" +
                "&destination=latlng:" + destLat + "," + destLng + "|name:" + destName +
                "&coord_type=bd09" +
                "&mode=driving" +
                "&src=examplecorp|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

        Intent intent = null;
        try {
            intent = Intent.parseUri(uri, 0);
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }
}
