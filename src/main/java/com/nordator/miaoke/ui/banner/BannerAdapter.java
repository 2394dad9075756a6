/*
 * Shows a list of banner entities where each entity's style decides its row layout. The layout id
 * from BannerViewBinder.getLayoutId is used as the view type, and BannerViewBinder registers those
 * types on the delegate. Each bind creates a fresh BannerViewBinder, which fills the holder.
 */
package com.nordator.miaoke.ui.banner;

import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;

import java.util.List;

/**
 * 页面模块适配器
 */

public class BannerAdapter extends BaseQuickAdapter<BannerEntity, BaseViewHolder> {

    public BannerAdapter(List<BannerEntity> data) {
        super(data);

        // Entities with the same style share one view type, so their views are recycled between
        // each other.
        MultiTypeDelegate<BannerEntity> multiTypeDelegate = new MultiTypeDelegate<BannerEntity>() {
            @Override
            protected int getItemType(BannerEntity entity) {
                return BannerViewBinder.getLayoutId(entity.getStyle());
            }
        };
        // Types must be registered before the delegate is attached, so every style has a layout to
        // inflate.
        BannerViewBinder.registerItemTypes(multiTypeDelegate);
        setMultiTypeDelegate(multiTypeDelegate);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BannerEntity entity) {
        new BannerViewBinder(viewHolder).bindBanner(mContext, entity);
    }
}
