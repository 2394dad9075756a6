package com.nordator.miaoke.widgets.calendar;

import com.nordator.miaoke.entities.DateBean;

import java.util.HashMap;

/**
 * Told the picked day: monthAndDay "MM-dd", date "yyyy-MM-dd", and the price map (keyed by date,
 * or "same" for one price on every day).
 */
public interface CalendarCallback {
    void onDateSelected(String monthAndDay, String date, HashMap<String, DateBean> dateBeans);
}
