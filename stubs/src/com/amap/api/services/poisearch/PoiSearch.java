// Stand-in for the AMap search SDK (com.amap.api.services), an outside web service not available here.
// POI search answered on the main thread (code 1000) from a small in-memory list around the
// configured place (com.amap.api.standin.ConfiguredPlace, set by the miaoke.location.* system
// properties): the place itself (named by its street address) and eight points around the
// search centre (the bound's centre, else the configured place) at 300 m, 600 m, ... 2.4 km in the
// eight compass directions, named after the keyword when one is given, else after the place's
// township. Extra places may be listed in the system property miaoke.poi as
// "title|address|lat|lng;title|address|lat|lng". Items outside the bound's radius and items whose
// title or address does not contain the keyword are dropped; results are sorted by distance from
// the centre and paged by the query's page size and page number (pages count from 0).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.standin.ConfiguredPlace;
import com.amap.api.standin.MainThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * Never called here, since this class has no ID search; the SDK calls it after
         * searchPOIIdAsyn.
         */
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * Category and city are stored but never read by the search below, while the SDK narrows
         * its results by both.
         */
        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return pageSize == other.pageSize && pageNum == other.pageNum
                    && same(query, other.query) && same(category, other.category) && same(city, other.city);
        }

        @Override
        public int hashCode() {
            int h = query == null ? 0 : query.hashCode();
            h = h * 31 + (category == null ? 0 : category.hashCode());
            h = h * 31 + (city == null ? 0 : city.hashCode());
            return (h * 31 + pageSize) * 31 + pageNum;
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    /**
     * Only the circular bound exists here; the SDK also offers rectangle and polygon bounds.
     */
    public static class SearchBound {

        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    /**
     * The context is stored but unused here; the SDK uses it to send its requests.
     */
    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        final SearchBound area = bound;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (asked == null) {
                    listener.onPoiSearched(null, 1101);
                    return;
                }
                listener.onPoiSearched(new PoiResult(asked, search(asked, area)), 1000);
            }
        });
    }

    private ArrayList<PoiItem> search(Query asked, SearchBound area) {
        ConfiguredPlace place = ConfiguredPlace.current();
        final double centreLat = area != null && area.center != null ? area.center.getLatitude() : place.latitude;
        final double centreLng = area != null && area.center != null ? area.center.getLongitude() : place.longitude;
        String keyword = asked.query == null ? "" : asked.query.trim();

        List<PoiItem> all = new ArrayList<>();
        all.add(new PoiItem("P0", new LatLonPoint(place.latitude, place.longitude),
                place.street + place.streetNum, place.address));
        String base = keyword.isEmpty() ? place.township : keyword;
        for (int i = 0; i < DIRECTIONS.length; i++) {
            double metres = 300.0 * (i + 1);
            double bearing = Math.toRadians(45.0 * i);
            double lat = centreLat + metres * Math.cos(bearing) / 111320.0;
            double lng = centreLng + metres * Math.sin(bearing) / (111320.0 * Math.cos(Math.toRadians(centreLat)));
            String title = base + "(" + DIRECTIONS[i] + ")";
            String snippet = place.district + place.township + DIRECTIONS[i] + Math.round(metres) + "米";
            all.add(new PoiItem("P" + (i + 1), new LatLonPoint(lat, lng), title, snippet));
        }
        String extra = System.getProperty("miaoke.poi");
        if (extra != null && !extra.trim().isEmpty()) {
            int n = 0;
            for (String entry : extra.split(";")) {
                String[] f = entry.split("\\|");
                if (f.length >= 4) {
                    try {
                        all.add(new PoiItem("X" + (++n), new LatLonPoint(Double.parseDouble(f[2].trim()),
                                Double.parseDouble(f[3].trim())), f[0].trim(), f[1].trim()));
                    } catch (NumberFormatException ignored) {
                        // An entry whose coordinates are not numbers is not a place.
                    }
                }
            }
        }

        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : all) {
            LatLonPoint p = item.getLatLonPoint();
            if (area != null && area.radiusInMeters > 0
                    && ConfiguredPlace.distance(centreLat, centreLng, p.getLatitude(), p.getLongitude()) > area.radiusInMeters) {
                continue;
            }
            if (!keyword.isEmpty() && !(contains(item.getTitle(), keyword) || contains(item.getSnippet(), keyword))) {
                continue;
            }
            found.add(item);
        }
        if (area == null || area.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(
                            ConfiguredPlace.distance(centreLat, centreLng, a.getLatLonPoint().getLatitude(), a.getLatLonPoint().getLongitude()),
                            ConfiguredPlace.distance(centreLat, centreLng, b.getLatLonPoint().getLatitude(), b.getLatLonPoint().getLongitude()));
                }
            });
        }

        ArrayList<PoiItem> page = new ArrayList<>();
        int from = Math.max(0, asked.pageNum) * asked.pageSize;
        for (int i = from; i < found.size() && i < from + asked.pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}
