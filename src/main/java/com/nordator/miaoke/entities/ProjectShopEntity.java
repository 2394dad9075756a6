/*
 * Describes one shop as flat mutable properties: two identifiers, display images, an owner id, a
 * phone number, a four-part address, coordinates and an energy exchange value. Each property is
 * set and read on its own. Nothing checks that the address parts, the coordinates and the ids
 * agree with each other.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class ProjectShopEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Separate from id above. Nothing in this class links or derives one from the other, so
     * callers must keep the two consistent.
     */
    private String shop_id;
    private String name;
    private String avatar;
    private String cover;
    private String userid;
    /**
     * Kept as a String, so leading zeros and symbols such as a plus sign survive exactly as given.
     */
    private String telephone;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Coordinates default to 0.0. An unplaced shop therefore reports 0.0, 0.0, and no check ties
     * these values to the address fields.
     */
    private double latitude;
    private double longitude;
    /**
     * An int that defaults to 0. Nothing here bounds it or converts it.
     */
    private int energy_exchange_value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getEnergy_exchange_value() {
        return energy_exchange_value;
    }

    public void setEnergy_exchange_value(int energy_exchange_value) {
        this.energy_exchange_value = energy_exchange_value;
    }
}
