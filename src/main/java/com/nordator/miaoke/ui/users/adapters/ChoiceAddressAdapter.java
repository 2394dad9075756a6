/*
 * Binds saved addresses to rows showing the contact name, the phone and the full address. The
 * address is built by joining province, city, district and street address. Entries whose flag
 * equals 1 get a colored label placed in front through a spanned string built by HtmlBuilder.
 */
package com.nordator.miaoke.ui.users.adapters;

import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.HtmlBuilder;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.List;

public class ChoiceAddressAdapter extends BaseQuickAdapter<UserAddressEntity, BaseViewHolder> {

    public ChoiceAddressAdapter(List<UserAddressEntity> data) {
        super(R.layout.item_choice_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserAddressEntity item) {
        TextView nameView = helper.getView(R.id.tv_name);
        TextView phoneView = helper.getView(R.id.tv_phone);
        TextView addressView = helper.getView(R.id.tv_address);
        // A null item leaves the row's views as they were last bound.
        if (null != item) {
            nameView.setText(item.getContact());
            phoneView.setText(item.getTelephone());
            CharSequence address = StringUtils.concat(item.getProvince(), item.getCity(), item.getDistrict(), item.getAddress());
            // Flag 1 gets the orange color_orange_ff833b label prepended to the joined address;
            // any other flag shows the plain address.
            if (item.getFlag() == 1) {
                HtmlBuilder htmlBuilder = HtmlBuilder.obtain();
                htmlBuilder.appendColorRes(mContext, R.color.color_orange_ff833b, "[默认地址]").appendText(address);
                address = htmlBuilder.toSpanned();
            }
            addressView.setText(address);
        }
    }
}
