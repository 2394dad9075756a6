/*
 * Topic tags: a key such as "spring" is shown as "#spring#", and a tag is chosen when its bean's
 * isSelect() is true.
 */
package com.nordator.miaoke.widgets.tagcloud;

import android.app.Activity;

import com.nordator.miaoke.entities.TagsBean;

import java.util.List;

/** Topic tags of a new post: "#topic#", chosen when selected. */
public class TagTalkBaseAdapter extends TagCloudAdapter<TagsBean> {

    public TagTalkBaseAdapter(Activity context, List<TagsBean> data) {
        super(context, data);
    }

    @Override
    protected String getLabel(TagsBean item) {
        return "#" + item.getKey() + "#";
    }

    @Override
    protected boolean isChecked(TagsBean item) {
        return item.isSelect();
    }
}
