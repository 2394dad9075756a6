// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer not available here.
// A marker kept in memory by the map: its position, icon and title.
package com.amap.api.maps2d.model;

public class Marker {

    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

}
