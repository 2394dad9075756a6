/*
 * Binds each user address to a list row. It shows the contact, the phone and the province, city,
 * district and street joined into one line. Taps on the delete, edit and default-toggle views go
 * to the adapter's child-click listener. The toggle gets one of two icons depending on the
 * entity's flag, and each icon is loaded once and then reused for every later row.
 */
package com.nordator.miaoke.ui.users.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.List;

public class MyAddressAdapter extends BaseQuickAdapter<UserAddressEntity, BaseViewHolder> {

    /**
     * Loaded on the first bind of a flag-1 row and shared by all rows afterwards; stays null until
     * then.
     */
    private Drawable defaultIcon;

    /**
     * Same lazy rule as defaultIcon, but filled on the first bind of any row whose flag is not 1.
     */
    private Drawable noDefaultIcon;

    public MyAddressAdapter(List<UserAddressEntity> list) {
        super(R.layout.item_user_address, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserAddressEntity entity) {

        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        TextView tvPhone = baseViewHolder.getView(R.id.tv_phone);
        TextView tvAddress = baseViewHolder.getView(R.id.tv_address);
        TextView tvDefault = baseViewHolder.getView(R.id.tv_fakecb_default);
        // Click registration happens before the null check, so a row bound with a null entity
        // still forwards taps on these three views.
        baseViewHolder.addOnClickListener(R.id.tv_delete);
        baseViewHolder.addOnClickListener(R.id.tv_edit);
        baseViewHolder.addOnClickListener(R.id.tv_fakecb_default);

        if(entity != null){

            tvName.setText(entity.getContact());
            tvPhone.setText(entity.getTelephone());
            tvAddress.setText(StringUtils.concat(entity.getProvince(),entity.getCity(),entity.getDistrict(),entity.getAddress()));

            // Only a flag of exactly 1 counts as the default address; 0, 2 or any other value gets
            // the not-default icon.
            if(entity.getFlag() == 1){
                if(defaultIcon == null){
                    defaultIcon = ContextCompat.getDrawable(mContext, R.mipmap.me_shipping_address_default);
                }
                // The icon goes at the start side at its intrinsic size, and the other three sides
                // are cleared.
                tvDefault.setCompoundDrawablesWithIntrinsicBounds(defaultIcon,null,null,null);
            }else{
                if(noDefaultIcon == null){
                    noDefaultIcon = ContextCompat.getDrawable(mContext, R.mipmap.me_shipping_address_no_default);
                }
                tvDefault.setCompoundDrawablesWithIntrinsicBounds(noDefaultIcon,null,null,null);
            }

        }
    }
}
