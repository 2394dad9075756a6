/*
 * Provides read-only access to a bundled SQLite region database of provinces, cities and
 * districts, which is copied once from the app assets into the app's database directory. A lazily
 * created singleton does the copy and opens the database in its constructor. Each query method
 * reopens the handle if it was closed, runs a parameterized SELECT, trims names, and appends one
 * value object per row to the caller's list; the get methods wrap these with a fresh list. There
 * are two parallel table pairs, city/district and p_city/p_district, each filtered by parent_id
 * and sorted by code. Province also carries static helpers that format an address city from
 * province and city names.
 */
package com.nordator.miaoke.widgets.citypicker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityData {
    /**
     * The single shared instance; it is assigned only under the CityData.class lock in
     * getInstance.
     */
    private static volatile CityData instance = null;
    /**
     * The handle shared by every query. openDatabase replaces it whenever it is null or has been
     * closed. Instance-level synchronization keeps queries and reopening from interleaving.
     */
    private SQLiteDatabase database = null;

    /**
     * The destination path of the copied asset. copyDatabaseFromAssets sets it and openDatabase
     * reads it to open the file.
     */
    private File databaseFile;

    /**
     * Copies the asset only when no file with that name exists yet, so an existing file is never
     * replaced. An IOException is logged, and a partly written file is deleted so the next launch
     * copies again.
     */
    private synchronized void copyDatabaseFromAssets(Context context, String assetName) {
        InputStream is = null;
        OutputStream os = null;

        try {
            is = context.getAssets().open(assetName);

            // Set before the existence check, so openDatabase has a path even when the copy is
            // skipped because the file is already there.
            this.databaseFile = context.getDatabasePath(assetName);

            // Returning here still runs the finally block, which closes the asset stream; os is
            // still null, so nothing is written.
            if (this.databaseFile.exists()) {
                return;
            }

            // The app's database directory may not exist on first run, and FileOutputStream cannot
            // create missing parent directories.
            this.databaseFile.getParentFile().mkdirs();

            os = new FileOutputStream(this.databaseFile);

            int n;
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read signals end of stream; for example, a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            while((n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }

            os.flush();
        } catch(IOException e) {
            e.printStackTrace();
            // os is non-null only once the output file has been created, so only then is there a
            // partial file to remove.
            if (os != null) {
                this.databaseFile.delete();
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (os != null) {
                try {
                    os.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private CityData(Context context) {
        // The copy must finish before openDatabase, which reads databaseFile to find the file to
        // open.
        copyDatabaseFromAssets(context, "region20200616.db");

        openDatabase();
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Reopens lazily, so a caller that closed the shared handle does not break later queries.
        // The file is opened read-only, so queries never alter the copied database.
        if (this.database == null || !this.database.isOpen()) {
            this.database = SQLiteDatabase.openDatabase(databaseFile.getPath(),
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        }

        return this.database;
    }

    public static CityData getInstance(Context context) {
        synchronized(CityData.class) {
            if (instance == null) {
                // Keeps the application context rather than the caller's, so the singleton does
                // not hold on to an Activity. The first caller pays for the asset copy and open on
                // its own thread.
                instance = new CityData(context.getApplicationContext());
            }
        }

        synchronized(CityData.class) {
            return instance;
        }
    }

    public synchronized void loadProvinces(List<Province> provinces) {
        openDatabase();

        if (provinces == null) {
            provinces = new ArrayList<Province>();
        }

        // There is no ORDER BY, so provinces arrive in whatever order SQLite returns them, and
        // rows are appended to anything the list already holds. The four-argument constructor
        // leaves divisionCode null.
        String sql = "SELECT id, name, lat, lng FROM province";

        Cursor cursor = database.rawQuery(sql, null);
        // On an empty result, isAfterLast is already true after moveToFirst, so the loop body
        // never runs and the list is unchanged.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            int provinceId = cursor.getInt(cursor.getColumnIndex("id"));
            String provinceName = cursor.getString(cursor.getColumnIndex("name"));
            // Only non-empty names are trimmed, and a NULL name stays null. Trimming matters
            // because isSpecial compares names by exact equality.
            if (!TextUtils.isEmpty(provinceName)) {
                provinceName = provinceName.trim();
            }
            double provinceLat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double provinceLng = cursor.getDouble(cursor.getColumnIndex("lng"));

            Province province = new Province(provinceId,
                    provinceName,
                    provinceLat,
                    provinceLng);

            provinces.add(province);
            cursor.moveToNext();
        }

        // Only the cursor is closed here; the shared database handle stays open for later queries.
        cursor.close();
    }

    public synchronized void loadCities(List<City> cities, int provinceId) {
        openDatabase();

        if (cities == null) {
            cities = new ArrayList<City>();
        }

        // Selects the rows whose parent_id equals provinceId, ordered by the code column, so list
        // order follows code rather than id.
        String sql = "SELECT id, name, code, lat, lng FROM city " +
                "WHERE parent_id = ? ORDER BY code";

        // The id is bound as a string argument rather than concatenated into the SQL; for example,
        // provinceId 11 becomes "11".
        Cursor cursor = database.rawQuery(sql, new String[] {
                "" + provinceId
        });
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            int cityId = cursor.getInt(cursor.getColumnIndex("id"));
            String cityName = cursor.getString(cursor.getColumnIndex("name"));
            if (!TextUtils.isEmpty(cityName)) {
                cityName = cityName.trim();
            }
            String cityCode = cursor.getString(cursor.getColumnIndex("code"));
            double cityLat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double cityLng = cursor.getDouble(cursor.getColumnIndex("lng"));

            // parentId comes from the provinceId argument rather than a column, so every City
            // built here carries the id it was queried with.
            City city = new City(cityId,
                    provinceId,
                    cityName,
                    cityCode,
                    cityLat,
                    cityLng);

            cities.add(city);
            cursor.moveToNext();
        }

        cursor.close();
    }

    public synchronized void loadDistricts(List<District> districts, int cityId) {
        openDatabase();

        if (districts == null) {
            districts = new ArrayList<District>();
        }

        // Same pattern as loadCities, one level down: districts whose parent_id equals cityId,
        // ordered by code.
        String sql = "SELECT id, name, code, lat, lng FROM district " +
                "WHERE parent_id = ? ORDER BY code";
        Cursor cursor = database.rawQuery(sql, new String[] {
                "" + cityId
        });
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            int districtId = cursor.getInt(cursor.getColumnIndex("id"));
            String districtName = cursor.getString(cursor.getColumnIndex("name"));
            if (!TextUtils.isEmpty(districtName)) {
                districtName = districtName.trim();
            }
            String districtCode = cursor.getString(cursor.getColumnIndex("code"));
            double districtLat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double districtLng = cursor.getDouble(cursor.getColumnIndex("lng"));

            // Each District records the cityId argument as its parent.
            District district = new District(districtId,
                    cityId,
                    districtName,
                    districtCode,
                    districtLat,
                    districtLng);

            districts.add(district);
            cursor.moveToNext();
        }

        cursor.close();
    }

    /**
     * Identical to loadCities except that it reads the p_city table; this is the city source
     * ReceiveNewCityPicker uses.
     */
    public synchronized void loadPCities(List<City> cities, int provinceId) {
        openDatabase();

        if (cities == null) {
            cities = new ArrayList<City>();
        }

        String sql = "SELECT id, name, code, lat, lng FROM p_city " +
                "WHERE parent_id = ? ORDER BY code";

        Cursor cursor = database.rawQuery(sql, new String[] {
                "" + provinceId
        });
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            int cityId = cursor.getInt(cursor.getColumnIndex("id"));
            String cityName = cursor.getString(cursor.getColumnIndex("name"));
            if (!TextUtils.isEmpty(cityName)) {
                cityName = cityName.trim();
            }
            String cityCode = cursor.getString(cursor.getColumnIndex("code"));
            double cityLat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double cityLng = cursor.getDouble(cursor.getColumnIndex("lng"));

            City city = new City(cityId,
                    provinceId,
                    cityName,
                    cityCode,
                    cityLat,
                    cityLng);

            cities.add(city);
            cursor.moveToNext();
        }

        cursor.close();
    }

    /**
     * Mirror of loadDistricts over the p_district table, keyed by a city id taken from p_city.
     */
    public synchronized void loadPDistricts(List<District> districts, int cityId) {
        openDatabase();

        if (districts == null) {
            districts = new ArrayList<District>();
        }

        String sql = "SELECT id, name, code, lat, lng FROM p_district " +
                "WHERE parent_id = ? ORDER BY code";
        Cursor cursor = database.rawQuery(sql, new String[] {
                "" + cityId
        });
        cursor.moveToFirst();

        while(!cursor.isAfterLast()) {
            int districtId = cursor.getInt(cursor.getColumnIndex("id"));
            String districtName = cursor.getString(cursor.getColumnIndex("name"));
            if (!TextUtils.isEmpty(districtName)) {
                districtName = districtName.trim();
            }
            String districtCode = cursor.getString(cursor.getColumnIndex("code"));
            double districtLat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double districtLng = cursor.getDouble(cursor.getColumnIndex("lng"));

            District district = new District(districtId,
                    cityId,
                    districtName,
                    districtCode,
                    districtLat,
                    districtLng);

            districts.add(district);
            cursor.moveToNext();
        }

        cursor.close();
    }

    /**
     * Each call builds a new list and runs a new query, so callers own the result and may modify
     * it; nothing is cached between calls.
     */
    public synchronized List<Province> getProvinces() {
        List<Province> provinces = new ArrayList<Province>();
        loadProvinces(provinces);
        return provinces;
    }

    public synchronized List<City> getCities(int provinceId) {
        List<City> cities = new ArrayList<City>();
        loadCities(cities, provinceId);
        return cities;
    }

    public synchronized List<District> getDistricts(int cityId) {
        List<District> districts = new ArrayList<District>();
        loadDistricts(districts, cityId);
        return districts;
    }

    /**
     * Returns only the p_city rows under provinceId, in code order; an id with no children yields
     * an empty list.
     */
    public synchronized List<City> getPCities(int provinceId) {
        List<City> cities = new ArrayList<City>();
        loadPCities(cities, provinceId);
        return cities;
    }

    public synchronized List<District> getPDistricts(int cityId) {
        List<District> districts = new ArrayList<District>();
        loadPDistricts(districts, cityId);
        return districts;
    }

    /**
     * A common id-and-name view of the three level types, which lets the picker pass province,
     * city and district through one callback signature.
     */
    public static interface Region2 {
        public int getId();
        public String getName();
    }

    /**
     * Of the three value types, only Province is declared Serializable. Rows from loadProvinces
     * set id, name, lat and lng; divisionCode stays null unless the five-argument constructor is
     * used.
     */
    public static class Province implements Serializable, Region2 {
        public static final double LAT_BEIJING = 39.90403;
        public static final double LNG_BEIJING = 116.407526;

        private int id;
        private String name;
        private String divisionCode;
        private double lat;
        private double lng;

        public Province(int id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }

        public Province(int id, String name, String divisionCode, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.divisionCode = divisionCode;
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDivisionCode() {
            return this.divisionCode;
        }

        public void setDivisionCode(String divisionCode) {
            this.divisionCode = divisionCode;
        }

        public double getLat() {
            return this.lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return this.lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /* 直辖市及特别行政区 */
        private static final String[] TWO_LEVEL_PROVINCE = new String[]{
                "北京市",
                "上海市",
                "天津市",
                "重庆市",
                "香港特别行政区",
                "澳门特别行政区"
        };

        /**
         * 判断省份是否是——直辖市、香港等
         * @return True as Special
         */
        public boolean isSpecial() {
            // Uses exact equals against the full names, so a name with a missing suffix or extra
            // characters is not special. A null getName() just fails equals.
            for (String city : TWO_LEVEL_PROVINCE) {
                if (city.equals(getName())) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Provinces are the top level, so the parent id is a fixed 0 and the post code below is
         * null.
         */
        public int getParentId() {
            return 0;
        }

        public String getPostCode() {
            return null;
        }

        /**
         * 获取地址城市
         * 直辖市/特别行政区：返回省
         * 其他：返回市
         * @param p 省
         * @param c 市
         * @return 城市名
         */
        public static String getAbsCity(String p, String c){
            // A null or empty city becomes the empty string, so every return path yields a
            // non-null result.
            if (TextUtils.isEmpty(c)) c = "";
            if (p == null){
                return c;
            } else {
                p = p.trim();
                if (p.length() == 0){
                    return c;
                }

                // A name ending in 省 is an ordinary province, so the city name is the useful part;
                // for example, p "广东省" with c "广州市" returns "广州市".
                if (p.endsWith("省")) {
                    return c;
                }

                // Matching uses contains, so a shortened name also matches: p "上海" is found in
                // "上海市", and "上海" itself is returned. Names that neither end in 省 nor match fall
                // through to c.
                for (String twoLevelName : TWO_LEVEL_PROVINCE) {
                    if (twoLevelName.contains(p)) {
                        return p;
                    }
                }

                return c;
            }
        }

        public static String getAbsCity2(String p, String c) {
            if (TextUtils.isEmpty(c)) c = "";
            if (p == null) {
                return c;
            } else {
                p = p.trim();
                if (p.length() == 0) {
                    return c;
                }

                // Unlike getAbsCity, this keeps the province in front, joined by one space: "广东省"
                // and "广州市" give "广东省 广州市". With an empty c, the result ends in a trailing space.
                if (p.endsWith("省")) {
                    return p + " " + c;
                }

                // Municipalities and special regions return only p; for example, p "北京市" with any
                // c gives "北京市".
                for (String twoLevelName : TWO_LEVEL_PROVINCE) {
                    if (twoLevelName.contains(p)) {
                        return p;
                    }
                }

                // Any other province name, one that neither ends in 省 nor matches the list, is
                // joined with the city the same way as an ordinary province.
                return p + " " + c;
            }
        }
    }

    /**
     * Holds one row from city or p_city. parentId, code, lat and lng are set only through the
     * constructor and have no getters here, and toString returns the name.
     */
    public static class City implements Region2{
        private int id;
        private int parentId;
        private String name;
        private String code;
        private double lat;
        private double lng;

        public City(int id, int parentId, String name, String code, double lat, double lng) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.code = code;
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Same shape as City, for the district and p_district tables, with parentId set to the city id
     * used in the query.
     */
    public static class District implements Region2 {
        private int id;
        private int parentId;
        private String name;
        private String code;
        private double lat;
        private double lng;

        public District(int id, int parentId, String name, String code, double lat, double lng) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.code = code;
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
