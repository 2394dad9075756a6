// Stand-in helper for the AMap SDK (com.amap.api.*), which is a device/host service not available
// here. It is not part of the real SDK: it is the one place the location, geocode, district, POI and
// weather stand-ins read "where the device is" from. The place is given by Java system properties
// (miaoke.location.lat, .lng, .province, .city, .district, .township, .street, .streetNum, .address,
// .adcode, .citycode), each falling back to a default place.
package com.amap.api.standin;

public final class ConfiguredPlace {

    public static final String PREFIX = "miaoke.location.";

    public final double latitude;
    public final double longitude;
    public final String province;
    public final String city;
    public final String district;
    public final String township;
    public final String street;
    public final String streetNum;
    public final String address;
    public final String adcode;
    public final String cityCode;

    private ConfiguredPlace() {
        latitude = number("lat", 27.34);
        longitude = number("lng", 117.48);
        province = text("province", "福建省");
        city = text("city", "南平市");
        district = text("district", "邵武市");
        township = text("township", "昭阳街道");
        street = text("street", "中山路");
        streetNum = text("streetNum", "1号");
        address = text("address", province + city + district + township + street + streetNum);
        adcode = text("adcode", "350781");
        cityCode = text("citycode", "0599");
    }

    /** Reads the properties again on every call, so a test may change the place between calls. */
    public static ConfiguredPlace current() {
        return new ConfiguredPlace();
    }

    /**
     * True when the name names this place or one of its parts (province, city, district,
     * township, street or the full address), in either direction of containment, e.g. "南平" and
     * "南平市".
     */
    public boolean matches(String name) {
        if (name == null) {
            return false;
        }
        String n = name.trim();
        if (n.isEmpty()) {
            return false;
        }
        String[] parts = {province, city, district, township, street, address, adcode, cityCode};
        for (String part : parts) {
            if (part != null && !part.isEmpty() && (part.contains(n) || n.contains(part))) {
                return true;
            }
        }
        return false;
    }

    private static String text(String key, String fallback) {
        String value = System.getProperty(PREFIX + key);
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    private static double number(String key, double fallback) {
        String value = System.getProperty(PREFIX + key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Great-circle distance in metres between two points (haversine, mean earth radius). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
