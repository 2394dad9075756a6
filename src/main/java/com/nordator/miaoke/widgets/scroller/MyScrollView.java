/*
 * A ScrollView that forwards each scroll position change to one optional listener. onScrollChanged
 * first lets ScrollView do its own handling, then passes the new and old horizontal and vertical
 * offsets unchanged to the listener last given to setOnScrollChangedListener.
 */
package com.nordator.miaoke.widgets.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	//定义监听接口
	public interface OnScrollChangedListener {
		void onScrolled(int l, int t, int oldL, int oldT);
	}

	private OnScrollChangedListener mOnScrollChangedListener = null;

	@Override
	protected void onScrollChanged(int l, int t, int oldL, int oldT) {
		super.onScrollChanged(l, t, oldL, oldT);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrolled(l, t, oldL, oldT);
		}
	}


	/**
	 * Only one listener is kept, so each call replaces the previous one; passing null stops
	 * forwarding.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener  l) {
		mOnScrollChangedListener = l;
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

}
