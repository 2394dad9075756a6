// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer not available here.
// The camera state: the centre point and the zoom level.
package com.amap.api.maps2d.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom;
    }
}
