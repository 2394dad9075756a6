/*
 * Binds banner key entities to the item_single13_child layout with the same steps as the two-image
 * style. Media is loaded into the image, the title is set, and the image tap is registered as a
 * child click. setItemMargins gives every item an x20 right gap and insets only the first item, by
 * x28.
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
 * 3图样式
 */

public class Single13InBannerAdapter extends BaseQuickAdapter<BannerKeyEntity, BaseViewHolder> {

    public Single13InBannerAdapter(List<BannerKeyEntity> data) {
        super(data);

        mLayoutResId = R.layout.item_single13_child;
    }

    /**
     * Only the default branch exists, so each position gets the x20 right margin. The left margin
     * is the given value at position 0 and 0 elsewhere, which clears any inset left on a recycled
     * view.
     */
    private void setItemMargins(View llbg, int position, int left) {

        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) llbg.getLayoutParams();

        if (lp == null) {
            // When the container has no params, wrap-content ones are created so the margins have
            // somewhere to go.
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
        // Registered for each bind, before the null check below.
        helper.addOnClickListener(R.id.iv_image);
        ImageView ivHead = helper.getView(R.id.iv_image);
        // Here tvTitle is the title text, and rl is the container whose margins are set.
        TextView tvTitle = helper.getView(R.id.tv_title);
        RelativeLayout rl = helper.getView(R.id.rlbg);
        // Binding is skipped when the image view or the item is missing. A recycled row then keeps
        // its earlier image and title.
        if (ivHead != null && item != null) {
            // The x28 inset matches the other banner child adapters. Example: position 0 gets left
            // x28 and right x20; position 3 gets left 0 and right x20.
            setItemMargins(rl, helper.getAdapterPosition(), mContext.getResources().getDimensionPixelOffset(R.dimen.x28));
            ImageUtils.loadImage(ivHead, item.getMedia());
            tvTitle.setText(item.getTitle());
        }
    }
}
