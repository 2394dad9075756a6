package com.nordator.miaokecore.recyclerview.adapter.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Gives each item of a {@link com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter} a view
 * type, and each view type its row layout.
 */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    protected abstract int getItemType(T item);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data == null || position < 0 || position >= data.size() ? null : data.get(position);
        return getItemType(item);
    }

    /** Layout of the view type; an unregistered type is an error in the adapter's set-up. */
    public final int getLayoutId(int viewType) {
        int layout = layouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalArgumentException("No layout registered for item type " + viewType);
        }
        return layout;
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
