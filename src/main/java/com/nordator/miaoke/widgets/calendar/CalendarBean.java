/*
 * Plain holder filled by the calendar's builder and read by CalendarGroupAdapter, which shows
 * shownTitle above the month grid and lays out dateBeans in order, seven per row.
 */
package com.nordator.miaoke.widgets.calendar;

import com.nordator.miaoke.entities.DateBean;

import java.util.List;

/** One month of the booking calendar: its title and its day cells (blanks included). */
public class CalendarBean {

    private int year;
    private int month;
    private String shownTitle;
    /**
     * Blank cells are entries with an empty shown day. The adapter adds them as empty cells so
     * they take up grid positions, and it expects this list to be non-null.
     */
    private List<DateBean> dateBeans;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getShownTitle() {
        return shownTitle;
    }

    public void setShownTitle(String shownTitle) {
        this.shownTitle = shownTitle;
    }

    public List<DateBean> getDateBeans() {
        return dateBeans;
    }

    public void setDateBeans(List<DateBean> dateBeans) {
        this.dateBeans = dateBeans;
    }
}
