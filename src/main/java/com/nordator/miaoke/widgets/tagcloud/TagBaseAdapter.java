package com.nordator.miaoke.widgets.tagcloud;

import android.content.Context;

import com.nordator.miaoke.entities.ProjectGoodsEntity;

import java.util.List;

/** SKU tags of the order popup: the SKU name, chosen when the SKU is selected. */
public class TagBaseAdapter extends TagCloudAdapter<ProjectGoodsEntity> {

    public TagBaseAdapter(Context context, List<ProjectGoodsEntity> data) {
        super(context, data);
    }

    @Override
    protected String getLabel(ProjectGoodsEntity item) {
        return item.getName();
    }

    @Override
    protected boolean isChecked(ProjectGoodsEntity item) {
        return item.isSelect();
    }
}
