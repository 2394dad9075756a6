// Stand-in for the AMap 3D map SDK (com.amap.api.maps), a map renderer not available here.
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
