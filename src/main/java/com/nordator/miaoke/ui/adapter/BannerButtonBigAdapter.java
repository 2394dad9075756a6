/*
 * Same binding as the small banner button adapter, but into the `item_banner_button_big` layout:
 * the image comes from the media URL and the title from the content entity's name.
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

public class BannerButtonBigAdapter extends BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> {
    public BannerButtonBigAdapter(List<BannerKeyEntity> data) {
        super(R.layout.item_banner_button_big,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BannerKeyEntity item) {
        // Null items are skipped, so their icon and title are not written.
        if (item!=null){
            ImageView iv_top = (ImageView) baseViewHolder.getView(R.id.iv_top);
            TextView tv_title = (TextView) baseViewHolder.getView(R.id.tv_title);
            ImageUtils.loadImage(iv_top,item.getMedia());
            tv_title.setText(item.getContentEntity().getName());
        }
    }
}
