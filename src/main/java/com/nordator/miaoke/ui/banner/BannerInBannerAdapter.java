/*
 * Binds banner key entities to the item_banner_single_3_image child layout. Each item's media is
 * loaded into its image, and the image tap is registered as a child click. setItemMargins spaces
 * the items so the first one is inset from the left edge.
 */
package com.nordator.miaoke.ui.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.BannerKeyEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 3图样式
 */

public class BannerInBannerAdapter extends BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> {

    public BannerInBannerAdapter(List<BannerKeyEntity> data) {
        super(data);

        mLayoutResId = R.layout.item_banner_single_3_image;
    }

    /**
     * The switch has only a default branch, so every position gets an x14 right margin. Only
     * position 0 gets the given left margin, and all others get 0. Example: at position 0 with
     * left = x28, the item has left x28 and right x14; at position 2 it has left 0 and right x14.
     */
    private void setItemMargins(View llbg, int position, int left) {

        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) llbg.getLayoutParams();

        // Falls back to wrap-content params when the view has none, so margins can still be set.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        switch (position) {
            default:
                lp.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x14);
                lp.leftMargin = (position == 0 ? left : 0);
                break;
        }

        llbg.setLayoutParams(lp);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerKeyEntity item) {
        // Registered even when the item or image is null, before the check below.
        helper.addOnClickListener(R.id.iv_image);
        ImageView ivHead = helper.getView(R.id.iv_image);
        RelativeLayout llbg = helper.getView(R.id.llbg);
        if (ivHead != null && item != null) {
            // x28 is the inset for the first item only; the adapter position picks which item that
            // is.
            setItemMargins(llbg, helper.getAdapterPosition(), mContext.getResources().getDimensionPixelOffset(R.dimen.x28));
            ImageUtils.loadImage(ivHead, item.getMedia());
        }
    }
}
