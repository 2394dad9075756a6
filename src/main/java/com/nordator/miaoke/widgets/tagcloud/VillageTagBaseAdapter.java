/*
 * Search keyword tags: a tag shows the bean's key, and since isChecked is not overridden every tag
 * stays in the grey look.
 */
package com.nordator.miaoke.widgets.tagcloud;

import android.content.Context;

import com.nordator.miaoke.entities.TagsBean;

import java.util.List;

/** Search tags (history and recommended keywords): the keyword. */
public class VillageTagBaseAdapter extends TagCloudAdapter<TagsBean> {

    public VillageTagBaseAdapter(Context context, List<TagsBean> data) {
        super(context, data);
    }

    @Override
    protected String getLabel(TagsBean item) {
        return item.getKey();
    }
}
