// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a map renderer not available here.
// A marker kept in memory by the map: its position, icon, title and the object the code attaches.
package com.amap.api.maps.model;

public class Marker {

    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private Object object;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) {
            this.icon = icon;
        }
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

}
