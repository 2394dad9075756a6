/*
 * Binds location choices into item_location rows. Each row shows the place name, an address line
 * that appears only when non-empty, and a selection mark driven by the entity's select flag.
 * Entries whose latitude and longitude are both exactly 0 get the main color for their name, which
 * sets rows without coordinates apart.
 */
package com.nordator.miaoke.ui.dynamic.adapterts;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.LocationEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * Description : 位置
 */

public class LocationAdapter extends BaseQuickAdapter<LocationEntity, BaseViewHolder> {


    public LocationAdapter(List<LocationEntity> lists) {
        super(lists);


        // All rows share item_location, set directly on the inherited field.
        this.mLayoutResId = R.layout.item_location;
    }


    @Override
    protected void convert(BaseViewHolder helper, LocationEntity item) {
        if (item != null) {
            TextView tvName =  helper.getView(R.id.tv_name);
            ImageView ivSelect =  helper.getView(R.id.iv_selete);
            TextView tvLocation =  helper.getView(R.id.tv_location);
            tvName.setText(item.getName());
            String location = item.getLocation();
            double lat = item.getLat();
            double lng = item.getLng();
            // Both coordinates must equal 0 to get the main color, so a point with only one zero
            // coordinate keeps the gray color_555555 name.
            boolean isSelect = item.isSelect();
            //没有坐标的条目
            if(lng == 0 && lat == 0){
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_main));
            }else{
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_555555));
            }
            if(isSelect){
                ivSelect.setVisibility(View.VISIBLE);
            }else{
                ivSelect.setVisibility(View.GONE);
            }
            //位置
            if(!TextUtils.isEmpty(location)) {
                // An empty or null address hides the second line rather than leaving a blank line.
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(location);
            }else{
                tvLocation.setVisibility(View.GONE);
            }
        }
    }

}
