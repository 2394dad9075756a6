// Stand-in for CityPicker (com.zaaach.citypicker), which is not served for support library 28: the
// city the device is in, shown first in the picker.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "", "", code);
    }
}
