// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a map renderer not available here.
// calculateLineDistance computes the great-circle distance; openAMapNavi hands the destination to
// the AMap navigation app, as the real SDK does, and fails when that app is not installed.
package com.amap.api.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.standin.ConfiguredPlace;

public final class AMapUtils {

    private AMapUtils() {
    }

    /** Distance in metres between two points. */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return 0f;
        }
        return (float) ConfiguredPlace.distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }

    public static void openAMapNavi(NaviPara para, Context context) throws AMapException {
        if (para == null || para.getTargetPoint() == null || context == null) {
            throw new AMapException("navigation destination missing");
        }
        LatLng target = para.getTargetPoint();
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&lat=" + target.latitude + "&lon=" + target.longitude + "&dev=0&style=2");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.autonavi.minimap");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new AMapException("AMap app not installed");
        }
        context.startActivity(intent);
    }
}
