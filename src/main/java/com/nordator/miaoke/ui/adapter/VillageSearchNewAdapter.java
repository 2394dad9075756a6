/*
 * Binds TownShopsBean search results into the same row layout as VillageSearchAdapter, using two
 * alternative panels. ll1 shows a type label for types 1 to 4, and ll2 shows a shop line for every
 * other type. Adapter positions 0 to 3 are always rendered as fixed category entries of the form
 * key·label with the into arrow shown. Later positions instead highlight the key inside the name.
 * The ll2 panel shows the highlighted name and a distance-plus-address line. The distance comes
 * from the user location that the constructor reads once from Hawk.
 */
package com.nordator.miaoke.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.StringUtils;

import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VillageSearchNewAdapter extends BaseQuickAdapter<YellowListBean.DataBean.TownShopsBean, BaseViewHolder> {
    private SpannableString highlightedName;
    /**
     * Zero in either coordinate means no location is known. With a zero, distanceText shows no
     * distance.
     */
    protected double userLatitude = 0;//纬度
    protected double userLongitude = 0;//经度

    public VillageSearchNewAdapter(List<YellowListBean.DataBean.TownShopsBean> data) {
        super(R.layout.item_villgae_search, data);
        // The location is read only once, here, with 0.0 as the default. A location stored later
        // is not seen by this adapter instance.
        userLatitude = Hawk.get("mLocLatitude", 0.0);
        userLongitude = Hawk.get("mLocLongitude", 0.0);
    }

    @Override
    protected void convert(BaseViewHolder helper, YellowListBean.DataBean.TownShopsBean item) {

        if (item != null) {
            ImageView ivType = helper.getView(R.id.iv_type);
            ImageView ivInto = helper.getView(R.id.iv_into);
            TextView tvKey = helper.getView(R.id.tv_key);
            TextView tvType = helper.getView(R.id.tv_type);
            TextView tvKey1 = helper.getView(R.id.tv_key1);
            TextView tvType1 = helper.getView(R.id.tv_type1);
            LinearLayout ll2 = helper.getView(R.id.ll2);
            LinearLayout ll1 = helper.getView(R.id.ll1);
            int type = item.getType();
            String key = item.getKey();
            String name = item.getName();
            // Types 1 to 4 show ll1 and set the tvType label. Any other type shows ll2 with the
            // xc_hydz icon and leaves the tvType text unchanged.
            if (type == 1) {//种植
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                tvType.setText("种植");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_rzx_icon));
            } else if (type == 2) {
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                tvType.setText("体验");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_tyx_icon));
            } else if (type == 3) {
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                tvType.setText("严选");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_yxx_icon));
            } else if (type == 4) {
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                tvType.setText("票券");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_mpx_icon));
            } else {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_hydz_icon));
            }
            // The category labels follow the row's position and not the item's data. For example,
            // with key "apple", position 1 shows "apple·体验" with "apple·" coloured. INVISIBLE
            // hides tvType but keeps its space, unlike the GONE used for ivInto at later
            // positions.
            int position = helper.getAdapterPosition();
            if (position == 0) {
                ivInto.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.INVISIBLE);
                highlightedName = highlightKeyword(mContext.getResources().getColor(R.color.color_main), key + "·" + "种植", key + "·");
            } else if (position == 1) {
                ivInto.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.INVISIBLE);
                highlightedName = highlightKeyword(mContext.getResources().getColor(R.color.color_main), key + "·" + "体验", key + "·");
            } else if (position == 2) {
                ivInto.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.INVISIBLE);
                highlightedName = highlightKeyword(mContext.getResources().getColor(R.color.color_main), key + "·" + "严选", key + "·");
            } else if (position == 3) {
                ivInto.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.INVISIBLE);
                highlightedName = highlightKeyword(mContext.getResources().getColor(R.color.color_main), key + "·" + "票券", key + "·");
            } else {
                tvType.setVisibility(View.VISIBLE);
                ivInto.setVisibility(View.GONE);
                highlightedName = highlightKeyword(mContext.getResources().getColor(R.color.color_main), name, key);
            }
            tvKey.setText(highlightedName);
            // The distance text is joined directly to city, district and address without
            // separators. Java string concatenation turns any null part into the text "null".
            tvType1.setText(distanceText(item) + item.getCity() + item.getDistrict() + item.getAddress());
            // tvKey1 shows the highlighted name, and is cleared when the name is empty.
            if (!TextUtils.isEmpty(item.getName())) {

                tvKey1.setText(highlightKeyword(mContext.getResources().getColor(R.color.color_main), item.getName(), key));
            } else {
                tvKey1.setText("");
            }
        }
    }

    /**
     * The straight-line distance in metres is computed before the location check, but it is used
     * only when both user coordinates are non-zero. For example, 2345.6 m becomes 2.3456, which
     * rounds half-up to "2.3千米  ·  ", and 850.25 m gives "850.3米  ·  ". Exactly 1000 stays in
     * metres, as "1000.0米  ·  ".
     */
    public String distanceText(YellowListBean.DataBean.TownShopsBean item) {
        float distance = AMapUtils.calculateLineDistance(new LatLng(userLatitude, userLongitude), new LatLng(item.getLatitude(), item.getLongitude()));
        if (userLatitude != 0 && userLongitude != 0) {
            if (distance > 1000) {
                return StringUtils.concat(BigDecimal.valueOf(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).toString(), "千米  ·  ");
            } else {
                return StringUtils.concat(BigDecimal.valueOf(distance).setScale(1, BigDecimal.ROUND_HALF_UP).toString(), "米  ·  ");
            }
        } else {
            return " ";
        }
    }

    /**
     * This method is the same case-insensitive literal match as in VillageSearchAdapter. Every
     * non-overlapping occurrence of the keyword is coloured, at offsets found in the lowercased
     * copy of the text.
     */
    public SpannableString highlightKeyword(int color, String text, String keyword) {
        String lowerText = text.toLowerCase();
        Matcher m = Pattern.compile(Pattern.quote(keyword.toLowerCase())).matcher(lowerText);
        SpannableString ss = new SpannableString(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
