/*
 * Converts between date text and epoch milliseconds with SimpleDateFormat, both in the device's
 * default time zone; parsing reports failure as an empty string rather than throwing.
 */
package com.nordator.miaoke.ui.tree;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     *
     * @param time time
     * @param fmt 时间格式
     */
    public static String parseToMillis(String time, String fmt) {
        // Any failure, such as text that does not match the pattern, ends in the catch and yields
        // an empty string instead of a number.
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fmt);
            java.util.Date parse = sdf.parse(time);
            result = String.valueOf(parse.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String formatMillis(long millis, String strFormat){

        // A null or empty pattern falls back to the full date-time pattern.
        if (strFormat == null || strFormat.isEmpty())
            strFormat = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        return sdf.format(new Date(millis));
    }
}
