/*
 * Counts down to a deadline and rewrites a TextView on each tick, either as a Chinese pay-within
 * prompt (type 1) or as a time-left-to-end H:mm:ss line (type 0), and hides the view once time
 * runs out. The static helpers turn millisecond durations into clock strings, mostly in UTC, so
 * the value reads as an elapsed span rather than a wall-clock time.
 */
package com.nordator.miaoke.ui.countdown;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 描述: 支付倒计时计时器
 */
public class PaymentCountDownTimer extends CountDownTimer{

    private TextView textView;
    private int type;  // 1: 支付剩余时间, 0: 结束剩余时间

    public PaymentCountDownTimer(long millisInFuture, long countDownInterval, TextView textView,int type) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.type = type;
    }

    /**
     * 根据时间戳得到小时
     * millis 时间戳
     */
    public static String formatHour(long millis) {
        Date date = new Date(millis);
        // Unlike the other helpers, no time zone is set here, so the hour is read in the device's
        // default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        return formatter.format(date);
    }

    public static String formatMinutesSeconds(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    public static String formatChineseMinutesSeconds(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long millis = Long.valueOf(time);
        return sdf.format(new Date(millis));
    }

    public static String formatChineseTime(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("HH时mm分ss秒");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long millis = Long.valueOf(time);
        String times = sdf.format(new Date(millis));
        Log.e("timeString","=="+times.substring(0,2));
        Log.e("timeString","=="+times.substring(3,5));
        Log.e("timeString","=="+times.substring(3,times.length()));
        Log.e("timeString","=="+times.substring(6,times.length()));
        // Leading zero units are dropped. 125000 ms formats as 00时02分05秒; hours are 0 and minutes
        // are 02, so 02分05秒 is returned. 5000 ms gives 05秒. The fixed substring offsets rely on
        // the two-digit pattern, and hours wrap past 24 because only HH is formatted.
        if(Integer.valueOf(times.substring(0,2)) == 0){
            if(Integer.valueOf(times.substring(3,5)) != 0){
                times = times.substring(3,times.length());
            }else {
                times = times.substring(6,times.length());
            }
        }
        return times;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Any type other than 0 or 1 leaves the text untouched.
        if(type == 1){
            // Whole hours come straight from the remaining milliseconds. E.g. 5,400,000 ms
            // gives 1 hour and 30分00秒.
            int hours = (int) (millisUntilFinished / 3600000L);
            String hour = hours+"";
            textView.setText("请在"+ hour + "小时" + PaymentCountDownTimer.formatChineseMinutesSeconds(millisUntilFinished + "") + "内完成支付");
        }else if (type == 0){
            if(millisUntilFinished > 0){
                // Hours are not padded, so 3,725,000 ms shows as 1:02:05.
                int hours = (int) (millisUntilFinished / 3600000L);
                textView.setText("离结束仅剩" + hours + ":" + PaymentCountDownTimer.formatMinutesSeconds(millisUntilFinished));
            }else{
                textView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onFinish() {
        textView.setVisibility(View.GONE);
    }
}
