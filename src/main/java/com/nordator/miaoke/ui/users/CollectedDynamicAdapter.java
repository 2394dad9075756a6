/*
 * Shows a user's favourited posts, choosing one of two swipe layouts per row: the normal one when
 * the entity's discover object is present, otherwise a placeholder saying the publisher deleted
 * the content. Normal rows are bound by UserDynamicAdapter's convert; placeholder rows only get
 * their notice text and a long-click target.
 */
package com.nordator.miaoke.ui.users;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.FavoriteDynamicEntity;
import com.nordator.miaoke.ui.dynamic.adapterts.UserDynamicAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;

import java.util.List;

public class CollectedDynamicAdapter extends UserDynamicAdapter<FavoriteDynamicEntity> {

    public CollectedDynamicAdapter(List<FavoriteDynamicEntity> data) {
        super(data);
        // The layout resource id doubles as the view type, which is why each id is registered to
        // itself and convert compares getItemViewType with R.layout ids.
        MultiTypeDelegate<FavoriteDynamicEntity> mtd = new MultiTypeDelegate<FavoriteDynamicEntity>() {
            @Override
            protected int getItemType(FavoriteDynamicEntity entity) {
                if (entity != null && entity.getDiscover() != null ) {
                    return R.layout.item_swipe_user_collect;

                } else {
                    return R.layout.item_swipe_plant_collect_two;
                }
            }
        };
        mtd.registerItemType(R.layout.item_swipe_user_collect, R.layout.item_swipe_user_collect).
                registerItemType(R.layout.item_swipe_plant_collect_two, R.layout.item_swipe_plant_collect_two);
        setMultiTypeDelegate(mtd);

    }

    @Override
    protected void convert(BaseViewHolder holder, FavoriteDynamicEntity item) {
        // The swipe delete button is wired on both row types, so a deleted post can still be
        // removed from favourites.
        holder.addOnClickListener(R.id.swipe_delete);
        if (holder.getItemViewType() == R.layout.item_swipe_user_collect) {
            holder.addOnClickListener(R.id.ll_item_layout);
            holder.setVisible(R.id.iv_report_delete, false);
            super.convert(holder,item);
        } else {
            holder.addOnLongClickListener(R.id.ll_detele);
            holder.setText(R.id.item_tv_deleted, "该内容已被发布者删除");
        }
    }
}
