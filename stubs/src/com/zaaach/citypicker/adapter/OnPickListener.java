// Stand-in for CityPicker (com.zaaach.citypicker), which is not served for support library 28: told
// the picked city, a request to locate, or that the picker was closed.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
