// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// A district (province, city, district or township) with its centre point.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

public class DistrictItem {

    private final String name;
    private final String adcode;
    private final LatLonPoint center;

    DistrictItem(String name, String adcode, LatLonPoint center) {
        this.name = name;
        this.adcode = adcode;
        this.center = center;
    }

    public LatLonPoint getCenter() {
        return center;
    }
}
