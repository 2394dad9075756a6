/*
 * Backs the tag adapters with their own list of items. A subclass supplies a tag's text through
 * getLabel and its chosen state through isChecked. getView applies one of two looks, chosen or not
 * chosen, to the tag_btn text of item_tag_cloud.
 */
package com.nordator.miaoke.widgets.tagcloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordator.miaoke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the tag adapters: a copy of the caller's list (refreshed by
 * notifyDataSetChanged(List)), one rounded tag per item, green with white text when the item is
 * chosen, grey otherwise.
 */
public abstract class TagCloudAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    /**
     * This is a copy, so later changes to the caller's list show only after
     * notifyDataSetChanged(List).
     */
    protected final List<T> mList = new ArrayList<>();

    protected TagCloudAdapter(Context context, List<T> data) {
        mContext = context;
        if (data != null) {
            mList.addAll(data);
        }
    }

    /** The tag's text. */
    protected abstract String getLabel(T item);

    /** Whether the tag shows as chosen. */
    protected boolean isChecked(T item) {
        // Subclasses that do not override this always show grey tags.
        return false;
    }

    public void notifyDataSetChanged(List<T> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is inflated only when no view is passed in; TagCloudLayout always passes
            // null.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_cloud, parent, false);
        }
        TextView tagText = (TextView) convertView.findViewById(R.id.tag_btn);
        T item = getItem(position);
        // A null item shows empty text and counts as not chosen.
        tagText.setText(item == null ? "" : getLabel(item));
        boolean checked = item != null && isChecked(item);
        tagText.setBackgroundResource(checked ? R.drawable.green_round_r40 : R.drawable.gray_round_r40);
        tagText.setTextColor(mContext.getResources().getColor(checked ? R.color.color_white : R.color.color_323232));
        return convertView;
    }
}
