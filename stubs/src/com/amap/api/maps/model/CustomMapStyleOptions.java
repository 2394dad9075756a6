// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a map renderer not available here.
// The custom style of the map. The stand-in renderer draws a plain background whatever the style.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {

    boolean enable;
    String styleId;

    public CustomMapStyleOptions setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public CustomMapStyleOptions setStyleId(String styleId) {
        this.styleId = styleId;
        return this;
    }
}
