/*
 * Converts between date strings, Date objects and display text, chiefly turning server timestamps
 * of the form yyyy-MM-dd'T'HH:mm:ss'Z' into Chinese relative labels such as 刚刚, N分钟前, 昨天, MM-dd or
 * yyyy-MM-dd. Fixed patterns live in static Locale.CHINA SimpleDateFormat fields that all calls
 * share, while arbitrary patterns go through formatDate and its pattern-keyed LRU cache. The
 * relative-label methods parse the input, take the current time from ApiClient's server clock, and
 * compare year, month and day in the default time zone to choose today, yesterday, this year or
 * older. parseIsoDateTime, parseDate and parseChineseDate return the device's current time on
 * failure, while parseIsoToMillis returns 0 on a ParseException.
 */
package com.nordator.miaoke.commons;

import android.text.TextUtils;

import com.nordator.miaoke.api.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Holds up to 100 formats built by formatDate, keyed by pattern string; when it is full, the
     * least recently used entry is evicted.
     */
    private static final android.support.v4.util.LruCache<String, SimpleDateFormat> FORMAT_CACHE = new android.support.v4.util.LruCache<>(100);
    /**
     * The Z in the pattern is a quoted literal, so parsed times are read in the device's default
     * time zone, not as UTC.
     */
    private static final SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA);

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * 用于显示相对时间中的日期信息(忽略年份、时间等字段)，最大的区间为一年
     */
    private static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private static final SimpleDateFormat CHINESE_MONTH_DAY_FORMAT = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    /**
     * 用于显示相对时间中的日期信息(忽略时间等字段)
     */
    private static final SimpleDateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /**
     * This pattern and SHORT_DATE_TIME_FORMAT begin with a space that appears in the output, e.g.
     * " 03-14 12:00", so labels built from them start with that space.
     */
    private static final SimpleDateFormat FULL_DATE_TIME_FORMAT = new SimpleDateFormat(" yyyy-MM-dd HH:mm", Locale.CHINA);
    private static final SimpleDateFormat SHORT_DATE_TIME_FORMAT = new SimpleDateFormat(" MM-dd HH:mm", Locale.CHINA);

    private static final SimpleDateFormat SLASH_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);

    /**
     * timestamp is in seconds and is multiplied by 1000 for the Date; 0 yields an empty string
     * rather than the 1970 epoch. A new default-locale SimpleDateFormat is built on every call, so
     * this path does not use FORMAT_CACHE.
     */
    public static String formatTimestamp(String pattern, long timestamp) {
        String result = "";
        if (timestamp != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            result = sdf.format(new Date(timestamp * 1000));
        }
        return result;
    }

    /**
     * Null or unparseable input returns new Date(), which is the device clock and not ApiClient's
     * server time, so a bad value reads as "now" to callers such as the background utilities.
     */
    public static Date parseIsoDateTime(String isoDateTime) {
        try {
            return ISO_FORMAT.parse(isoDateTime);
        } catch (Exception e) {
            return new Date();
        }

    }

    /**
     * Parses yyyy-MM-dd with the same current-time fallback; SimpleDateFormat.parse(String) needs
     * only a matching prefix, so any text after the date is ignored.
     */
    public static Date parseDate(String isoDateTime) {
        try {
            return DATE_FORMAT.parse(isoDateTime);
        } catch (Exception e) {
            return new Date();
        }

    }

    /**
     * Parses the yyyy年MM月dd日 form, for example 2016年03月14日, with the same fallback to the current
     * device time.
     */
    public static Date parseChineseDate(String isoDateTime) {
        try {
            return CHINESE_DATE_FORMAT.parse(isoDateTime);
        } catch (Exception e) {
            return new Date();
        }

    }
    /**
     * format like yyyy-MM-dd'T'HH:mm:ss'Z'
     */

    public static String formatIsoDate(String pattern, String value) {
        // Because parseIsoDateTime never throws, an invalid value is formatted as the current
        // device time instead of raising an error.
        Date date = parseIsoDateTime(value);
        return formatDate(pattern, date);
    }

    public static String formatDate(String pattern, Date date) {
        // When FORMAT_CACHE.get gives null, a new Locale.CHINA format is built for the pattern and
        // passed to FORMAT_CACHE.put.
        SimpleDateFormat sdf = FORMAT_CACHE.get(pattern);
        if (null == sdf) {
            sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            FORMAT_CACHE.put(pattern, sdf);
        }
        return sdf.format(date);
    }

    public static String formatDay(String pattern, String value) {
        // The value must be yyyy-MM-dd; for example, formatDay("MM月dd日", "2016-03-14") returns
        // 03月14日.
        Date date = parseDate(value);
        return formatDate(pattern, date);
    }

    public static String formatTime(String pattern, String value) {
        // The value is parsed as yyyy年MM月dd日, so any hour or minute fields in the output pattern
        // come out as 00.
        Date date = parseChineseDate(value);
        return formatDate(pattern, date);
    }

    public static String getCurrentDateString() {
        return ApiClient.getInstance().getTimestamp();
    }


    /**
     * 显示规则如下：
     * 1分钟内：时间显示为 刚刚
     * 1分钟～60分钟内：时间显示为 MM分钟前
     * 当天大于60分钟：显示时间 12:00
     * 昨天：显示为 昨天
     * 今年的：03-14
     * 其他：2016-03-14
     *
     * @param isoDateTime
     * @return
     */
    public static String getRelativeTimeLabel(String isoDateTime) {
        // Empty or null input is shown as 刚刚 without parsing or reading the server clock.
        if (TextUtils.isEmpty(isoDateTime)) {
            return "刚刚";
        }

        Calendar calenderCurrent = Calendar.getInstance();
        Calendar calenderDate = Calendar.getInstance();
        // "Now" is ApiClient's server time, while a failed parse below falls back to the device
        // clock, so the two can differ.
        Date cur = ApiClient.getInstance().getServerTime();
        Date d = null;
        try {
            d = ISO_FORMAT.parse(isoDateTime);
        } catch (Exception e) {
            e.printStackTrace();
            d = new Date();
        }

        calenderCurrent.setTime(cur);
        calenderDate.setTime(d);

        int curYear = calenderCurrent.get(Calendar.YEAR);
        int dateYear = calenderDate.get(Calendar.YEAR);
        int curMonth = calenderCurrent.get(Calendar.MONTH);
        int dateMonth = calenderDate.get(Calendar.MONTH);
        int curDay = calenderCurrent.get(Calendar.DAY_OF_MONTH);
        int dateDay = calenderDate.get(Calendar.DAY_OF_MONTH);

        String dateLabel;
        // On the same calendar day the label depends on elapsed minutes, and integer division
        // truncates: 1 min 59 s gives minutesDiff 1 and still shows 刚刚, 60 min shows 60分钟前, and 61
        // min shows HH:mm. A timestamp later than now gives a negative difference and also shows
        // 刚刚.
        if (curYear == dateYear && curMonth == dateMonth && curDay == dateDay) {
            long minutesDiff = (cur.getTime() - d.getTime()) / (60 * 1000L);
            if (minutesDiff <= 1) {
                dateLabel = "刚刚";
            } else {
                if (minutesDiff <= 60) {
                    dateLabel = minutesDiff + "分钟前";
                } else {
                    dateLabel = TIME_FORMAT.format(d);
                }
            }
        } else {
            // "Yesterday" is the calendar day before now, also across a month or year boundary.
            Calendar calenderYesterday = (Calendar) calenderCurrent.clone();
            calenderYesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (calenderYesterday.get(Calendar.YEAR) == dateYear && calenderYesterday.get(Calendar.MONTH) == dateMonth && calenderYesterday.get(Calendar.DAY_OF_MONTH) == dateDay) {
                // This label carries a trailing space after 昨天, which getRelativeDayLabel's label
                // does not.
                dateLabel = "昨天 ";
            } else if (curYear == dateYear) {
                // Outside today and yesterday, the current year gives MM-dd, e.g. 03-14. Any other
                // year, earlier or later, gives yyyy-MM-dd.
                dateLabel = MONTH_DAY_FORMAT.format(d);
            } else {
                dateLabel = DATE_ONLY_FORMAT.format(d);
            }
        }
        return dateLabel;
    }

    /**
     * Follows the same branches as getRelativeTimeLabel; the only difference is that yesterday is
     * shown as 昨天 with no trailing space.
     */
    public static String getRelativeDayLabel(String isoDateTime) {
        if (TextUtils.isEmpty(isoDateTime)) {
            return "刚刚";
        }

        Calendar calenderCurrent = Calendar.getInstance();
        Calendar calenderDate = Calendar.getInstance();
        Date cur = ApiClient.getInstance().getServerTime();
        Date d = null;
        try {
            d = ISO_FORMAT.parse(isoDateTime);
        } catch (Exception e) {
            e.printStackTrace();
            d = new Date();
        }

        calenderCurrent.setTime(cur);
        calenderDate.setTime(d);

        int curYear = calenderCurrent.get(Calendar.YEAR);
        int dateYear = calenderDate.get(Calendar.YEAR);
        int curMonth = calenderCurrent.get(Calendar.MONTH);
        int dateMonth = calenderDate.get(Calendar.MONTH);
        int curDay = calenderCurrent.get(Calendar.DAY_OF_MONTH);
        int dateDay = calenderDate.get(Calendar.DAY_OF_MONTH);

        String dateLabel;
        if (curYear == dateYear && curMonth == dateMonth && curDay == dateDay) {
            long minutesDiff = (cur.getTime() - d.getTime()) / (60 * 1000L);
            if (minutesDiff <= 1) {
                dateLabel = "刚刚";
            } else {
                if (minutesDiff <= 60) {
                    dateLabel = minutesDiff + "分钟前";
                } else {
                    dateLabel = TIME_FORMAT.format(d);
                }
            }
        } else {
            Calendar calenderYesterday = (Calendar) calenderCurrent.clone();
            calenderYesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (calenderYesterday.get(Calendar.YEAR) == dateYear && calenderYesterday.get(Calendar.MONTH) == dateMonth && calenderYesterday.get(Calendar.DAY_OF_MONTH) == dateDay) {
                dateLabel = "昨天";
            } else if (curYear == dateYear) {
                dateLabel = MONTH_DAY_FORMAT.format(d);
            } else {
                dateLabel = DATE_ONLY_FORMAT.format(d);
            }
        }
        return dateLabel;
    }

    /**
     * 显示规则如下：
     * 1分钟内：时间显示为 刚刚
     * 1分钟～60分钟内：时间显示为 MM分钟前
     * 当天大于60分钟：显示时间 12:00
     * 昨天：显示为 昨天12:00
     * 今年的：03-14 12:00
     * 其他：2016-03-14 12:00
     *
     * @param isoDateTime
     * @return
     */
    public static String getRelativeDateTimeLabel(String isoDateTime) {
        if (TextUtils.isEmpty(isoDateTime)) {
            return "刚刚";
        }

        Calendar calenderCurrent = Calendar.getInstance();
        Calendar calenderDate = Calendar.getInstance();
        Date cur = ApiClient.getInstance().getServerTime();
        Date d = null;
        try {
            d = ISO_FORMAT.parse(isoDateTime);
        } catch (Exception e) {
            e.printStackTrace();
            d = new Date();
        }

        calenderCurrent.setTime(cur);
        calenderDate.setTime(d);

        int curYear = calenderCurrent.get(Calendar.YEAR);
        int dateYear = calenderDate.get(Calendar.YEAR);
        int curMonth = calenderCurrent.get(Calendar.MONTH);
        int dateMonth = calenderDate.get(Calendar.MONTH);
        int curDay = calenderCurrent.get(Calendar.DAY_OF_MONTH);
        int dateDay = calenderDate.get(Calendar.DAY_OF_MONTH);

        String dateLabel;
        // The same-day rules match getRelativeTimeLabel; only the older branches differ, because
        // they add the time of day.
        if (curYear == dateYear && curMonth == dateMonth && curDay == dateDay) {
            long minutesDiff = (cur.getTime() - d.getTime()) / (60 * 1000L);
            if (minutesDiff <= 1) {
                dateLabel = "刚刚";
            } else {
                if (minutesDiff <= 60) {
                    dateLabel = minutesDiff + "分钟前";
                } else {
                    dateLabel = TIME_FORMAT.format(d);
                }
            }
        } else {
            // Anything before today includes HH:mm: 昨天12:00 for the previous calendar day, " 03-14
            // 12:00" in the current year and " 2016-03-14 12:00" otherwise. The last two keep
            // their format's leading space.
            Calendar calenderYesterday = (Calendar) calenderCurrent.clone();
            calenderYesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (calenderYesterday.get(Calendar.YEAR) == dateYear && calenderYesterday.get(Calendar.MONTH) == dateMonth && calenderYesterday.get(Calendar.DAY_OF_MONTH) == dateDay) {
                dateLabel = "昨天" + TIME_FORMAT.format(d);
            } else if (curYear == dateYear) {
                dateLabel = SHORT_DATE_TIME_FORMAT.format(d);
            } else {
                dateLabel = FULL_DATE_TIME_FORMAT.format(d);
            }
        }
        return dateLabel;
    }

    /**
     * 计算2个时间相差几天
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        return (int) ((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000 * 3600 * 24));
    }

    /**
     * 将毫秒值转换为天时分的格式
     *
     * @param ms 毫秒值
     * @return x天x时x分
     */
    public static String formatDuration(long ms) {
        // Example: 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, which gives 1天1时1分;
        // leftover seconds and milliseconds are dropped.
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;

        String result = day + "天" + hour + "时" + minute + "分";
        System.out.println(result);
        return result;
    }


    /**
     * 课程评论时间格式化
     *
     * @param beforeMinTimeString 上一条评论时间，为空时返回完整时间点（今年为 02-02 12:11，其他为 2018-02-02 12:11）
     * @param curMinTimeString    当前评论时间，为空时返回 null
     * @param minGapSeconds       秒数，与上一条评论时间相差不足该值时返回 null
     * @return 当前评论时间
     * <p>
     * 显示规则如下：
     * 1分钟以内           显示为    刚刚
     * 1分钟～60分钟       显示为    m分钟前
     * 当天超过60分钟      显示为    12:11
     * 昨天                显示为    昨天12:11
     * 今年的时间          显示为    02-02 12:11
     * 其他               显示为    2018-02-02 12:11
     */
    public static String getCommentTimeLabel(String beforeMinTimeString, String curMinTimeString, int minGapSeconds) {
        // Without a current comment time there is nothing to label, so null is returned before the
        // server clock is read.
        if (TextUtils.isEmpty(curMinTimeString)) return null;
        Calendar calenderCurrent = Calendar.getInstance();
        Calendar calenderDate = Calendar.getInstance();
        Date cur = ApiClient.getInstance().getServerTime();
        Date d = null;
        try {
            d = ISO_FORMAT.parse(curMinTimeString);
        } catch (Exception e) {
            e.printStackTrace();
            d = new Date();
        }
        calenderCurrent.setTime(cur);
        calenderDate.setTime(d);
        int curYear = calenderCurrent.get(Calendar.YEAR);
        int dateYear = calenderDate.get(Calendar.YEAR);
        int curMonth = calenderCurrent.get(Calendar.MONTH);
        int dateMonth = calenderDate.get(Calendar.MONTH);
        int curDay = calenderCurrent.get(Calendar.DAY_OF_MONTH);
        int dateDay = calenderDate.get(Calendar.DAY_OF_MONTH);
        String dateLabel;
        // dateLabel follows the same rules as getRelativeDateTimeLabel; the gap check below
        // decides whether it is returned.
        if (curYear == dateYear && curMonth == dateMonth && curDay == dateDay) {
            long minutesDiff = (cur.getTime() - d.getTime()) / (60 * 1000L);
            if (minutesDiff <= 1) {
                dateLabel = "刚刚";
            } else {
                if (minutesDiff <= 60) {
                    dateLabel = minutesDiff + "分钟前";
                } else {
                    dateLabel = TIME_FORMAT.format(d);
                }
            }
        } else {
            Calendar calenderYesterday = (Calendar) calenderCurrent.clone();
            calenderYesterday.add(Calendar.DAY_OF_MONTH, -1);
            if (calenderYesterday.get(Calendar.YEAR) == dateYear && calenderYesterday.get(Calendar.MONTH) == dateMonth && calenderYesterday.get(Calendar.DAY_OF_MONTH) == dateDay) {
                dateLabel = "昨天" + TIME_FORMAT.format(d);
            } else if (curYear == dateYear) {
                dateLabel = SHORT_DATE_TIME_FORMAT.format(d);
            } else {
                dateLabel = FULL_DATE_TIME_FORMAT.format(d);
            }
        }
        String curMinTimeLabel = null;
        // For the first comment, with no previous time, the label is always absolute: " MM-dd
        // HH:mm" this year or " yyyy-MM-dd HH:mm" otherwise. The relative dateLabel is not used.
        if (TextUtils.isEmpty(beforeMinTimeString)) {
            if (curYear == dateYear) {
                curMinTimeLabel = SHORT_DATE_TIME_FORMAT.format(d);
            } else {
                curMinTimeLabel = FULL_DATE_TIME_FORMAT.format(d);
            }
        } else {
            Date beforeD;
            try {
                beforeD = ISO_FORMAT.parse(beforeMinTimeString);
            } catch (Exception e) {
                e.printStackTrace();
                beforeD = new Date();
            }
            // The label shows only when this comment is at least minGapSeconds seconds after the
            // previous one, otherwise null. With minGapSeconds=300 and a 4-minute gap, the result
            // is null.
            long timeDiff = d.getTime() - beforeD.getTime();
            if (timeDiff >= minGapSeconds * 1000) {
                curMinTimeLabel = dateLabel;
            }
        }
        return curMinTimeLabel;
    }

    /**
     * 解析iso时间转成时间戳
     * 解析异常时返回0
     *
     * @param isoDateTime
     * @return
     */
    public static long parseIsoToMillis(String isoDateTime) {
        // Starting at 0 makes a ParseException return 0. Only ParseException is caught here,
        // unlike the other parse helpers, which catch every Exception.
        long millis = 0;
        try {
            Date date = ISO_FORMAT.parse(isoDateTime);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
}
