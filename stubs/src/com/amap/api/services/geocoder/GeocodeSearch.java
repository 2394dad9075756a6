// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// Answers on the main thread with code 1000 (success) from the configured place
// (com.amap.api.standin.ConfiguredPlace, set by the miaoke.location.* system properties):
// reverse geocoding gives the configured address for a point within 50 km of the configured place
// and an empty answer elsewhere; geocoding gives the configured point for a name that names the
// place or one of its parts (province, city, district, township, street, address) and no match
// for any other name.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.standin.ConfiguredPlace;
import com.amap.api.standin.MainThread;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    static final int CODE_SUCCESS = 1000;
    static final int CODE_INVALID_PARAMS = 1101;
    private static final double SERVED_RADIUS = 50000;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.getPoint() == null) {
                    listener.onRegeocodeSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                ConfiguredPlace place = ConfiguredPlace.current();
                LatLonPoint point = query.getPoint();
                RegeocodeAddress address;
                if (ConfiguredPlace.distance(point.getLatitude(), point.getLongitude(), place.latitude, place.longitude) <= SERVED_RADIUS) {
                    address = new RegeocodeAddress(place.address, place.province, place.city, place.district, place.township);
                } else {
                    address = new RegeocodeAddress("", "", "", "", "");
                }
                listener.onRegeocodeSearched(new RegeocodeResult(query, address), CODE_SUCCESS);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.getLocationName() == null || query.getLocationName().trim().isEmpty()) {
                    listener.onGeocodeSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                ConfiguredPlace place = ConfiguredPlace.current();
                List<GeocodeAddress> addresses = new ArrayList<>();
                if (place.matches(query.getLocationName())) {
                    addresses.add(new GeocodeAddress(new LatLonPoint(place.latitude, place.longitude), place.adcode));
                }
                listener.onGeocodeSearched(new GeocodeResult(query, addresses), CODE_SUCCESS);
            }
        });
    }
}
