/*
 * Binds shop items to item_yellow_list rows with name, logo avatar, tag cloud, a shop badge and an
 * address line that begins with the distance from the device. The device location is read from
 * Hawk once, in the constructor, so an adapter already built keeps that location. formatDistance
 * uses AMap's straight-line distance between the two points and formats it in metres or
 * kilometres. Taps on the phone, ding and background views are registered as child clicks for the
 * host to handle.
 */
package com.nordator.miaoke.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.library.YLCircleImageView;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.ui.country.YellowTagAdapter;
import com.nordator.miaoke.widgets.tagcloud.TagCloudLayout;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.StringUtils;

import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.List;

public class YellowPageListAdapter extends BaseQuickAdapter<YellowListBean.DataBean.TownShopsBean, BaseViewHolder> {
    private Context context;
    /**
     * A value of 0 means no stored location; formatDistance then leaves the distance out.
     */
    protected double latitude = 0;
    protected double longitude = 0;


    public YellowPageListAdapter(List<YellowListBean.DataBean.TownShopsBean> data, Context context) {
        super(R.layout.item_yellow_list, data);
        this.context = context;
        // Hawk returns 0D when the key is missing, which marks the location as unknown.
        latitude = Hawk.get("mLocLatitude", 0D);
        longitude = Hawk.get("mLocLongitude", 0D);
    }

    @Override
    protected void convert(BaseViewHolder helper, YellowListBean.DataBean.TownShopsBean item) {
        // These are registered before the null check, so the child click views are set up even
        // when the item is null.
        helper.addOnClickListener(R.id.ll_phone);
        helper.addOnClickListener(R.id.ll_ding);
        helper.addOnClickListener(R.id.rl_bg);
        if (item != null) {
            ImageView ivShopBadge = helper.getView(R.id.iv_right);
            YLCircleImageView ivHead = helper.getView(R.id.iv_1);
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvAddress = helper.getView(R.id.tv_content);
            // The distance prefix ends in a separator, so the address follows it directly, or
            // follows a single space when the location is unknown.
            tvAddress.setText(formatDistance(item) + item.getCity() + item.getDistrict() + item.getVillage() + item.getAddress());
            tvName.setText(item.getName());
            ImageUtils.loadAvatar(ivHead, item.getLogo());
            TagCloudLayout tagcloudSize = helper.getView(R.id.tagcloud_size);
            // Builds a new tag adapter on every bind. An empty tag list hides the cloud, so a
            // recycled row shows no stale tags.
            if (item.getTag().size() != 0) {
                YellowTagAdapter tagAdapter = new YellowTagAdapter(context, item.getTag());
                tagcloudSize.setAdapter(tagAdapter);//热门标签
                tagcloudSize.setVisibility(View.VISIBLE);
            } else {
                tagcloudSize.setVisibility(View.GONE);
            }
            // The badge image is set on every bind, but it is shown only when shop_id is positive.
            ivShopBadge.setBackground(context.getResources().getDrawable(R.mipmap.towns_hy_sh_new));
            if (item.getShop_id() > 0) {
                ivShopBadge.setVisibility(View.VISIBLE);
            } else {
                ivShopBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a prefix for the address line. Example: 1234.56 m is divided by 1000 to 1.23456,
     * rounded half-up to one decimal as 1.2, giving "1.2千米  ·  ". 850.25 m gives "850.3米  ·  ".
     * Exactly 1000 m stays in metres as "1000.0米  ·  ".
     */
    public String formatDistance(YellowListBean.DataBean.TownShopsBean shopsBean) {
        float distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(shopsBean.getLatitude(), shopsBean.getLongitude()));
        String s = "";
        // The distance has already been computed by this point. When either coordinate is 0 it is
        // dropped and a single space is returned.
        if (latitude == 0 || longitude == 0) {
            s = " ";
            return s;
        } else {
            if (distance > 1000) {
                BigDecimal big = BigDecimal.valueOf(distance / 1000);
                big = big.setScale(1, BigDecimal.ROUND_HALF_UP);
                s = StringUtils.concat(big.toString(), "千米  ·  ");
                return s;
            } else {
                BigDecimal big = BigDecimal.valueOf(distance);
                big = big.setScale(1, BigDecimal.ROUND_HALF_UP);
                s = StringUtils.concat(big.toString(), "米  ·  ");
                return s;
            }
        }
    }

}
