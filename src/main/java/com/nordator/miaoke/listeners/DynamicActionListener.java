/*
 * Lets a list hand item actions to a handler together with the adapter, view holder, entity and an
 * action string, and carries loading-state and refresh callbacks.
 */
package com.nordator.miaoke.listeners;

import android.content.Context;

import com.nordator.miaoke.entities.IDynamicEntity;
import com.nordator.miaokecore.bases.ResultListener;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

public interface DynamicActionListener extends ResultListener {

    /**
     * 动态列表条目回调
     *
     * @param context 上下文
     * @param entity  实体类
     */
    void onDynamicAction(Context context, BaseQuickAdapter adapter, BaseViewHolder holder,
                         IDynamicEntity entity, String action);

    void setLoading(boolean isLoading);

    void onRefresh();
}
