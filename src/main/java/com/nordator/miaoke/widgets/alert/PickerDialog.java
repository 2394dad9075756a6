/*
 * Bottom list picker that shows CharSequence options in a ListView and reports the tapped item and
 * its position to a PickerItemListener. On construction it dims the host Activity's window unless
 * the host is ShowImageActivity. The cancel button, the blank area and an item tap each dismiss
 * the picker and restore the window to full opacity. The adapter reads mList directly, so every
 * change to the list is followed by notifyDataSetChanged.
 */
package com.nordator.miaoke.widgets.alert;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.common.ShowImageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerDialog extends BasePopup implements AdapterView.OnItemClickListener
{
	private final ArrayAdapter<CharSequence> mAdapter;
	/**
	 * The adapter's backing list; it is edited in place and never replaced, so the adapter always
	 * sees the current contents.
	 */
	private final List<CharSequence>         mList        = new ArrayList<>();
	private final PickerItemListener         mOnItemClick;
	Activity                                 mContext;

	public PickerDialog(Activity context, boolean dim, PickerItemListener clickListener, CharSequence... data)
	{
		mOnItemClick = clickListener;
		mContext = context;
		View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pop_picker, null);
		TextView cancel = contentView.findViewById(R.id.tv_pop_cancel);
		ListView options = contentView.findViewById(R.id.lv_options);
		// When dim is true the popup background is fully transparent (0); when it is false the
		// background is translucent black.
		createWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, dim ? 0 : 0x90000000, true, true);
		mAdapter = new ArrayAdapter<CharSequence>(context, R.layout.pop_picker_item, R.id.tv_options, mList);
		options.setAdapter(mAdapter);
		options.setOnItemClickListener(this);
		View.OnClickListener dismiss = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				// Restores alpha 1.0 and clears the dim flag whether or not the constructor
				// applied them.
				WindowManager.LayoutParams attr = mContext.getWindow().getAttributes();
				attr.alpha = 1.0f;
				mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				mContext.getWindow().setAttributes(attr);
			}
		};
		cancel.setOnClickListener(dismiss);
		View blankView = contentView.findViewById(R.id.v_pop_blank);
		// Replaces the plain dismiss listener that createWindow attached to this view, so a
		// blank-area tap also restores the host window.
		blankView.setOnClickListener(dismiss);
		// Dim the host activity while the picker is shown, except over the image viewer
		if (!(mContext instanceof ShowImageActivity))
		{
			WindowManager.LayoutParams attr = mContext.getWindow().getAttributes();
			attr.alpha = 0.6f;
			mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			mContext.getWindow().setAttributes(attr);
		}
		// Runs last, after the adapter exists; null or empty varargs leave the list empty.
		setData(data);
	}

	public void addData(CharSequence item)
	{
		mList.add(item);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The bounds check and the null check skip only the callback; the popup is dismissed and
		// the window restored in every case.
		if (mOnItemClick != null && position >= 0 && position < mList.size())
		{
			CharSequence item = mList.get(position);
			mOnItemClick.onItemSelected(item, position);
		}
		dismiss();
		WindowManager.LayoutParams attr = mContext.getWindow().getAttributes();
		attr.alpha = 1f;
		mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mContext.getWindow().setAttributes(attr);
	}

	public void removeData(CharSequence item)
	{
		mList.remove(item);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * An int argument selects this position overload rather than remove(Object); an out-of-range
	 * position throws IndexOutOfBoundsException.
	 */
	public void removeData(int position)
	{
		mList.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	public void setData(CharSequence... data)
	{
		// Null or zero items leave the current list untouched, so calling setData() with no
		// arguments does not clear it.
		if (data != null && data.length > 0)
		{
			mList.clear();
			mList.addAll(Arrays.asList(data));
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setData(List<? extends CharSequence> data)
	{
		// Unlike the varargs form, an empty list does clear the options; only null is ignored.
		if (data != null)
		{
			mList.clear();
			mList.addAll(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public Dismissible showAtLocation(View parent)
	{
		return showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Overridden so that tagged shows also default to the bottom instead of BasePopup's centre.
	 */
	@Override
	public Dismissible showAtLocationWithTag(View parent, Object tag)
	{
		setTag(tag);
		return showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public Dismissible showAtLocationWithTag(View parent, Object tag, int gravity, int x, int y)
	{
		setTag(tag);
		return showAtLocation(parent, gravity, x, y);
	}

	public interface PickerItemListener
	{
		void onItemSelected(CharSequence value, int position);
	}
}
