/*
 * Built only through its five-argument constructor, since declaring it removes the implicit
 * no-argument one, so every instance starts with lat, lng, name, location and select set; setters
 * change each field afterwards.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * One row of the location picker: coordinates, a name, an address line and whether it is the
 * chosen row.
 */
public class LocationEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private double lat;
    private double lng;
    private String name;
    private String location;
    /**
     * Mutable through setSelect, so the chosen mark can move between rows; nothing here keeps only
     * one row selected.
     */
    private boolean select;

    /**
     * Arguments are stored as given, with no range check on lat or lng.
     */
    public LocationEntity(double lat, double lng, String name, String location, boolean select) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.location = location;
        this.select = select;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
