/*
 * Shows a full-screen popup of up to five wheels (year, month, day, hour, minute) that edit one
 * Calendar, bounded by an optional inclusive minDate and an exclusive maxDate from the Builder.
 * Each update method reads the calendar, fixes the selected value for its unit, narrows that
 * unit's range when every larger unit sits on a bound, and refills its wheel. updateFrom chains
 * these from a given unit down to minutes, and onItemSelected starts the chain one unit below the
 * wheel that moved. Each step reads the min/max fields left by the step before, so the chain must
 * run from larger to smaller units. On submit the calendar's time and the selected numbers go to
 * the Builder's listeners and, when set, into a TextView using the Builder's pattern; every click
 * in the popup then closes it.
 */
package com.nordator.miaoke.widgets.datepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.widgets.wheelpicker.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDatetimePicker implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    /**
     * Inclusive wheel bounds. A unit's range narrows from its full span (month 1–12, day 1–month
     * length, hour 0–23, minute 0–59) only when every larger selected value equals the matching
     * min or max.
     */
    private int minYear;
    private int maxYear;
    private int minMonth;
    private int maxMonth;
    private int minDay;
    private int maxDay;
    private int minHour;
    private int maxHour;
    private int minMinute;
    private int maxMinute;
    /**
     * Value shown on each wheel; selectedMonth is 1–12 while Calendar.MONTH is 0-based, hence the
     * ±1 in the update methods.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;
    private WheelPicker hourPicker;
    private WheelPicker minutePicker;
    private PopupWindow popupWindow;
    private final Builder builder;
    private List<OnDateTimeSetListener> listeners = null;
    /**
     * The picked date-time. It starts at the current moment and the update methods write it field
     * by field, so its seconds and milliseconds stay as they were when it was created or last
     * given a time with setTime.
     */
    private final Calendar calendar = createCalendar(null);
    /**
     * Capacity 201 matches the default span of maxYear - 200 through maxYear.
     */
    private final List<Integer> years = new ArrayList<>(201);
    private final List<Integer> months = new ArrayList<>(13);
    private final List<Integer> days = new ArrayList<>(32);
    private final List<Integer> hours = new ArrayList<>(25);
    private final List<Integer> minutes = new ArrayList<>(61);

    private void setWindowAlpha(float alpha) {
        Activity activity = (Activity) builder.context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The Builder's context must be an Activity, since setWindowAlpha casts it.
     */
    private SingleDatetimePicker(Builder builder) {
        this.builder = builder;

        View popupView = LayoutInflater.from(builder.context).inflate(R.layout.pop_pick_datetime, null);
        yearPicker = (WheelPicker) popupView.findViewById(R.id.wp_pop_1);
        monthPicker = (WheelPicker) popupView.findViewById(R.id.wp_pop_2);
        dayPicker = (WheelPicker) popupView.findViewById(R.id.wp_pop_3);
        hourPicker = (WheelPicker) popupView.findViewById(R.id.wp_pop_4);
        minutePicker = (WheelPicker) popupView.findViewById(R.id.wp_pop_5);

        View blankView = popupView.findViewById(R.id.v_pick_city_pop_blank);
        blankView.setOnClickListener(this);
        View submitView = popupView.findViewById(R.id.tv_pop_submit);
        submitView.setOnClickListener(this);
        View cancelView = popupView.findViewById(R.id.tv_pop_cancel);
        cancelView.setOnClickListener(this);

        yearPicker.setOnItemSelectedListener(this);
        monthPicker.setOnItemSelectedListener(this);
        dayPicker.setOnItemSelectedListener(this);
        hourPicker.setOnItemSelectedListener(this);
        minutePicker.setOnItemSelectedListener(this);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        // Not focusable and not outside-touchable; the popup fills the screen, and taps on the
        // blank view close it through onClick.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        this.listeners = builder.listeners;
        yearPicker.setVisibility(builder != null && builder.hideYear ? View.GONE : View.VISIBLE);
        // Builds every wheel from the calendar before visibility is applied.
        updateFrom(5);
        // The date wheels show when showDate is true or showTime is false, so turning both flags
        // off still leaves the date visible.
        setDateVisible(!builder.showDate && !builder.showTime || builder.showDate);
        setTimeVisible(builder.showTime);
    }

    private static Calendar createCalendar(Date baseDate) {
        return shiftCalendar(baseDate, 0, 0);
    }

    /**
     * Returns a new Calendar in Locale.CHINA, set to date or to now when date is null, then moved
     * by amount of field. Callers pass SECOND and -1 for maxDate, which makes the maximum
     * exclusive: a maxDate at exactly midnight leaves 23:59 of the previous day as the last
     * choice.
     */
    private static Calendar shiftCalendar(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        if (date != null) {
            calendar.setTime(date);
        }
        if (amount != 0) {
            calendar.add(field, amount);
        }
        return calendar;
    }

    private void updateDays() {
        try {
            // Clamp the day to the last day of the target month so changing the month does not overflow
            Calendar cloneCalendar = (Calendar) calendar.clone();
            // cloneCalendar moves to day 1 first, so setting the month cannot roll over.
            // cloneCalendar1 keeps the current day, so the lenient calendar carries it into the
            // next month when the day is too large. Example: on the 31st with selectedMonth 4,
            // cloneCalendar1 lands in May while cloneCalendar stays in April, so the day becomes
            // 30.
            cloneCalendar.set(Calendar.DAY_OF_MONTH, 1);
            cloneCalendar.set(Calendar.MONTH, selectedMonth - 1);
            Calendar cloneCalendar1 = (Calendar) calendar.clone();
            cloneCalendar1.set(Calendar.MONTH, selectedMonth - 1);
            if (cloneCalendar.get(Calendar.MONTH) != cloneCalendar1.get(Calendar.MONTH)) {
                calendar.set(Calendar.DAY_OF_MONTH, cloneCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.MONTH, cloneCalendar.get(Calendar.MONTH));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set again so the calendar is in the selected month whichever branch ran; selectedDay
        // then reads the possibly clamped day.
        calendar.set(Calendar.MONTH, selectedMonth - 1);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        days.clear();
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        minDay = 1;
        maxDay = maxDays;

        // Only when the selection is in minDate's year and month does the first day move up to
        // minDate's day; maxDay likewise drops to the day of maxDate minus one second.
        if (minYear == selectedYear && minMonth == selectedMonth) {
            Calendar minDateCalendar = createCalendar(builder.minDate);
            minDay = minDateCalendar.get(Calendar.DAY_OF_MONTH);
        }
        if (maxYear == selectedYear && maxMonth == selectedMonth) {
            Calendar maxDateCalendar = shiftCalendar(builder.maxDate, Calendar.SECOND, -1);
            maxDay = maxDateCalendar.get(Calendar.DAY_OF_MONTH);
        }
        for (int i = minDay; i <= maxDay; i++) {
            days.add(i);
        }
        // Crossed bounds leave an empty range, so the current day alone is listed and the wheel is
        // never empty.
        if (days.size() == 0) {
            days.add(selectedDay);
        }
        dayPicker.setSuffix("日");
        dayPicker.setData(days);
        dayPicker.setSelectedItemPosition(days.indexOf(selectedDay));
    }

    private void updateHours() {
        // The chosen day is written before the hour is read, so the bound checks below see the
        // full date picked so far.
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        hours.clear();

        minHour = 0;
        // minDay holds minDate's day only when the year and month already match minDate, so this
        // chain of equalities holds only on minDate's own day; the max check works the same way.
        if (minYear == selectedYear && minMonth == selectedMonth && minDay == selectedDay) {
            Calendar minDateCalendar = createCalendar(builder.minDate);
            minHour = minDateCalendar.get(Calendar.HOUR_OF_DAY);
        }
        // Inclusive upper bound: 23 lists hours 0–23. When the selection is on maxDate's day, only
        // hours up to maxHour are listed.
        maxHour = 23;
        if (maxYear == selectedYear && maxMonth == selectedMonth && maxDay == selectedDay) {
            Calendar maxDateCalendar = shiftCalendar(builder.maxDate, Calendar.SECOND, -1);
            maxHour = maxDateCalendar.get(Calendar.HOUR_OF_DAY);
        }
        for (int i = minHour; i <= maxHour; i++) {
            hours.add(i);
        }
        if (hours.size() == 0) {
            hours.add(selectedHour);
        }
        hourPicker.setSuffix("时");
        hourPicker.setData(hours);
        hourPicker.setSelectedItemPosition(hours.indexOf(selectedHour));
    }

    private void updateMinutes() {
        // The hour is written first. The minute range narrows only on minDate's or maxDate's own
        // hour, using minHour and maxHour from updateHours, which therefore has to run before
        // this.
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        selectedMinute = calendar.get(Calendar.MINUTE);
        minutes.clear();

        minMinute = 0;
        if (minYear == selectedYear && minMonth == selectedMonth && minDay == selectedDay && minHour == selectedHour) {
            Calendar minDateCalendar = createCalendar(builder.minDate);
            minMinute = minDateCalendar.get(Calendar.MINUTE);
        }
        // Inclusive upper bound: 59 lists minutes 0–59.
        maxMinute = 59;
        if (maxYear == selectedYear && maxMonth == selectedMonth && maxDay == selectedDay && maxHour == selectedHour) {
            Calendar maxDateCalendar = shiftCalendar(builder.maxDate, Calendar.SECOND, -1);
            maxMinute = maxDateCalendar.get(Calendar.MINUTE);
        }
        for (int i = minMinute; i <= maxMinute; i++) {
            minutes.add(i);
        }
        if (minutes.size() == 0) {
            minutes.add(selectedMinute);
        }
        minutePicker.setSuffix("分");
        minutePicker.setData(minutes);
        minutePicker.setSelectedItemPosition(minutes.indexOf(selectedMinute));
    }

    private void updateMonths() {
        // The chosen year enters the calendar here; Calendar.MONTH is 0-based, hence the +1.
        calendar.set(Calendar.YEAR, selectedYear);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        months.clear();

        minMonth = 1;
        maxMonth = 12;
        // In minDate's year the month wheel starts at minDate's month, and the selection moves
        // there even if the calendar's month was later.
        if (minYear == selectedYear) {
            Calendar minDateCalendar = createCalendar(builder.minDate);
            minMonth = minDateCalendar.get(Calendar.MONTH) + 1;
            selectedMonth = minMonth;
        }
        if (maxYear == selectedYear) {
            Calendar maxDateCalendar = shiftCalendar(builder.maxDate, Calendar.SECOND, -1);
            maxMonth = maxDateCalendar.get(Calendar.MONTH) + 1;
        }
        for (int i = minMonth; i <= maxMonth; i++) {
            months.add(i);
        }
        if (months.size() == 0) {
            months.add(selectedMonth);
        }
        monthPicker.setSuffix("月");
        monthPicker.setData(months);
        monthPicker.setSelectedItemPosition(months.indexOf(selectedMonth));
    }

    /**
     * Without maxDate the span ends 100 years past the calendar's year; without minDate it starts
     * 200 years before maxYear. Example: with no bounds and calendar year Y, the wheel lists Y-100
     * to Y+100, 201 entries.
     */
    private void updateYears() {
        selectedYear = calendar.get(Calendar.YEAR);
        if (builder.maxDate != null) {
            Calendar maxDateCalendar = shiftCalendar(builder.maxDate, Calendar.SECOND, -1);
            maxYear = maxDateCalendar.get(Calendar.YEAR);
        } else {
            maxYear = calendar.get(Calendar.YEAR) + 100;
        }
        if (builder.minDate != null) {
            Calendar minDateCalendar = createCalendar(builder.minDate);
            minYear = minDateCalendar.get(Calendar.YEAR);
            selectedYear = calendar.get(Calendar.YEAR);
        } else {
            minYear = maxYear - 200;
        }
        years.clear();
        int i = minYear;
        while (i <= maxYear) {
            years.add(i++);
        }
        // Same single-value fallback as the other units when minYear exceeds maxYear.
        if (years.size() == 0) {
            years.add(selectedYear);
        }
        yearPicker.setSuffix("年");
        yearPicker.setData(years);
        yearPicker.setSelectedItemPosition(years.indexOf(selectedYear));
    }

    // Falls through on purpose: changing a unit refreshes it and every smaller unit
    private void updateFrom(int controlId) {
        // 5 or any unlisted id rebuilds every wheel and 1 rebuilds only the minutes; the
        // year→month→day→hour→minute order matters because each step reads bounds set by the one
        // before.
        switch (controlId) {
            case 5:
            default:
                updateYears();
            case 4:
                updateMonths();
            case 3:
                updateDays();
            case 2:
                updateHours();
            case 1:
                updateMinutes();
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Stores the value the moved wheel now shows and rebuilds only the smaller units. For
        // example, picking a month runs updateDays, updateHours and updateMinutes and leaves the
        // year wheel as it was.
        if (picker == yearPicker) {
            selectedYear = years.get(position);
            updateFrom(4);
        } else if (picker == monthPicker) {
            selectedMonth = months.get(position);
            updateFrom(3);
        } else if (picker == dayPicker) {
            selectedDay = days.get(position);
            updateFrom(2);
        } else if (picker == hourPicker) {
            selectedHour = hours.get(position);
            updateFrom(1);
        } else if (picker == minutePicker) {
            selectedMinute = minutes.get(position);
            // Minutes have no smaller unit, so the value goes straight into the calendar.
            calendar.set(Calendar.MINUTE, selectedMinute);
        }
    }

    public void setDateVisible(boolean visible) {
        if (visible) {
            // The year stays hidden when the Builder asked for that, even while the date group is
            // shown.
            yearPicker.setVisibility(builder != null && !builder.hideYear ? View.VISIBLE : View.GONE);
            monthPicker.setVisibility(View.VISIBLE);
            dayPicker.setVisibility(View.VISIBLE);
        } else {
            yearPicker.setVisibility(View.GONE);
            monthPicker.setVisibility(View.GONE);
            dayPicker.setVisibility(View.GONE);
        }
    }

    public void setTimeVisible(boolean visible) {
        if (visible) {
            hourPicker.setVisibility(View.VISIBLE);
            minutePicker.setVisibility(View.VISIBLE);
        } else {
            hourPicker.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
        }
    }

    /**
     * Dims the Activity window and centres the popup; showAtLocation dims again and returns
     * without showing when the popup is already up.
     */
    public void show(View parentView) {
        setWindowAlpha(0.5f);
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // With resetOnShow, each showing sets the Builder's minDate to the current moment,
            // moves the calendar up to it if it was earlier, and rebuilds every wheel.
            if (builder != null && builder.resetOnShow) {
                builder.setMinDate(new Date());
                if (calendar.getTime().before(builder.minDate)) {
                    calendar.setTime(builder.minDate);
                }
                updateFrom(5);
            }
            setWindowAlpha(0.5f);
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void onClick(View view) {
        // Submit notifies the listeners and then fills textView; cancel and the blank view only
        // close the popup.
        switch (view.getId()) {
            case R.id.tv_pop_submit:
                if (listeners != null) {
                    for (OnDateTimeSetListener listener : listeners) {
                        // Month is passed 1-based and the hour in 24-hour form; curDateTime also
                        // carries the calendar's seconds and milliseconds.
                        listener.onDateTimeSet(calendar.getTime(), selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
                    }
                }
                if (builder.textView != null) {
                    // Unpadded fallback text, used only if formatting with builder.dateFormat
                    // throws, for example on an invalid pattern.
                    String dateStr = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute;
                    try {
                        SimpleDateFormat format = new SimpleDateFormat(builder.dateFormat, Locale.CHINA);
                        dateStr = format.format(calendar.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.textView.setText(dateStr);
                }
                break;
        }

        // Runs for every click, submit included.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * month is 1–12; year, day, hour and minute are the values on the wheels.
     */
    public interface OnDateTimeSetListener {
        public abstract void onDateTimeSet(Date curDateTime, int year, int month, int day, int hour, int minute);
    }

    /**
     * Options read by the picker, which keeps this Builder by reference, so a later setMinDate,
     * such as the one in showAtLocation, changes what the picker sees.
     */
    public static class Builder {
        final Context context;

        boolean showTime = false;
        boolean hideYear = false;
        boolean resetOnShow = false;

        public Builder(Context context) {
            this.context = context;
        }

        public SingleDatetimePicker build() {
            return new SingleDatetimePicker(this);
        }

        public Builder setShowTime(boolean showTime) {
            this.showTime = showTime;
            return this;
        }

        List<OnDateTimeSetListener> listeners = null;

        /**
         * Empties the list before adding, so only the listener from the latest call is kept.
         */
        public Builder addListener(OnDateTimeSetListener listener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            } else {
                listeners.clear();
            }
            listeners.add(listener);
            return this;
        }

        boolean showDate = true;
        /**
         * Inclusive lower bound; when null, only the 200-year span limits the earliest year.
         */
        Date minDate = null;

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        /**
         * Exclusive upper bound, because each read of it subtracts one second.
         */
        Date maxDate = null;

        TextView textView;
        /**
         * Pattern for the TextView text, applied with Locale.CHINA.
         */
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
    }
}
