/*
 * Shows a full-screen popup with three linked wheels for province, city and district, filled from
 * the shared CityData instance, and reports the chosen triple to one listener. The wheels cascade:
 * choosing a province reloads the city list and resets it to its first entry, which in turn
 * reloads and resets the district list, and choosing a city does the same for districts. The lists
 * and the three selected fields are state shared by the constructor, onItemSelected and onClick.
 * Build it with create and call show with a view of the hosting Activity; the listener fires only
 * when the submit view is tapped.
 */
package com.nordator.miaoke.widgets.citypicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nordator.miaoke.R;
import com.nordator.miaoke.widgets.wheelpicker.WheelPicker;

import java.util.List;

public class SingleCityPicker implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    /**
     * Lists behind each wheel; cities and districts are replaced when a larger unit changes, so a
     * wheel position indexes into the list last passed to that wheel's setData.
     */
    private List<CityData.Province> provinces;
    private List<CityData.City> cities;
    private List<CityData.District> districts;
    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private WheelPicker districtPicker;
    private PopupWindow popupWindow;
    private final CityData cityData;
    /**
     * Current choice per level; a level is null when its list is null or empty, and the listener
     * receives these values as they are, nulls included.
     */
    private CityData.Region2 selectedProvince;
    private CityData.Region2 selectedCity;
    private CityData.Region2 selectedDistrict;
    private final Context context;
    private OnCityPickedListener listener;

    public interface OnCityPickedListener {
        void onCityPicked(CityData.Region2 province, CityData.Region2 city, CityData.Region2 district);
    }

    /**
     * Private, reached through create. The context must be an Activity, because setWindowAlpha
     * casts it to dim and restore the window.
     */
    private SingleCityPicker(Context context, OnCityPickedListener onCityPickedListener) {
        super();
        this.cityData = CityData.getInstance(context);
        this.context = context;

        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_pick_citys, null);
        provincePicker = (WheelPicker) popupView.findViewById(R.id.wp_pop_province);
        cityPicker = (WheelPicker) popupView.findViewById(R.id.wp_pop_city);
        districtPicker = (WheelPicker) popupView.findViewById(R.id.wp_pop_district);
        View blankView = popupView.findViewById(R.id.v_pick_city_pop_blank);
        blankView.setOnClickListener(this);
        View submitView = popupView.findViewById(R.id.tv_pop_submit);
        submitView.setOnClickListener(this);
        View cancelView = popupView.findViewById(R.id.tv_pop_cancel);
        cancelView.setOnClickListener(this);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        // Full screen, so the layout's blank view covers the area around the wheels, and tapping
        // it closes the popup through onClick.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.setBackgroundDrawable(dw);
        // Restores full opacity however the popup was closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        this.listener = onCityPickedListener;

        // Pre-selects the first entry at each level with the same cascade onItemSelected runs, so
        // a submit without touching the wheels reports the first province, its first city and that
        // city's first district.
        provinces = cityData.getProvinces();
        provincePicker.setData(provinces);
        if (provinces != null && provinces.size() > 0) {
            selectedProvince = provinces.get(0);
            provincePicker.setSelectedItemPosition(0);
            cities = cityData.getCities(selectedProvince.getId());
            cityPicker.setData(cities);
            if (cities != null && cities.size() > 0) {
                selectedCity = cities.get(0);
                cityPicker.setSelectedItemPosition(0);
                districts = cityData.getDistricts(selectedCity.getId());
                districtPicker.setData(districts);
                if (districts != null && districts.size() > 0) {
                    selectedDistrict = districts.get(0);
                    districtPicker.setSelectedItemPosition(0);
                } else {
                    selectedDistrict = null;
                }
            } else {
                selectedCity = null;
                selectedDistrict = null;
            }
        } else {
            selectedProvince = null;
            selectedCity = null;
            selectedDistrict = null;
        }

        // Attached only after the initial fill, so the selected fields set above are the starting
        // state.
        provincePicker.setOnItemSelectedListener(this);
        cityPicker.setOnItemSelectedListener(this);
        districtPicker.setOnItemSelectedListener(this);
    }

    /**
     * Sets the alpha of the Activity window behind the popup: 0.5 dims it while shown, 1.0
     * restores it.
     */
    private void setWindowAlpha(float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static SingleCityPicker create(Context context, OnCityPickedListener onCityPickedListener) {
        return new SingleCityPicker(context, onCityPickedListener);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Finds the moved wheel by identity. Example: moving the province wheel to position 2 sets
        // selectedProvince to provinces.get(2), loads its cities, moves the city wheel to 0 and
        // repeats that for districts. Any exception, such as a position beyond a null or shorter
        // list, is caught and printed, and fields assigned before it keep their new values.
        try {
            if (picker == provincePicker) {
                selectedProvince = provinces.get(position);
                cities = cityData.getCities(selectedProvince.getId());
                cityPicker.setData(cities);
                if (cities != null && cities.size() > 0) {
                    selectedCity = cities.get(0);
                    cityPicker.setSelectedItemPosition(0);
                    districts = cityData.getDistricts(selectedCity.getId());
                    districtPicker.setData(districts);
                    if (districts != null && districts.size() > 0) {
                        selectedDistrict = districts.get(0);
                        districtPicker.setSelectedItemPosition(0);
                    } else {
                        selectedDistrict = null;
                    }
                } else {
                    selectedCity = null;
                    selectedDistrict = null;
                }
            } else if (picker == cityPicker) {
                selectedCity = cities.get(position);
                districts = cityData.getDistricts(selectedCity.getId());
                districtPicker.setData(districts);
                if (districts != null && districts.size() > 0) {
                    selectedDistrict = districts.get(0);
                    districtPicker.setSelectedItemPosition(0);
                } else {
                    selectedDistrict = null;
                }
            } else if (picker == districtPicker) {
                // With a null or empty district list the position has nothing to point at, so the
                // district stays null.
                if (districts != null && districts.size() > 0) {
                    selectedDistrict = districts.get(position);
                } else {
                    selectedDistrict = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if already showing; otherwise dims the Activity window, then centres the popup
     * over parentView's window.
     */
    public void show(View parentView) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            setWindowAlpha(0.5f);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Submit, cancel and the blank view all end here; only submit notifies the listener, and
        // each of them then closes the popup.
        switch (view.getId()) {
            case R.id.tv_pop_submit:
                if (listener != null) {
                    listener.onCityPicked(selectedProvince, selectedCity, selectedDistrict);
                }
                break;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
