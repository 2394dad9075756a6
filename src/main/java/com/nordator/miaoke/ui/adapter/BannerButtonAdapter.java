/*
 * Shows each banner key in the `item_banner_button` layout, with an image loaded from the entry's
 * media URL and a title from its content entity's name.
 */
package com.nordator.miaoke.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.BannerKeyEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class BannerButtonAdapter extends BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> {
    public BannerButtonAdapter(List<BannerKeyEntity> data) {
        super(R.layout.item_banner_button,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BannerKeyEntity item) {
        // A null item leaves the row's icon and title as they already were.
        if (item!=null){
            ImageView iv_top = (ImageView) baseViewHolder.getView(R.id.iv_top);
            TextView tv_title = (TextView) baseViewHolder.getView(R.id.tv_title);
            ImageUtils.loadImage(iv_top,item.getMedia());
            tv_title.setText(item.getContentEntity().getName());
        }
    }
}
