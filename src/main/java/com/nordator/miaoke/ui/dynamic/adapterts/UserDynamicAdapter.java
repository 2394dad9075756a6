/*
 * Shows a user's posts by passing each row to a DiscoverItemBinder held as a
 * DynamicActionListener, which does all the binding. The adapter adds a flag that hides the first
 * row's spacing, and forwards auto-play and release calls to that delegate.
 */
package com.nordator.miaoke.ui.dynamic.adapterts;

import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.listeners.DynamicActionListener;
import com.nordator.miaoke.discover.item.DiscoverItemBinder;
import com.nordator.miaoke.entities.IDynamicEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 用户页动态
 */
public class UserDynamicAdapter<D extends IDynamicEntity> extends BaseQuickAdapter<D, BaseViewHolder> {

    /**
     * Read only by getSpaceVisibility below, so a change affects rows bound afterwards.
     */
    private boolean hideFirstItem = false; // 隐藏首项分割线

    // 动态UI
    private final DynamicActionListener dynamicDelegate = new DiscoverItemBinder() {
        // Spacing is GONE at position 0 only while hideFirstItem is true; every other position
        // stays VISIBLE.
        @Override
        public int getSpaceVisibility(int position) {
            return hideFirstItem && position == 0 ? View.GONE : View.VISIBLE;
        }
    };

    public UserDynamicAdapter(List<D> data) {
        // Defaults the row layout to item_user_dynamic.
        this(R.layout.item_user_dynamic, data);
    }

    /**
     * Forwards to the delegate's onRefresh.
     */
    public void release() {
        dynamicDelegate.onRefresh();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final D item) {
        // The whole row is bound by the delegate, which receives this adapter and null as its last
        // argument.
        dynamicDelegate.onDynamicAction(mContext, this, helper, item, null);
    }

    public void setHideFirstItem(boolean hideFirstItem) {
        this.hideFirstItem = hideFirstItem;
    }

    public void setAutoPlay(boolean isAutoPlay){

        // Forwards the auto-play flag to the delegate's setLoading.
        dynamicDelegate.setLoading(isAutoPlay);

    }

    public UserDynamicAdapter(int layoutResId, List<D> data) {
        super(layoutResId, data);
    }

}
