/*
 * Runs a countdown on its own text. startCounting shows the default text and posts a delayed
 * message; the handler then shows the formatted remaining seconds, lowers the count by the
 * interval, and reposts until the count leaves its range. The count, bounds and attach flag are
 * shared by the handler, the click gate and the attach callbacks. Clicks are passed to the
 * listener from addAnotherOnClickListener only while no countdown is in progress.
 */
package com.nordator.miaoke.widgets.text;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class CountTextView extends AppCompatTextView {
  private static final String DEFAULT_FORMAT = "%d";
  private long mMaxSecond;
  private long mMinSecond;
  private long mIntervalSecond;
  private long mCurrentSecond = 0;
  private String mIntervalShowFormat = DEFAULT_FORMAT;
  private String mDefaultShowText;
  private boolean mAttached = false;
  private View.OnClickListener mAnotherOnClickListener;

  private final Handler mHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Once detached, no further tick is posted and the countdown waits until it is reattached.
      if (!mAttached) {
        return false;
      }

      // Ticks while the count lies in (min, max]. With the defaults 60, 0, 1, the text shows 59
      // one second after start, then 58, down to 1 at 59 seconds; at 60 seconds the count is 0 and
      // the default text returns.
      if (mMinSecond < mCurrentSecond && mCurrentSecond <= mMaxSecond) {
        // If formatting throws, the countdown ends with the default text and no further tick is
        // posted.
        try {
          setText(String.format(Locale.getDefault(), mIntervalShowFormat, mCurrentSecond));
          mCurrentSecond -= mIntervalSecond;
          mHandler.sendEmptyMessageDelayed(0, mIntervalSecond * 1000);
        } catch (Exception e) {
          e.printStackTrace();
          setText(mDefaultShowText);
        }
      } else {
        setText(mDefaultShowText);
      }
      return true;
    }
  });

  public CountTextView(Context context) {
    this(context, null);
  }

  public CountTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    initCount(60, 0, 1, "获取验证码", "%d秒后重新获取");
    // The gate that ignores clicks during a countdown; replacing it through setOnClickListener
    // drops the gate, which the deprecation note on that method points to.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View click_view) {
        if (inProgress()) {
          return;
        }
        if (mAnotherOnClickListener != null) {
          mAnotherOnClickListener.onClick(click_view);
        }
      }
    });
  }

  public void addAnotherOnClickListener(OnClickListener listener) {
    mAnotherOnClickListener = listener;
  }

  /**
   * The count is max minus one interval right after startCounting and 0 after the last tick, so
   * this is true from start until the last number is shown.
   */
  public final boolean inProgress() {
    return 0 < mCurrentSecond && mCurrentSecond < mMaxSecond;
  }

  /**
   * Only stores values; a running countdown reads them on its next tick, and an empty format falls
   * back to "%d".
   */
  public void initCount(long maxSecond, long minSecond, long intervalSecond, String defaultShowText, String intervalShowFormat) {
    mMaxSecond = maxSecond;
    mMinSecond = minSecond;
    mIntervalSecond = intervalSecond;
    mDefaultShowText = defaultShowText;
    mIntervalShowFormat = TextUtils.isEmpty(intervalShowFormat) ? DEFAULT_FORMAT : intervalShowFormat;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    mAttached = true;
    // Restarts ticking at once after reattach, since detach let the pending tick end without
    // reposting; removeMessages keeps a still-queued tick from starting a second chain.
    if (inProgress()) {
      mHandler.removeMessages(0);
      mHandler.sendEmptyMessage(0);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    mAttached = false;
  }

  /**
   * 请使用自己的点击方法 {@link #addAnotherOnClickListener }
   */
  @Deprecated
  @Override
  public void setOnClickListener(View.OnClickListener l) {
    super.setOnClickListener(l);
  }

  public void startCounting() {
    setText(mDefaultShowText);
    mCurrentSecond = mMaxSecond - mIntervalSecond;

    // Drops any queued tick so a restart does not run two chains; the first number appears after
    // one interval.
    mHandler.removeMessages(0);
    mHandler.sendEmptyMessageDelayed(0, mIntervalSecond * 1000);
  }
}
