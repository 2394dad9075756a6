/*
 * Shows a clear icon on the right while the field holds text, and empties the field when that icon
 * is tapped. Each constructor runs initEditText, whose TextWatcher refreshes the icon on every
 * change and passes the change to the doPatternEdit hook that subclasses use to reformat. If
 * enableEmoji was set, the watcher also deletes an emoji-like character just before the cursor.
 */
package com.telvirex.library.widgets.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nordator.miaoke.R;

public class BaseClearEditText extends AppCompatEditText {
	private Drawable dRight;
	private Rect rBounds;

	private final String TAG = "BaseClearEditText";

	/**
	 * Toggled in onTextChanged so that when doPatternEdit calls setText, the nested change event
	 * only resets the flag instead of formatting again and recursing.
	 */
	private boolean isOnEdtiChange = false;
	private boolean enableEmoji = false;
	private boolean enableClear = true;


	public BaseClearEditText(Context context) {
		super(context);
		initEditText();
	}

	public void enableEmoji(boolean enable) {
		enableEmoji = enable;
	}

	public void enableRightClear(boolean enable) {
		enableClear = enable;
	}

	@Override  
	protected void finalize() throws Throwable {  
		super.finalize();

		dRight = null;
		rBounds = null;
	}  

	/**
	 * @return 获取不带空格的数据文本数据
	 */
	public String getRawText() {
		return getText().toString().trim();
	}
	protected void initEditText() {
		dRight = getResources().getDrawable(R.drawable.clear_icon);
		// 设置初始图片
		setEditTextDrawable(getText().toString());

		this.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

				// Position of the character just before the cursor, normally the one just typed;
				// it is -1 when the cursor is at the start, which the check below skips.
				int index = getSelectionStart() - 1;
				if (enableEmoji && index >= 0) {
					char currentChar = getText().charAt(index);
					if (isEmojiCharacter(currentChar)) {
						getText().delete(index, index+1);
					}

				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 设置图片
				setEditTextDrawable(s.toString());

				if (isOnEdtiChange) {
					isOnEdtiChange = false;
				} else {
					isOnEdtiChange = true;
					doPatternEdit(s, start, before, count);
				}

			}

		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (enableClear && dRight != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				rBounds = dRight.getBounds();
				// The tap clears the field when x lies to the right of the width minus the right
				// padding minus 1.3 icon widths, e.g. 400 - 10 - 1.3*40 = 338, and the text is not
				// empty.
				int x = (int) event.getX();
				// 可点击的区域大小模拟为删除图片大小的1.3倍
				if (x > getWidth() - getPaddingRight() - rBounds.width() * 1.3 && getText().toString().length() > 0) {
					this.setText("");
					event.setAction(MotionEvent.ACTION_CANCEL);// 防止错误
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// With clearing disabled, the right drawable is dropped whatever the caller passed, so the
		// icon never appears.
		if (!enableClear || right == null) {
			right = null;
		} else {
			dRight = right;
			// Bounds must be set for setCompoundDrawables to draw the icon; the intrinsic width
			// and minimum height are used.
			dRight.setBounds(0, 0, dRight.getIntrinsicWidth(), dRight.getMinimumHeight());
		}
		super.setCompoundDrawables(left, top, right, bottom);

	}

	/** 根据输入框输入值的长度决定是否显示删除图片 **/
	protected void setEditTextDrawable(String text) {
		if (text.length() == 0) {
			setCompoundDrawables(null, null, null, null);
		} else {
			setCompoundDrawables(null, null, dRight, null);
		}
	}

	public void setRightClearBtn(Drawable rightClearBtn) {
		this.dRight = rightClearBtn;
	}

	public BaseClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEditText();
	}

	public BaseClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditText();
	}


	protected void doPatternEdit(CharSequence s,int start, int before, int count){
	}

	/**
	 * 判断是否为表情符号
	 * @param codePoint 输入内容
	 * @return 是否为表情符号
	 */
	public static boolean isEmojiCharacter(char codePoint) {
		// Returns true for any char outside the listed ranges, so control characters other than
		// tab, LF and CR, surrogate halves 0xD800–0xDFFF, and 0xFFFE–0xFFFF all count as emoji.
		return !((codePoint == 0x0) ||
				(codePoint == 0x9) ||
				(codePoint == 0xA) ||
				(codePoint == 0xD) ||
				((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
				((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
				((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}
}
