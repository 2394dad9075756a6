// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a map renderer not available here.
// The destination handed to the AMap navigation app by AMapUtils.openAMapNavi.
package com.amap.api.maps.model;

public class NaviPara {

    private LatLng targetPoint;

    public void setTargetPoint(LatLng targetPoint) {
        this.targetPoint = targetPoint;
    }

    public LatLng getTargetPoint() {
        return targetPoint;
    }
}
