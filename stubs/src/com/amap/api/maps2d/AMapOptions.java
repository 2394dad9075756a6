// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer not available here.
// Options of a new map. The stand-in renderer draws no zoom buttons whatever is set.
package com.amap.api.maps2d;

public class AMapOptions {

    boolean zoomControlsEnabled = true;

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }
}
