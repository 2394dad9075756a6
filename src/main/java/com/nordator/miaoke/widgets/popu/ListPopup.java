/*
 * Vertically sliding single-choice list of strings, with a tx_2 view that only dismisses. The
 * caller's ArrayList is held by reference and backs LybAdapter directly, so notifyData rewrites
 * that same list in place and refreshes the rows. Picking a row reports its text and position to
 * OnItemSelectListener, if one is set, and then always closes the popup.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordator.miaoke.R;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class ListPopup extends BasePopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    /**
     * The caller's list itself, not a copy: changes made here through notifyData are visible to
     * the caller, and changes made by the caller show up after the next refresh.
     */
    private ArrayList<String> list;
    private LybAdapter adapter;
    private OnItemSelectListener onItemClick;

    public ListPopup(Context context, ArrayList<String> list, OnItemSelectListener onItemClick) {
        super(context);
        this.context = context;
        this.list = list;
        this.onItemClick = onItemClick;
        setAutoLocatePopup(true);
        bindEvent();
    }

    private void bindEvent() {
        View tv_2 = findViewById(R.id.tx_2);
        tv_2.setOnClickListener(this);
        ListView lv = (WrapContentListView) findViewById(R.id.lv_list);
        adapter = new LybAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

    }


    /**
     * Clears before copying, so passing in the very list this popup already holds leaves it empty.
     */
    public void notifyData(ArrayList<String> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_2:
                dismiss();
                break;
        }

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_list);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    public interface OnItemSelectListener {
        void onItemSelected(String name, int position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is optional, and positions outside the list are ignored rather than
        // reported.
        if (onItemClick != null) {
            if (position >= 0 && position < list.size()) {
                String item = list.get(position);
                onItemClick.onItemSelected(item, position);
            }
        }
        // Dismisses after every item click, whether or not anything was reported.
        dismiss();
    }

    private class LybAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;

            // A recycled row reuses the TextView cached in its tag instead of looking it up again.
            if (convertView == null) {
                holder = new ItemViewHolder();
                // Inflating with a null parent means the item root's XML layout params are not
                // resolved against the ListView.
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_1);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            if (list.size() > 0) {
                holder.label.setText(list.get(position));
            }
            return convertView;
        }

        class ItemViewHolder {
            TextView label;
        }
    }


}
