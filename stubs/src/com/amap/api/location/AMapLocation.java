// Stand-in for the AMap location SDK (com.amap.api.location), a device service not available here:
// a location fix carrying the address of the place the stand-in client reports; its error code
// stays 0 (success), as the stand-in client reports no failed fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String address;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
