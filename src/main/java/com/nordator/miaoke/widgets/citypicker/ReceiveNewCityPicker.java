/*
 * Shows a full-screen popup with three cascading wheels for province, city and district, filled
 * from CityData's province, p_city and p_district queries. Construction loads the provinces and
 * preselects the first entry at each level. Picking a province reloads cities and districts, and
 * picking a city reloads districts; each reload resets the lower levels to their first item, or to
 * null when empty. The choices are kept in fields and handed to the callback only when the submit
 * view is clicked. Showing dims the host window and any dismissal restores it, so the context
 * passed to create must be an Activity.
 */
package com.nordator.miaoke.widgets.citypicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nordator.miaoke.R;
import com.nordator.miaoke.widgets.wheelpicker.WheelPicker;

import java.util.List;

public class ReceiveNewCityPicker implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    public interface OnCitySelectedListener {
        void onCitySelected(CityData.Region2 province, CityData.Region2 city, CityData.Region2 district);
    }

    private final CityData cityData;
    private final Context context;
    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private WheelPicker districtPicker;
    private PopupWindow popupWindow;

    private OnCitySelectedListener callback;

    /**
     * The lists currently bound to the wheels. A wheel position is used as an index into the
     * matching list, so each list is replaced together with its setData call.
     */
    private List<CityData.Province> provinces;
    private List<CityData.City> cities;
    private List<CityData.District> districts;
    /**
     * The current choices; null means that level had no rows, and null is what the callback then
     * receives.
     */
    private CityData.Region2 selectedProvince;
    private CityData.Region2 selectedCity;
    private CityData.Region2 selectedDistrict;

    private ReceiveNewCityPicker (Context context, OnCitySelectedListener callback){
        cityData = CityData.getInstance(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pick_citys,null);
        provincePicker = (WheelPicker) view.findViewById(R.id.wp_pop_province);
        cityPicker = (WheelPicker) view.findViewById(R.id.wp_pop_city);
        districtPicker = (WheelPicker) view.findViewById(R.id.wp_pop_district);
        // The blank area, submit and cancel views all route to onClick, which dismisses the popup;
        // only submit also reports the selection.
        view.findViewById(R.id.v_pick_city_pop_blank).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_submit).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_cancel).setOnClickListener(this);

        // Colour 0x000000 has a zero alpha byte, so the background is fully transparent and the
        // inflated layout alone defines what is drawn.
        ColorDrawable dw = new ColorDrawable(0x000000);
        // MATCH_PARENT in both directions with focusable true makes the popup cover the screen and
        // take touches.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);

        popupWindow.setAnimationStyle(R.style.popupAnimation);

        popupWindow.setBackgroundDrawable(dw);

        // Restoring full alpha on dismiss undoes the dimming from showAtCenter, however the popup
        // closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.f);
            }
        });


        this.callback = callback;

        this.provinces = cityData.getProvinces();

        provincePicker.setData(this.provinces);

        // The default cascade picks the first province, then its first p_city row, then that
        // city's first p_district row. An empty level leaves itself and every level below it null.
        if (this.provinces != null && this.provinces.size() > 0) {
            this.selectedProvince = this.provinces.get(0);
            provincePicker.setSelectedItemPosition(0);

            this.cities = cityData.getPCities(this.selectedProvince.getId());
            cityPicker.setData(this.cities);

            if (this.cities != null && this.cities.size() > 0) {
                this.selectedCity = this.cities.get(0);
                cityPicker.setSelectedItemPosition(0);

                this.districts = cityData.getPDistricts(this.selectedCity.getId());
                districtPicker.setData(this.districts);

                if (this.districts != null && this.districts.size() > 0) {
                    this.selectedDistrict = this.districts.get(0);
                    districtPicker.setSelectedItemPosition(0);
                } else {
                    this.selectedDistrict = null;
                }
            } else {
                this.selectedCity = null;
                this.selectedDistrict = null;
            }

        } else {
            this.selectedProvince = null;
            this.selectedCity = null;
            this.selectedDistrict = null;
        }

        // Listeners are registered last, after all three wheels have their initial data and
        // positions.
        provincePicker.setOnItemSelectedListener(this);
        cityPicker.setOnItemSelectedListener(this);
        districtPicker.setOnItemSelectedListener(this);
    }

    private void setWindowAlpha(float alpha){
        // The cast throws ClassCastException unless the context is an Activity. Alpha 0.5 dims the
        // whole window behind the popup, and 1.0 restores it.
        Activity activity = (Activity)context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);

    }

    public static ReceiveNewCityPicker create(Context context, OnCitySelectedListener listener) {
        return new ReceiveNewCityPicker (context, listener);
    }

    @Override
    public void onItemSelected(WheelPicker wp, Object data, int position) {
        try {
            // All three wheels share this listener, so the moved wheel is identified by reference.
            if (wp == this.provincePicker) {

                // A province change reloads p_city for that province and resets city and district
                // to their first entries, as the constructor does.
                this.selectedProvince = this.provinces.get(position);
                this.cities = this.cityData.getPCities(this.selectedProvince.getId());
                this.cityPicker.setData(this.cities);

                if (this.cities != null && this.cities.size() > 0) {
                    this.selectedCity = this.cities.get(0);
                    cityPicker.setSelectedItemPosition(0);

                    this.districts = this.cityData.getPDistricts(this.selectedCity.getId());
                    this.districtPicker.setData(this.districts);

                    if (this.districts != null && this.districts.size() > 0) {
                        this.selectedDistrict = this.districts.get(0);
                        districtPicker.setSelectedItemPosition(0);
                    } else {
                        this.selectedDistrict = null;
                    }
                } else {
                    this.selectedCity = null;
                    this.selectedDistrict = null;
                }
            } else if (wp == this.cityPicker) {
                // A city change reloads only the districts and leaves the province choice
                // untouched.
                this.selectedCity = this.cities.get(position);
                this.districts = this.cityData.getPDistricts(this.selectedCity.getId());
                this.districtPicker.setData(this.districts);

                if (this.districts != null && this.districts.size() > 0) {
                    this.selectedDistrict = this.districts.get(0);
                    districtPicker.setSelectedItemPosition(0);
                } else {
                    this.selectedDistrict = null;
                }
            } else if (wp == this.districtPicker) {
                // Guarded so an empty district wheel leaves the selection null instead of indexing
                // into an empty list.
                if (this.districts != null && this.districts.size() > 0) {
                    this.selectedDistrict = this.districts.get(position);
                } else {
                    this.selectedDistrict = null;
                }
            }
        } catch(Exception e) {
            // Any exception, such as a position outside the current list, is printed and
            // swallowed, leaving whichever selection fields were assigned before it.
            e.printStackTrace();
        }


    }

    public void showAtCenter(View view){
        // Shows only when not already visible. The anchor view supplies the window to attach to,
        // and CENTER with zero offsets places the popup in the middle.
        if (popupWindow != null && !popupWindow.isShowing()){
            setWindowAlpha(0.5f);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // The callback may receive nulls for levels that had no data.
        if (view.getId() == R.id.tv_pop_submit){
            if (callback != null) {
                callback.onCitySelected(this.selectedProvince, this.selectedCity, this.selectedDistrict);
            }
        }
        // Every clicked view, submit included, then closes the popup, which in turn triggers the
        // alpha reset.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
