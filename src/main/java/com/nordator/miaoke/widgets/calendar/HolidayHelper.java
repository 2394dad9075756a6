package com.nordator.miaoke.widgets.calendar;

import java.util.Calendar;

/**
 * Holiday marks for calendar days: names of fixed-date festivals, and the fixed-date public
 * holidays (New Year's Day, Labour Day 1-5 May, National Day 1-7 October).
 */
public class HolidayHelper {

    private static final HolidayHelper INSTANCE = new HolidayHelper();

    public static HolidayHelper getInstance() {
        return INSTANCE;
    }

    /** The festival on that day, e.g. "国庆", or "" for none. */
    public String getSpecialDayTag(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        switch (month * 100 + day) {
            case 101:
                return "元旦";
            case 214:
                return "情人节";
            case 308:
                return "妇女节";
            case 312:
                return "植树节";
            case 501:
                return "劳动节";
            case 504:
                return "青年节";
            case 601:
                return "儿童节";
            case 701:
                return "建党节";
            case 801:
                return "建军节";
            case 910:
                return "教师节";
            case 1001:
                return "国庆";
            case 1225:
                return "圣诞";
            default:
                return "";
        }
    }

    /** Whether the day is a public day off. */
    public boolean isGovHoliday(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return (month == 1 && day == 1) || (month == 5 && day <= 5) || (month == 10 && day <= 7);
    }

    /**
     * Whether the day is a weekend day made a working day to bridge a holiday: the weekend day
     * just before 1 May or just after 5 May, before 1 October or after 7 October.
     */
    public boolean isGovHolidayWork(Calendar calendar) {
        int dow = calendar.get(Calendar.DAY_OF_WEEK);
        if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
            return false;
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return (month == 4 && day >= 26) || (month == 5 && day >= 6 && day <= 9)
                || (month == 9 && day >= 26) || (month == 10 && day >= 8 && day <= 11);
    }
}
