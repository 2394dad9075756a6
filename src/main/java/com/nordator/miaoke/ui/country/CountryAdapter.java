/*
 * Binds each town row to its cover image, name, and an address made by joining province, city and
 * district with no separator. Clicks are not handled here; the adapter only registers which child
 * views report them.
 */
package com.nordator.miaoke.ui.country;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.CountryBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.riv.RoundedImageView;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter<CountryBean.DataBean.TownBean, BaseViewHolder> {

    public CountryAdapter(int layoutResId, List<CountryBean.DataBean.TownBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryBean.DataBean.TownBean item) {
        if (item == null) return;
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.riv_cover);
        ImageUtils.loadImageWithDefault(imageView, item.getCover(), R.mipmap.rz_kbt);
        // Child clicks on tv_gotown and on the item areas ll1 to ll3 go to
        // CountryActivity.onItemChildClick.
        helper.addOnClickListener(R.id.tv_gotown, R.id.ll1, R.id.ll2, R.id.ll3);
        helper.setText(R.id.tv_country, item.getName());
        // Plain concatenation: a null part shows up as the text "null", so a null district gives
        // an address ending in "null".
        helper.setText(R.id.tv_address, item.getProvince() + item.getCity() + item.getDistrict());
    }
}
