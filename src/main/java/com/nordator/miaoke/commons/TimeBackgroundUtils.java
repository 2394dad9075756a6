/*
 * Picks a background image for an ImageView from a list of dated image entries, judged by
 * ApiClient's server time, and loads it with ImageUtils.loadImage, which takes no default image. A
 * first pass looks for an entry whose parsed start and end contain the current time, and the first
 * match wins. Only if none matches does a second pass move each window by whole years and test
 * again, so past entries can act as yearly repeating windows. If neither pass matches, the
 * ImageView is left unchanged.
 */
package com.nordator.miaoke.commons;

import android.widget.ImageView;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.treeBgbean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeBackgroundUtils {

    /**
     * 根据时间设置背景图片
     *
     * @param imgList
     * @param image
     */
    public static void setSeasonalImage(List<treeBgbean.DataBean.BackgroundBean.ImageBean> imgList, ImageView image) {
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
            // parseIsoDateTime never throws; an unparseable start or end becomes the current
            // device time.
            Date startDate = DateUtils.parseIsoDateTime(startString);
            Date endDate = DateUtils.parseIsoDateTime(endString);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            long startTime = startCalendar.getTimeInMillis();
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            long endTime = endCalendar.getTimeInMillis();
            // Both bounds are inclusive, and list order settles overlaps: the first containing
            // entry is loaded and the loop stops.
            if (startTime <= currentTime && currentTime <= endTime) {
                treeBgbean.DataBean.BackgroundBean.ImageBean matchedImage = imgList.get(i);
                if (matchedImage != null) {
                    result = true;
                    ImageUtils.loadImage(image, matchedImage.getImg());
                    break;
                }
            }
        }
        // Fallback pass: each window is moved by whole years so its start falls in the current
        // year, or in the year before when that start is still ahead of the current time. This
        // lets yearly windows repeat, e.g. 2019-12-01..2019-12-31 checked in 2021
        // becomes 2021-12-01..2021-12-31.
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
                // Example of the one-year-less case: start 2019-06-01 checked on 2021-02-10 gives
                // yearShift 2, so the start becomes 2021-06-01; that is after now, so it drops to
                // 2020-06-01 and yearShift becomes 1.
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
                // 2020-12-20..2021-01-10.
                endCalendar.add(Calendar.YEAR, yearShift);
                long endTime = endCalendar.getTimeInMillis();
                if (startTime <= currentTime && currentTime <= endTime) {
                    treeBgbean.DataBean.BackgroundBean.ImageBean matchedImage = imgList.get(i);
                    if (matchedImage != null) {
                        ImageUtils.loadImage(image, matchedImage.getImg());
                        return;
                    }
                }
            }
        }
    }
}
