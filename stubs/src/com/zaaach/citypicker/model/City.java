// Stand-in for CityPicker (com.zaaach.citypicker), which is not served for support library 28: a city
// that can be picked, with the province, district and town it belongs to.
package com.zaaach.citypicker.model;

public class City {
    private String name;
    private String province;
    private String district;
    private String town;
    private String code;

    public City(String name, String province, String district, String town, String code) {
        this.name = name;
        this.province = province;
        this.district = district;
        this.town = town;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return town;
    }

    public String getCode() {
        return code;
    }
}
