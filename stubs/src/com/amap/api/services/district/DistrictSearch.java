// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// Answers on the main thread from the configured place (com.amap.api.standin.ConfiguredPlace, set
// by the miaoke.location.* system properties): a keyword naming the place's province, city,
// district or township gives one district centred on the configured point; any other keyword
// gives an empty list.
package com.amap.api.services.district;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.standin.ConfiguredPlace;
import com.amap.api.standin.MainThread;

import java.util.ArrayList;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Context context;
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
        this.context = context;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        final DistrictSearchQuery asked = query;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                ArrayList<DistrictItem> items = new ArrayList<>();
                String keywords = asked != null ? asked.getKeywords() : null;
                ConfiguredPlace place = ConfiguredPlace.current();
                if (keywords != null && place.matches(keywords)) {
                    items.add(new DistrictItem(keywords.trim(), place.adcode, new LatLonPoint(place.latitude, place.longitude)));
                }
                listener.onDistrictSearched(new DistrictResult(asked, items));
            }
        });
    }
}
