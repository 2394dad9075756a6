package com.nordator.miaoke.widgets.tagcloud;

import android.content.Context;
import android.text.TextUtils;

import com.nordator.miaoke.entities.HotCityEntity;

import java.util.List;

/** Hot place tags: the most precise part of the place (district, else city, else province). */
public class VillageHotTagBaseAdapter extends TagCloudAdapter<HotCityEntity.TagsBean> {

    public VillageHotTagBaseAdapter(Context context, List<HotCityEntity.TagsBean> data) {
        super(context, data);
    }

    @Override
    protected String getLabel(HotCityEntity.TagsBean item) {
        if (!TextUtils.isEmpty(item.getDistrict())) {
            return item.getDistrict();
        }
        if (!TextUtils.isEmpty(item.getCity())) {
            return item.getCity();
        }
        return item.getProvince();
    }
}
