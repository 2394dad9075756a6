/*
 * Shows a scrolling list of month grids for picking a date, starting at the current month and
 * covering twelve months, where each in-month cell carries its day, lunar day, holiday flags and
 * whether it can be picked. The constructor binds the views and starts LoadCalendarTask. initData
 * fills calendars off the UI thread. onPostExecute then builds the CalendarGroupAdapter and the
 * weekday header, and only after that hands the price map to the adapter, which must already exist
 * by then. The close image dismisses the popup.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.DateBean;
import com.nordator.miaoke.widgets.calendar.CalendarBean;
import com.nordator.miaoke.widgets.calendar.CalendarCallback;
import com.nordator.miaoke.widgets.calendar.CalendarGroupAdapter;
import com.nordator.miaoke.widgets.calendar.HolidayHelper;
import com.nordator.miaoke.widgets.calendar.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CalendarPopup extends BasePopupWindow {

    /**
     * Weekday headers begin with Sunday, matching leadingBlanks, which counts from DAY_OF_WEEK
     * where Sunday is 1.
     */
    private static String[] weeks = new String[]{"日", "一",
            "二", "三", "四", "五", "六"};
    private Activity context;
    /**
     * Preselected date, compared with each in-month day's getFomartTag; null or empty means no
     * cell starts checked.
     */
    private String selectDae;
    /**
     * interval_day and showType are only passed through to CalendarGroupAdapter.
     */
    private int interval_day;
    private int showType;
    private CalendarCallback listener;
    private LinearLayout weekLayout;
    /**
     * Filled by initData on the background thread and read by the adapter only after
     * onPostExecute.
     */
    private List<CalendarBean> calendars = new ArrayList<>();
    private CalendarGroupAdapter groupAdatper;
    private RecyclerView recyclerView;
    /**
     * Month offsets from the current month, start inclusive and end exclusive: {0, 12} gives the
     * current month plus the next eleven.
     */
    private int[] startToEndMonth = new int[]{0, 12};
    private HashMap<String, DateBean> priceMap;

    public CalendarPopup(Activity context, HashMap<String, DateBean> priceMap, int interval_day, int type,
                         String selectDae, CalendarCallback listener) {
        super(context);

        this.context = context;
        this.priceMap = priceMap;
        this.selectDae = selectDae;
        this.interval_day = interval_day;
        this.showType = type;
        this.listener = listener;
        setAutoLocatePopup(true);
        // bindEvent comes last because the task it starts reads selectDae, priceMap and the
        // adapter arguments assigned above.
        bindEvent();
    }

    private void bindEvent() {
        ImageView close = (ImageView) findViewById(R.id.img_colse);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_calendar);
        weekLayout = (LinearLayout) findViewById(R.id.week_layout);
        // Grid building runs off the UI thread; views are touched only in onPostExecute.
        new LoadCalendarTask().execute();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Must run after initData has filled calendars. removeAllViews keeps a repeat call from
     * doubling the seven header labels.
     */
    private void showCalendars() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        groupAdatper = new CalendarGroupAdapter(context, calendars, interval_day, showType, listener);
        recyclerView.setAdapter(groupAdatper);
        weekLayout.removeAllViews();
        for (int i = 0; i < weeks.length; i++) {
            TextView textView = new TextView(context);
            // Width 0 with weight 1 splits the header into seven equal columns, lining up with the
            // seven cells per grid row.
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            textView.setGravity(Gravity.CENTER);
            // getDimension returns pixels, hence the COMPLEX_UNIT_PX unit.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x24));
            textView.setText(weeks[i]);
            textView.setTextColor(context.getResources().getColor(R.color.color_9a9a9a));
            weekLayout.addView(textView);
        }
    }

    private void initData() {
        // today keeps the current time of day, and every dateCal is cloned from it, so the cell
        // for today's date compares equal to today rather than before it.
        Calendar today = Calendar.getInstance();
        Date todayDate = new Date();
        today.setTime(todayDate);
        int groupIndex = 0;
        for (int i = startToEndMonth[0]; i < startToEndMonth[1]; i++) {
            CalendarBean calendarBean = new CalendarBean();

            // Cloning leaves today unshifted; moving to day 1 makes DAY_OF_WEEK give the month's
            // first weekday.
            Calendar calendar = (Calendar) today.clone();
            calendar.add(Calendar.MONTH, i);
            calendar.set(Calendar.DATE, 1);

            calendarBean.setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so +1 stores 1 to 12.
            calendarBean.setMonth(calendar.get(Calendar.MONTH) + 1);

            calendarBean.setShownTitle(calendarBean.getYear() + "年" + calendarBean.getMonth() + "月");

            // A month starting on Sunday gets 0 blanks; one starting on Saturday gets 6.
            int leadingBlanks = calendar.get(Calendar.DAY_OF_WEEK) - 1;

            // Rolling day 1 back wraps to the same month's last day without changing the month,
            // e.g. 1 February of a non-leap year becomes 28 February, so endDate is the day count.
            // From here on, calendar sits on that last day.
            calendar.roll(Calendar.DAY_OF_MONTH, -1);
            int endDate = calendar.get(Calendar.DAY_OF_MONTH);

            List<DateBean> dateBeans = new ArrayList<>();

            int row = 5;

            int usedCells = leadingBlanks + endDate;
            // Six rows only when blanks plus days exceed 35: a 31-day month starting Friday uses 5
            // + 31 = 36 cells and gets 42, while a 30-day month starting Sunday uses 30 and gets
            // 35.
            if (usedCells > 5 * 7) {
                row = 6;
            } else {
                row = 5;
            }
            for (int j = 0; j < row * 7; j++) {
                DateBean dateBean = new DateBean();
                // Every cell, blank or not, gets its month position (groupIndex) and grid position
                // (childIndex).
                dateBean.setGroupIndex(groupIndex);
                dateBean.setChildIndex(j);
                Calendar dateCal = (Calendar) calendar.clone();
                // Cells before day 1 are blank and unselectable; dateCal is not attached to the
                // bean here.
                if (j < leadingBlanks) {
                    dateBean.setCanSelect(false);
                    dateCal.add(Calendar.DAY_OF_MONTH, j - leadingBlanks);
                    dateBean.setShownDay("");
                    dateBean.setNongliDay("");
                    dateBeans.add(dateBean);
                } else if (j >= usedCells) {
                    dateBean.setCanSelect(false);
                    dateCal.add(Calendar.MONTH, 1);
                    dateCal.set(Calendar.DAY_OF_MONTH, j - usedCells + 1);
                    dateBean.setShownDay("");
                    dateBean.setNongliDay("");
                    dateBeans.add(dateBean);
                } else {
                    // Cell j maps to day j - leadingBlanks + 1; with 3 blanks, j = 3 is day 1.
                    // Setting only the day keeps today's time of day.
                    dateCal.set(Calendar.DAY_OF_MONTH, j - leadingBlanks + 1);

                    dateBean.setShownDay(String.valueOf(dateCal.get(Calendar.DAY_OF_MONTH)));
                    LunarCalendar lunarCalendar = new LunarCalendar(dateCal);
                    dateBean.setNongliDay(lunarCalendar.getLunarDay());
                    String holidayText = HolidayHelper.getInstance().getSpecialDayTag(dateCal);
                    dateBean.setSpecialDayTag(holidayText);
                    dateBean.setYear(dateCal.get(Calendar.YEAR));
                    dateBean.setMonth(dateCal.get(Calendar.MONTH) + 1);
                    dateBean.setDay(dateCal.get(Calendar.DAY_OF_MONTH));
                    dateBean.setDayOfWeek(dateCal.get(Calendar.DAY_OF_WEEK));
                    dateBean.setGovHoliday(HolidayHelper.getInstance().isGovHoliday(dateCal));
                    dateBean.setGovHolidayWork(HolidayHelper.getInstance().isGovHolidayWork(dateCal));
                    // Dates before now are locked; today's date and later dates are selectable.
                    if (dateCal.before(today)) {
                        dateBean.setCanSelect(false);
                    } else if (dateCal.equals(today)) {
                        dateBean.setCanSelect(true);//可以预约天数
                    } else {
                        dateBean.setCanSelect(true);
                    }
                    dateBean.setSaverCalendar(dateCal);
                    // Only in-month cells can start checked, since only they receive a saver
                    // calendar and a tag.
                    if (!TextUtils.isEmpty(selectDae) && dateBean.getFomartTag().equals(selectDae)) {
                        dateBean.setCheck(true);
                    }
                    dateBeans.add(dateBean);
                }
            }
            calendarBean.setDateBeans(dateBeans);
            calendars.add(calendarBean);
            // Keeps groupIndex equal to this bean's position in calendars.
            groupIndex++;
        }

    }

    /**
     * Relies on showCalendars having created groupAdatper first.
     */
    private void initPrice() {
        groupAdatper.setPriceMap(priceMap);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.calendar_popup);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical slide from offset 1 to 0 with 500 as the duration; the dismiss animation runs
        // the same slide in reverse.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    class LoadCalendarTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Any exception from building the grids is turned into false.
                initData();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean request) {
            // Runs on the UI thread whatever doInBackground returned; showCalendars must come
            // before initPrice because it creates the adapter.
            showCalendars();
            initPrice();
        }
    }

}
