/*
 * Shows each tag as its key text beside an image loaded from the tag's image URL. A null entry
 * leaves the recycled row unchanged.
 */
package com.nordator.miaoke.ui.adapter;

import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.TagsBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.riv.RoundedImageView;

public class PlantTagAdapter extends BaseQuickAdapter<TagsBean, BaseViewHolder> {

    /**
     * The constructor is protected, so only this package or subclasses create it. It passes 0 as
     * the layout resource id.
     */
    protected PlantTagAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagsBean entity) {
        if (entity != null) {

            TextView tv_tag = helper.getView(R.id.tv_tag);
            RoundedImageView iv_tag = helper.getView(R.id.iv_tag);

            String imageUrl = entity.getImage();

            tv_tag.setText(entity.getKey());
            ImageUtils.loadImage(iv_tag, imageUrl);
        }

    }
}
