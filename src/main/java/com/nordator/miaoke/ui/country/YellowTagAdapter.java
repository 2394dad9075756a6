/*
 * Shows a list of strings as tag labels, each in a reused TextView with a fixed background and
 * text colour. It keeps its own copy of the strings, filled by the constructor and replaced by
 * notifyDataSetChanged(List), which then refreshes the view.
 */
package com.nordator.miaoke.ui.country;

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
 * @ClassName: YellowTagAdapter
 * @Description: tagview适配器
 */
public class YellowTagAdapter extends BaseAdapter {

    /**
     * Holds a copy, so later changes to the caller's list show only after
     * notifyDataSetChanged(List).
     */
    private List<String> mList = new ArrayList<>();
    private Context mContext;

    public YellowTagAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        mList.clear();
        mList.addAll(data);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //复用convertView
        ViewHolder holder;
        // A row is inflated only when there is none to recycle; its TextView is kept in the tag so
        // that reuse skips findViewById.
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tagview2, null);
            //新建ViewHolder
            holder = new ViewHolder();
            holder.tagText = convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置标签文字
        String singleTag = getItem(position);
        // A null entry sets nothing, so a recycled row keeps the text it showed before.
        if (singleTag != null) {
            holder.tagText.setText(singleTag);
            holder.tagText.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f5fff7_r8));
            holder.tagText.setTextColor(mContext.getResources().getColor(R.color.color_main));
        }
        return convertView;
    }


    static class ViewHolder {
        TextView tagText;
    }


    public void notifyDataSetChanged(List<String> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

}
