/*
 * Binds banner key entities to the item_single12_child layout: media goes into the image and the
 * title into the text view. The image tap is registered as a child click. setItemMargins puts x20
 * between items and insets the first one by x28.
 */
package com.nordator.miaoke.ui.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.BannerKeyEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 2图样式
 */

public class Single12InBannerAdapter extends BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> {

    public Single12InBannerAdapter(List<BannerKeyEntity> data) {
        super(data);

        mLayoutResId = R.layout.item_single12_child;
    }

    /**
     * The switch has only a default branch, so each position gets an x20 right margin. The left
     * margin is set only at position 0 and reset to 0 elsewhere, because recycled params would
     * otherwise keep the inset.
     */
    private void setItemMargins(View llbg, int position, int left) {

        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) llbg.getLayoutParams();

        if (lp == null) {
            // Wrap-content params are created when the container has none, so margins can still be
            // applied.
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        switch (position) {
            default:
                lp.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x20);
                lp.leftMargin = (position == 0 ? left : 0);
                break;
        }

        llbg.setLayoutParams(lp);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerKeyEntity item) {
        // The click is registered before the null check, so it is set up even when nothing is
        // bound.
        helper.addOnClickListener(R.id.iv_image);
        ImageView ivHead = helper.getView(R.id.iv_image);
        RelativeLayout llbg = helper.getView(R.id.rlbg);
        TextView tvName = helper.getView(R.id.tv_title);
        // Margins, image and title are set only when the image view and the item both exist.
        // Otherwise the row keeps whatever it showed before.
        if (ivHead != null && item != null) {
            // Example: position 0 gets left x28 and right x20; position 1 gets left 0 and right
            // x20.
            setItemMargins(llbg, helper.getAdapterPosition(), mContext.getResources().getDimensionPixelOffset(R.dimen.x28));
            ImageUtils.loadImage(ivHead, item.getMedia());
            tvName.setText(item.getTitle());
        }
    }
}
