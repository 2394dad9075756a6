/*
 * Centred list picker with the same flow as PickerDialog: options in a ListView backed by mList,
 * taps reported with item and position to its own PickerItemListener, then the popup closes. It
 * leaves the host window's alpha and dim flags alone. Tapping the fl_pop_blank area dismisses it.
 */
package com.nordator.miaoke.widgets.alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordator.miaoke.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerDialogCenter extends BasePopup implements AdapterView.OnItemClickListener {
    private final ArrayAdapter<CharSequence> mAdapter;
    private final List<CharSequence> mList = new ArrayList<CharSequence>();
    private final PickerItemListener mOnItemClick;

    public PickerDialogCenter(Context context, boolean fullScreen, PickerItemListener clickListener, CharSequence... data) {
        mOnItemClick = clickListener;
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pop_picker_center, null);
        View blankView = contentView.findViewById(R.id.fl_pop_blank);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView options = contentView.findViewById(R.id.lv_options);
        // fullScreen true gives content height over a fully transparent background; false gives
        // full height over light translucent black (alpha 0x33, 20%).
        createWindow(contentView, LayoutParams.MATCH_PARENT, fullScreen ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, fullScreen ? 0x0 : 0x33000000, true, true);
        mAdapter = new ArrayAdapter<CharSequence>(context, R.layout.pop_picker_item, R.id.tv_options, mList);
        options.setAdapter(mAdapter);
        options.setOnItemClickListener(this);
        setData(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An out-of-range position or a null listener skips the callback, but the popup is still
        // dismissed.
        if (mOnItemClick != null && position >= 0 && position < mList.size()) {
            CharSequence item = mList.get(position);
            mOnItemClick.onItemSelected(item, position);
        }
        dismiss();
    }

    public void setData(CharSequence... data) {
        // Null or empty data keeps the current options.
        if (data != null && data.length > 0) {
            mList.clear();
            mList.addAll(Arrays.asList(data));
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setData(List<? extends CharSequence> data) {
        // An empty list clears the options; null is ignored.
        if (data != null) {
            mList.clear();
            mList.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface PickerItemListener {
        void onItemSelected(CharSequence value, int position);
    }
}
