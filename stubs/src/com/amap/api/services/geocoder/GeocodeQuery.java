// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// A geocoding request: an address or place name and the city to look in.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    String getLocationName() {
        return locationName;
    }
}
