// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a map renderer not available here.
// Converts between the map view's pixels and coordinates for the current camera.
package com.amap.api.maps;

import com.amap.api.maps.model.VisibleRegion;

public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(map.fromScreenLocation(0, 0),
                map.fromScreenLocation(map.viewWidth(), map.viewHeight()));
    }
}
