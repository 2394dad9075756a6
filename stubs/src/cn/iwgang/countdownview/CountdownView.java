// Stand-in for CountdownView (cn.iwgang.countdownview), which is not served for support library 28:
// a text view counting a span of milliseconds down to zero ("1天 02:03:04"), telling its listener at
// the end. customTimeShow picks which parts (day, hour, minute, second, millisecond) are shown.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * The count is written as text with setText on a text view, whereas the library's CountdownView
 * extends View and draws the count itself on its canvas.
 */
public class CountdownView extends AppCompatTextView {
    private boolean showDay = true;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    private boolean showMillisecond = false;
    private long remainTime;
    private CountDownTimer timer;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute,
                               boolean isShowSecond, boolean isShowMillisecond) {
        showDay = isShowDay;
        showHour = isShowHour;
        showMinute = isShowMinute;
        showSecond = isShowSecond;
        showMillisecond = isShowMillisecond;
        updateShow(remainTime);
    }

    /** Starts counting millis down to zero; a value of zero or less ends at once. */
    public void start(long millis) {
        stop();
        if (millis <= 0) {
            updateShow(0);
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        updateShow(millis);
        timer = new CountDownTimer(millis, showMillisecond ? 10 : 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void updateShow(long ms) {
        remainTime = ms;
        long day = ms / 86400000L;
        long hour = showDay ? (ms % 86400000L) / 3600000L : ms / 3600000L;
        long minute = (ms % 3600000L) / 60000L;
        long second = (ms % 60000L) / 1000L;
        long milli = (ms % 1000L) / 10L;
        StringBuilder sb = new StringBuilder();
        if (showDay) {
            sb.append(day).append("天");
        }
        if (showHour) {
            append(sb, hour, "");
        }
        if (showMinute) {
            append(sb, minute, ":");
        }
        if (showSecond) {
            append(sb, second, ":");
        }
        if (showMillisecond) {
            append(sb, milli, ".");
        }
        setText(sb);
    }

    private static void append(StringBuilder sb, long value, String sep) {
        if (sb.length() > 0 && !sep.isEmpty()) {
            sb.append(sep);
        } else if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(String.format(Locale.US, "%02d", value));
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
