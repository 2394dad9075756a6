/*
 * Serializable configuration record: a tree_type object, a background object, a place split into
 * province, city, district and town, and latitude and longitude. Only getters and setters, with no
 * checks.
 */
package com.nordator.miaoke.entities;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private TreeTypeBean tree_type;
    /**
     * The JSON key is background while the field has a longer name; the annotation maps the two,
     * so the field can be renamed but the annotation must stay.
     */
    @SerializedName("background")
    private EnergyBackgroundBean energyBackgroundBean;
    private String province;
    private String city;
    private String district;
    private String town;
    /**
     * Primitive doubles, so a missing coordinate reads 0.0 rather than null; code that needs to
     * tell absent from zero cannot do it from these fields.
     */
    private double latitude;
    private double longitude;

    public TreeTypeBean getTree_type() {
        return tree_type;
    }

    public void setTree_type(TreeTypeBean tree_type) {
        this.tree_type = tree_type;
    }

    public EnergyBackgroundBean getEnergyBackgroundBean() {
        return energyBackgroundBean;
    }

    public void setEnergyBackgroundBean(EnergyBackgroundBean energyBackgroundBean) {
        this.energyBackgroundBean = energyBackgroundBean;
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

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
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
}
