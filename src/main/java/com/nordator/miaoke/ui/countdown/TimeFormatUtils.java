/*
 * Reshapes date-time strings of the form yyyy-MM-ddTHH:mm:ss by fixed character offsets. The
 * Chinese month-day layouts round-trip through milliseconds via DateUtils.
 */
package com.nordator.miaoke.ui.countdown;

import com.nordator.miaoke.ui.tree.DateUtils;

/**
 * 描述: 时间格式化
 */
public class TimeFormatUtils {

    /** 只需要用到时分的时间格式 */
    public static String extractHourMinute(String string) {

        // Characters 11 to 15 of 2017-11-21T09:55:00 give 09:55; input shorter than 16 characters
        // throws StringIndexOutOfBoundsException.
        return string.substring(11, 16);

    }

    /** 转换日期字符 2017-11-21T09:55:00 为 2017-11-21 09:55:00 */
    public static String normalizeDateTime(String oldDateString){
        String datePart = oldDateString.substring(0,10);
        String timString = oldDateString.substring(11,19);
        return datePart+" " + timString;
    }

    /** 转换为精简时间格式 MM月dd日 HH:mm */
    public static String formatDateTimeShort(String datestring){
        String s = normalizeDateTime(datestring);
        // DateUtils returns the milliseconds as a string, hence the parse.
        long millis = Long.parseLong(DateUtils.parseToMillis(s, "yyyy-MM-dd HH:mm"));
        return DateUtils.formatMillis(millis, "MM月dd日 HH:mm");

    }

    /** 转换为精简日期格式 MM月dd日 */
    public static String formatDate(String date){
        long millis = Long.parseLong(DateUtils.parseToMillis(date, "yyyy-MM-dd"));
        return DateUtils.formatMillis(millis, "MM月dd日");
    }

}
