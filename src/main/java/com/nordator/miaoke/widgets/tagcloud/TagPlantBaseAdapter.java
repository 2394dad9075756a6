/*
 * Planting option tags: each tag shows the TagItem's name and shows as chosen when the item's
 * isSelected() returns true, as read in getView.
 */
package com.nordator.miaoke.widgets.tagcloud;

import android.app.Activity;

import com.nordator.miaoke.ui.discover.ProjectOrderNewActivity;

import java.util.List;

/** Planting option tags of the order screen: the option name, chosen when selected. */
public class TagPlantBaseAdapter extends TagCloudAdapter<ProjectOrderNewActivity.TagItem> {

    public TagPlantBaseAdapter(Activity context, List<ProjectOrderNewActivity.TagItem> data) {
        super(context, data);
    }

    @Override
    protected String getLabel(ProjectOrderNewActivity.TagItem item) {
        return item.getName();
    }

    @Override
    protected boolean isChecked(ProjectOrderNewActivity.TagItem item) {
        return item.isSelected();
    }
}
