// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a map renderer not available here.
// The corners of the area the map view shows.
package com.amap.api.maps.model;

public class VisibleRegion {

    public final LatLng farLeft;
    public final LatLng nearRight;

    public VisibleRegion(LatLng farLeft, LatLng nearRight) {
        this.farLeft = farLeft;
        this.nearRight = nearRight;
    }
}
