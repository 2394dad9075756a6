// Stand-in for CityPicker (com.zaaach.citypicker), which is not served for support library 28: a
// full-screen list of cities (the located city first, when given, then the provincial capitals) in a
// dialog; a tap picks one, Back cancels.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's picker, this one lists only the located city and the 31 provincial capitals
 * below. It has no hot cities, search box or index bar, and it never calls
 * OnPickListener.onLocate.
 */
public class CityPicker {
    /** Each row: city, province, division code. */
    private static final String[][] CITIES = {
            {"北京", "北京", "110100"}, {"天津", "天津", "120100"}, {"上海", "上海", "310100"},
            {"重庆", "重庆", "500100"}, {"石家庄", "河北", "130100"}, {"太原", "山西", "140100"},
            {"呼和浩特", "内蒙古", "150100"}, {"沈阳", "辽宁", "210100"}, {"长春", "吉林", "220100"},
            {"哈尔滨", "黑龙江", "230100"}, {"南京", "江苏", "320100"}, {"杭州", "浙江", "330100"},
            {"合肥", "安徽", "340100"}, {"福州", "福建", "350100"}, {"南昌", "江西", "360100"},
            {"济南", "山东", "370100"}, {"郑州", "河南", "410100"}, {"武汉", "湖北", "420100"},
            {"长沙", "湖南", "430100"}, {"广州", "广东", "440100"}, {"南宁", "广西", "450100"},
            {"海口", "海南", "460100"}, {"成都", "四川", "510100"}, {"贵阳", "贵州", "520100"},
            {"昆明", "云南", "530100"}, {"拉萨", "西藏", "540100"}, {"西安", "陕西", "610100"},
            {"兰州", "甘肃", "620100"}, {"西宁", "青海", "630100"}, {"银川", "宁夏", "640100"},
            {"乌鲁木齐", "新疆", "650100"},
    };

    private final FragmentActivity activity;
    private boolean enableAnim;
    private int animStyle;
    private LocatedCity location;
    private OnPickListener onPickListener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.location = location;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        final List<City> cities = new ArrayList<>();
        if (location != null) {
            cities.add(location);
        }
        for (String[] row : CITIES) {
            cities.add(new City(row[0], row[1], "", "", row[2]));
        }
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getName());
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                if (onPickListener != null) {
                    onPickListener.onPick(position, cities.get(position));
                }
            }
        });
        dialog.setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (onPickListener != null) {
                    onPickListener.onCancel();
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null && enableAnim && animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        dialog.show();
    }
}
