/*
 * Picks a background image for an ImageView from a list of dated Cartoon entries, judged by
 * ApiClient's server time rather than the device clock. A first pass looks for an entry whose
 * parsed start and end times contain the current time, and loads the first match with
 * R.mipmap.fst_tree as the default image. Only when no entry matches does a second pass move each
 * entry's window by whole years and test again, so past entries can act as yearly repeating
 * windows. If neither pass matches, the ImageView is left unchanged.
 */
package com.nordator.miaoke.commons;

import android.widget.ImageView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.Cartoon;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CartoonBackgroundUtils {

    /**
     * 根据时间设置背景图片
     *
     * @param imgList
     * @param image
     */
    public static void setCartoonImage(List<Cartoon> imgList, ImageView image) {
        long currentTime;
        // The server clock, not the device clock, decides which window is current; both passes
        // compare against this one value.
        Date cur = ApiClient.getInstance().getServerTime();
        currentTime = cur.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cur);
        int currentYear = calendar.get(Calendar.YEAR);
        boolean result = false;
        for (int i = 0; i < imgList.size(); i++) {
            String startString = imgList.get(i).getStart();
            String endString = imgList.get(i).getEnd();
            // Start and end use the yyyy-MM-dd'T'HH:mm:ss'Z' form; parseIsoDateTime never throws
            // and turns an unparseable value into the current device time.
            Date startDate = DateUtils.parseIsoDateTime(startString);
            Date endDate = DateUtils.parseIsoDateTime(endString);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            long startTime = startCalendar.getTimeInMillis();
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            long endTime = endCalendar.getTimeInMillis();
            // Both bounds are inclusive, and list order settles overlaps: the first containing
            // entry wins and the loop stops.
            if (startTime <= currentTime && currentTime <= endTime) {
                Cartoon matchedCartoon = imgList.get(i);
                if (matchedCartoon != null) {
                    result = true;
                    ImageUtils.loadImageWithDefault(image, matchedCartoon.getImg(), R.mipmap.fst_tree);
                    break;
                }
            }
        }
        // Fallback pass: each window is shifted by (current year minus start year), or one year
        // less when that start is still ahead of the current time. For example,
        // 2018-03-01..2018-03-31 in 2021 is checked as 2021-03-01..2021-03-31.
        if (!result) {
            // 补充情况背景图需要加载
            for (int i = 0; i < imgList.size(); i++) {
                String startString = imgList.get(i).getStart();
                String endString = imgList.get(i).getEnd();
                Date startDate = DateUtils.parseIsoDateTime(startString);
                Date endDate = DateUtils.parseIsoDateTime(endString);

                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startDate);
                int startYear = startCalendar.get(Calendar.YEAR);
                // Example of the one-year-less case: start 2018-11-01 checked on 2021-03-10 gives
                // yearShift 3, so the start becomes 2021-11-01; that is after now, so it drops to
                // 2020-11-01 and yearShift becomes 2.
                int yearShift = currentYear - startYear;
                startCalendar.add(Calendar.YEAR, yearShift);
                if (startCalendar.getTimeInMillis() > currentTime) {
                    startCalendar.add(Calendar.YEAR, -1);
                    yearShift--;
                }
                long startTime = startCalendar.getTimeInMillis();
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                // The end moves by the final yearShift, so a window crossing New Year keeps its
                // length: 2019-12-20..2020-01-10 checked on 2021-01-05 becomes
                // 2020-12-20..2021-01-10 and matches.
                endCalendar.add(Calendar.YEAR, yearShift);
                long endTime = endCalendar.getTimeInMillis();
                if (startTime <= currentTime && currentTime <= endTime) {
                    Cartoon matchedCartoon = imgList.get(i);
                    if (matchedCartoon != null) {
                        ImageUtils.loadImageWithDefault(image, matchedCartoon.getImg(), R.mipmap.fst_tree);
                        return;
                    }
                }
            }
        }
    }
}
