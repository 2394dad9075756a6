package com.nordator.miaoke.commons;

import android.widget.ImageView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.EnergyBackgroundBean;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Chooses a background image by server time rather than device time.
 */
public class SeasonalBackgrounds {
    /**
     * The first pass takes the first image whose start–end range contains the server time. If none
     * does, the second pass moves each range by the same number of years so its start falls in the
     * server's year, or in the year before when that start would lie after the server time. A range
     * stored for an earlier spring then matches every spring. If nothing
     * matches, the view is left unchanged.
     */
    public static void setSeasonalBackground(List<EnergyBackgroundBean.ImageBeanX> images, ImageView imageView) {
        Date serverTime = ApiClient.getInstance().getServerTime();
        long dateLong = serverTime.getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(serverTime);
        int matchYear = calendar.get(Calendar.YEAR);

        boolean isCurrent = false;
        for (int i = 0; i < images.size(); i++) {
            String start = images.get(i).getStart();
            String end = images.get(i).getEnd();
            Date startDate = DateUtils.parseIsoDateTime(start);
            Date endDate = DateUtils.parseIsoDateTime(end);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);
            long startDateLong = startCalendar.getTimeInMillis();

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            long endDateLong = endCalendar.getTimeInMillis();
            if (startDateLong <= dateLong && dateLong <= endDateLong) {
                EnergyBackgroundBean.ImageBeanX imageBeanX = images.get(i);
                if (imageBeanX != null) {
                    ImageUtils.loadImageWithDefault(imageView, imageBeanX.getImg(), R.mipmap.fst_island_spring);
                    isCurrent = true;
                    break;
                }
            }
        }
        if (!isCurrent) {
            for (int i = 0; i < images.size(); i++) {
                String start = images.get(i).getStart();
                String end = images.get(i).getEnd();
                Date startDate = DateUtils.parseIsoDateTime(start);
                Date endDate = DateUtils.parseIsoDateTime(end);

                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startDate);
                int startYear = startCalendar.get(Calendar.YEAR);
                // A range stored three years before the server year gets shiftYear = 3, applied to
                // both start and end so the length stays the same.
                int shiftYear = matchYear - startYear;
                startCalendar.add(Calendar.YEAR, shiftYear);
                if (startCalendar.getTimeInMillis() > dateLong) {
                    shiftYear--;
                    startCalendar.add(Calendar.YEAR, -1);
                }
                long startDateLong = startCalendar.getTimeInMillis();

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                endCalendar.add(Calendar.YEAR, shiftYear);
                long endDateLong = endCalendar.getTimeInMillis();
                if (startDateLong <= dateLong && dateLong <= endDateLong) {
                    EnergyBackgroundBean.ImageBeanX imageBeanX = images.get(i);
                    if (imageBeanX != null) {
                        ImageUtils.loadImageWithDefault(imageView, imageBeanX.getImg(), R.mipmap.fst_island_spring);
                        return;
                    }
                }
            }
        }
    }
}
