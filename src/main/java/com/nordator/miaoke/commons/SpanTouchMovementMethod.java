/*
 * Handles touches on TextViews whose text holds ClickableSpans. On press it finds the span under
 * the finger, selects it and paints a background highlight; a release within 500 ms runs that
 * span's click, and release or any other non-move action clears the highlight. Every event is also
 * passed to Touch.onTouchEvent, so scrolling keeps working. The spans, highlight and press time
 * live on the instance between down and up, so an instance follows one gesture at a time.
 */
package com.nordator.miaoke.commons;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nordator.miaoke.App;
import com.nordator.miaoke.R;

public class SpanTouchMovementMethod extends BaseMovementMethod {
    public final String TAG = SpanTouchMovementMethod.class.getSimpleName();

    private BackgroundColorSpan highlightSpan;
    //记住DOWN时命中的可点击文字，UP之后执行
    private ClickableSpan clickableSpans[];
    private int pressedColor;
    private int transparentColor;

    private boolean enabled = true;

    private long pressTime;

    private void setEnabledState(boolean enabled) {
        this.enabled = enabled;
    }


    public SpanTouchMovementMethod() {
        super();
        transparentColor = App.getInstance().getResources().getColor(R.color.transparent);
        pressedColor = App.getInstance().getResources().getColor(R.color.color_323232);
    }

    public SpanTouchMovementMethod(int pressedColor) {
        super();
        this.pressedColor = pressedColor;
        transparentColor = App.getInstance().getResources().getColor(R.color.transparent);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        //获取手势
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            pressTime = System.currentTimeMillis();

            //获取到手指处的文字位置（即第几个字符）
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Event coordinates are relative to the view. Subtracting the padding and adding the
            // scroll turns them into layout coordinates: x 50 with padding 10 and no scroll gives
            // 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // getOffsetForHorizontal returns the nearest character, so a touch past the end of a
            // line still lands on that line's last character and can hit a span there.
            int off = layout.getOffsetForHorizontal(line, x);
            // 获取文字事件里面的参数
            clickableSpans = spannable.getSpans(off, off, ClickableSpan.class);
            // Only the first span found at the offset is selected, highlighted and later clicked.
            if (clickableSpans.length > 0) {
                setEnabledState(false);
                Selection.setSelection(spannable,
                        spannable.getSpanStart(clickableSpans[0]),
                        spannable.getSpanEnd(clickableSpans[0]));


                highlightSpan = new BackgroundColorSpan(pressedColor);
                spannable.setSpan(highlightSpan,
                        spannable.getSpanStart(clickableSpans[0]),
                        spannable.getSpanEnd(clickableSpans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setEnabledState(true);
                widget.setBackgroundColor(transparentColor);
            }

        } else if (action == MotionEvent.ACTION_UP) {
            if (clickableSpans.length > 0) {
                // A press held 500 ms or longer releases without a click, but still clears the
                // highlight.
                if (System.currentTimeMillis() - pressTime < 500L) {
                    //执行点击事件
                    clickableSpans[0].onClick(widget);
                }
                if (highlightSpan != null) {
                    spannable.removeSpan(highlightSpan);
                }
            }
            //去掉选择区域
            Selection.removeSelection(spannable);
            widget.setBackgroundResource(R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {
        } else {
            // Cancel and other actions clear the highlight without clicking, and the selection
            // stays in place.
            if (highlightSpan != null) {
                spannable.removeSpan(highlightSpan);
            }
            widget.setBackgroundResource(R.color.transparent);
        }
        return Touch.onTouchEvent(widget, spannable, event);
    }
}
