/*
 * Shows a text block cut to a set number of lines, with a tappable label below it that switches
 * between the cut text and the full text. The inner view stacks two text views built from the same
 * attributes at the same origin: a frame view limited by setMaxLines and a real view without that
 * limit. It keeps exactly one of them visible. Attributes are read once in init and pushed to the
 * inner view and the label. After attach, every layout change checks whether the frame view is at
 * least as tall as the real one and hides the label in that case.
 */
package com.nordator.miaoke.widgets.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.StyleableAttrIds;
import com.nordator.miaoke.commons.CommonUtils;

/**
 * 可折叠的
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

  /**
   * Both children are measured and laid out on every pass, whatever their visibility, so the
   * hidden one still has a height that the outer view can compare against the shown one.
   */
  private static class TwoText extends ViewGroup {
    private final TextView mRealTextView;// 实际实例
    private final TextView mFrameTextView;// 截取前几行的实例
    private boolean mCollapsed = false;

    private TwoText(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Both children take the attributes passed to the outer view, so any TextView attributes in
      // the layout tag style them alike; only the frame view later gets a line limit.
      mRealTextView = new TextView(context, attrs);
      mFrameTextView = new TextView(context, attrs);
      // Runs while mCollapsed is false, so the frame view starts visible, the real view starts
      // gone, and the flag then reads true.
      this.expand();
      this.addView(mFrameTextView);
      this.addView(mRealTextView);
    }

    /**
     * Sets visibility from the current flag and then flips it. After every call, mCollapsed is true
     * exactly when the frame view is the visible one.
     */
    private void expand() {
      if (mCollapsed) {
        mFrameTextView.setVisibility(GONE);
        mRealTextView.setVisibility(VISIBLE);
      } else {
        mFrameTextView.setVisibility(VISIBLE);
        mRealTextView.setVisibility(GONE);
      }
      mCollapsed = !mCollapsed;
    }

    private int getFrameHeight() {
      return mFrameTextView.getHeight();
    }

    /**
     * Reads from whichever child is visible; -1 means neither is, a state that expand alone never
     * leaves behind.
     */
    private int getLineHeight() {
      if (mFrameTextView.getVisibility() == VISIBLE) {
        return CommonUtils.getRealLineHeight(mFrameTextView);
      } else if (mRealTextView.getVisibility() == VISIBLE) {
        return CommonUtils.getRealLineHeight(mRealTextView);
      } else {
        return -1;
      }
    }

    private int getRealHeight() {
      return mRealTextView.getHeight();
    }

    /**
     * Same visible-child rule as getLineHeight, so the selection reported is that of the text the
     * user currently sees.
     */
    private int getSelectionEnd() {
      if (mFrameTextView.getVisibility() == VISIBLE) {
        return mFrameTextView.getSelectionEnd();
      } else if (mRealTextView.getVisibility() == VISIBLE) {
        return mRealTextView.getSelectionEnd();
      } else {
        return -1;
      }
    }

    private int getSelectionStart() {
      if (mFrameTextView.getVisibility() == VISIBLE) {
        return mFrameTextView.getSelectionStart();
      } else if (mRealTextView.getVisibility() == VISIBLE) {
        return mRealTextView.getSelectionStart();
      } else {
        return -1;
      }
    }

    private boolean isExpanded() {
      return !mCollapsed;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // Both children share the top-left corner, so they overlap and only visibility decides which
      // one is seen.
      mRealTextView.layout(0, 0, r - l, mRealTextView.getMeasuredHeight());
      mFrameTextView.layout(0, 0, r - l, mFrameTextView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      measureChild(mFrameTextView, widthMeasureSpec, heightMeasureSpec);
      measureChild(mRealTextView, widthMeasureSpec, heightMeasureSpec);
      if (mFrameTextView.getVisibility() == VISIBLE) {
        // The inner view's height is pinned to the visible child's measured height, so toggling
        // switches this view between the cut and the full height; if neither child is visible, the
        // parent's spec is used as given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mFrameTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));
      } else if (mRealTextView.getVisibility() == VISIBLE) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRealTextView.getMeasuredHeight(), MeasureSpec.EXACTLY));
      } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }

    /**
     * Only the frame view is limited, which is what makes it shorter than the real view once the
     * text runs past the limit.
     */
    private void setMaxLines(int max) {
      mFrameTextView.setMaxLines(max);
    }

    private void setMovementMethod(MovementMethod movement) {
      mFrameTextView.setMovementMethod(movement);
      mRealTextView.setMovementMethod(movement);
    }

    private void setText(CharSequence text) {
      mFrameTextView.setText(text);
      mRealTextView.setText(text);
      CommonUtils.setStandardLineSpacing(mFrameTextView);
      CommonUtils.setStandardLineSpacing(mRealTextView);
    }

    private void setTextColor(int color) {
      mFrameTextView.setTextColor(color);
      mRealTextView.setTextColor(color);
    }

    private void setTextSize(int unit, float size) {
      mFrameTextView.setTextSize(unit, size);
      mRealTextView.setTextSize(unit, size);
    }
  }

  /**
   * 内容文本
   */
  private CharSequence mContentText;
  /**
   * 内容文本视图
   */
  private TwoText mContentTextView;
  /**
   * “查看更多”文本
   */
  private CharSequence mMoreText;
  /**
   * “查看更多”文本视图
   */
  private TextView mMoreTextView;
  /**
   * 监听本视图的布局变化
   */
  private OnLayoutChangeListener mOnLayoutChangeListener = null;

  /**
   * {@link #mContentTextView}文本字体大小
   */
  private int mContentSize = 16;

  /**
   * {@link #mMoreTextView}文本字体大小
   */
  private int mMoreSize = 14;

  /**
   * {@link #mContentTextView}文本颜色
   */
  private int mContentColor = Color.BLACK;

  /**
   * {@link #mMoreTextView}文本颜色
   */
  private int mMoreColor = Color.BLACK;

  /**
   * Line limit for the frame view; replaced by attribute index 0 when the layout sets it.
   */
  private int mContentLines = 3;

  /**
   * @param context     上下文
   */
  public CollapsibleTextView(Context context) {
    this(context, null);
  }

  /**
   * @param context     上下文
   * @param attrs       属性值
   */
  public CollapsibleTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * @param context   上下文
   * @param attrs     属性值
   * @param defStyle  默认样式
   */
  public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context
          .obtainStyledAttributes(attrs, StyleableAttrIds.CollapsibleTextView);
      // The indexes address StyleableAttrIds.CollapsibleTextView by position, so they must match
      // that array's order: 0 lines, 1 text, 2 color, 3 size, 4 label text, 5 label color, 6 label
      // size.
      mContentText = typedArray.getText(1);
      // The fallback is the dp default turned into pixels, and getDimensionPixelOffset also
      // returns pixels, so both paths give a px value that is later applied with COMPLEX_UNIT_PX.
      mContentSize = typedArray.getDimensionPixelOffset(3, pixel(mContentSize));
      mContentColor = typedArray.getColor(2, mContentColor);
      mContentLines = typedArray.getInt(0, mContentLines);
      mMoreText = typedArray.getText(4);
      mMoreSize = typedArray.getDimensionPixelOffset(6, pixel(mMoreSize));
      mMoreColor = typedArray.getColor(5, mMoreColor);
      typedArray.recycle();
    }

    // 初始化视图
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    setClipChildren(false);

    if (mContentTextView == null) {
      mContentTextView = new TwoText(context, attrs);
      mContentTextView.setText(mContentText);
      mContentTextView
          .setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentSize);
      mContentTextView.setTextColor(mContentColor);
      mContentTextView.setMaxLines(mContentLines);

      addView(mContentTextView, new LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    if (mMoreTextView == null) {
      mMoreTextView = new TextView(context);
      // An empty or missing label attribute falls back to the built-in label text.
      mMoreTextView.setText(TextUtils.isEmpty(mMoreText)
          ? "查看更多" : mMoreText);
      mMoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMoreSize);
      mMoreTextView.setTextColor(mMoreColor);
      // Clicks on the label reach onClick, which calls toggle.
      mMoreTextView.setOnClickListener(this);

      addView(mMoreTextView, new LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    if (mOnLayoutChangeListener == null) {
      // Created once here but registered only while attached; see onAttachedToWindow and
      // onDetachedFromWindow.
      mOnLayoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
          adjustTextView();
        }
      };
    }

  }

  /**
   * dp值(density pixel)转换为px值(physical pixel)
   */
  private int pixel(int dp) {
    float density = getResources().getDisplayMetrics().density;
    // Adds 0.5 before the int cast so the result rounds to nearest instead of truncating: 14 dp at
    // density 0.75 gives 10.5 + 0.5 = 11 px rather than 10.
    return (int) (dp * density + 0.5);
  }

  /**
   * 调整文本视图的显示
   */
  private void adjustTextView() {
    if (mContentTextView == null || mMoreTextView == null) {
      return;
    }

    // Heights come from the last layout of the two inner children. When the line-limited frame is
    // at least as tall as the full text, nothing is cut, so the label is hidden.
    if (mContentTextView.getFrameHeight() >= mContentTextView.getRealHeight()) {
      mMoreTextView.setVisibility(GONE);
    } else {
      mMoreTextView.setVisibility(VISIBLE);
    }
  }

  /**
   * 实际行高度
   */
  public int getLineHeight() {
    return mContentTextView.getLineHeight();
  }

  /**
   * 选中文本的结束索引
   */
  public int getSelectionEnd() {
    return mContentTextView.getSelectionEnd();
  }

  /**
   * 选中文本的开始索引
   */
  public int getSelectionStart() {
    return mContentTextView.getSelectionStart();
  }

  /**
   * 文本视图的状态，折叠或者展开
   *
   * @return 文本视图的状态，折叠或者展开
   */
  public boolean isExpanded() {
    // True only after an odd number of toggles, since the inner view starts with the frame view
    // shown.
    return mContentTextView != null && mContentTextView.isExpanded();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (mOnLayoutChangeListener != null) {
      // Added on each attach and removed on detach, so label visibility is only re-checked while
      // the view is in a window.
      addOnLayoutChangeListener(mOnLayoutChangeListener);
    }
  }

  @Override
  public void onClick(View view) {
    toggle();
  }

  @Override
  protected void onDetachedFromWindow() {
    if (mOnLayoutChangeListener != null) {
      removeOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    super.onDetachedFromWindow();
  }

  /**
   * 使{@link #mContentTextView}可滚动
   *
   * @param movement 滚动的方法
   * @see TextView#setMovementMethod(MovementMethod)
   */
  public final void setMovementMethod(MovementMethod movement) {
    mContentTextView.setMovementMethod(movement);
  }

  /**
   * 设置{@link #mContentTextView}的内容
   *
   * @param text 内容
   */
  public final void setText(CharSequence text) {
    // Updates both inner text views; the label's visibility is not checked here but by the layout
    // listener on the next layout change.
    mContentTextView.setText(text);
  }

  /**
   * 折叠或者展开
   */
  public void toggle() {
    if (mContentTextView != null) {
      // Swaps which inner child is visible; the visibility change triggers a new layout in which
      // onMeasure sizes the inner view to the newly shown child.
      mContentTextView.expand();
    }
  }
}
