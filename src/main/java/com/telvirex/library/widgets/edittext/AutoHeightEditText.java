/*
 * On each key release, estimates how many lines the text needs from its measured width and sets
 * that line count, so the box grows with its content.
 */
package com.telvirex.library.widgets.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class AutoHeightEditText extends BaseClearEditText {

	private final String TAG = "AutoHeightEditText";

	public AutoHeightEditText(Context context) {
		super(context);
	}
	// 添加了内容后输入框自动撑大
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// The measured width is cast to int before the integer division, so a 450px text in a
		// 200px view gives 450/200 = 2, plus 1, for 3 lines.
		int lines = (int)getPaint().measureText(getText().toString()) /getWidth() + 1;

		getEllipsize();
		setLines(lines);
		return super.onKeyUp(keyCode, event);
	}
	
	public AutoHeightEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoHeightEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
