/*
 * Draws one day cell of a month grid. It picks the background, the text colours, the line under
 * the day number and a marker, based on the activity's selection indices and its per-date maps.
 * Month and day are zero-padded into a year-month-day key, and that key is looked up in tyPricess,
 * allStock and minPriceMap, which loadDateData fills. A cell counts as selected only when its
 * month's group index and its own child index both match what DayClickListener stored. Colours are
 * set first, then may be overridden by the data checks, and the day number is written last.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.DateBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

class DayAdapter extends CommonAdapter<DateBean> {
    final CalendarAdapter calendarAdapter;
    /**
     * Index of this month in the calendar list; paired with childIndex to recognise the selected
     * cell.
     */
    final int groupIndex;

    DayAdapter(CalendarAdapter calendarAdapter, Context context, int layoutId, List datas, int groupIndex) {
        super(context, layoutId, datas);
        this.calendarAdapter = calendarAdapter;
        this.groupIndex = groupIndex;
    }

    @Override
    protected void convert(ViewHolder holder, DateBean bean, int childIndex) {
        LinearLayout ll_bg = holder.getView(R.id.ll_bg);
        TextView day = holder.getView(R.id.day);
        TextView tvsubday = holder.getView(R.id.subday);
        // A negative value in either index means nothing is selected. Dates that cannot be picked
        // get grey text and a hidden sub-line, and the rest get black text.
        if (calendarAdapter.ticketActivity.selectGroupIndex < 0 || calendarAdapter.ticketActivity.selectChildIndex < 0) {
            ll_bg.setBackground((Drawable) null);
            if (!bean.isCanSelect()) {
                day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
                tvsubday.setVisibility(View.INVISIBLE);
            } else {
                day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_black));
                tvsubday.setVisibility(View.VISIBLE);
            }
        } else if (calendarAdapter.ticketActivity.selectGroupIndex == groupIndex && calendarAdapter.ticketActivity.selectChildIndex == childIndex) {
            // The selected cell gets the rounded background, and both of its lines turn the main
            // colour.
            ll_bg.setBackground(calendarAdapter.ticketActivity.getResources().getDrawable(R.drawable.cmain_round_r8));
            day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_main));
            tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_main));

        } else {
            // When another cell is selected, this cell is styled the same way as in the
            // no-selection case.
            ll_bg.setBackground((Drawable) null);
            if (!bean.isCanSelect()) {
                day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
                tvsubday.setVisibility(View.INVISIBLE);
            } else {
                day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_black));
                tvsubday.setVisibility(View.VISIBLE);
            }

        }
        // The padding builds the same shape of key that the maps use, so month 3 becomes "03" and
        // day 7 becomes "07". Without it the lookups would miss.
        String month = bean.getMonth() + "";
        String paddedDay = bean.getDay() + "";
        String year = bean.getYear() + "";
        if (month.length() == 1) {
            month = "0" + month;
        }

        if (paddedDay.length() == 1) {
            paddedDay = "0" + paddedDay;
        }


        Log.e("Target_date1", "==" + year + "-" + month + "-" + paddedDay);
        // Logs the key and its lowest price at error level for every cell bound, padding cells
        // included.
        Log.e("Target_date2", "==" + calendarAdapter.ticketActivity.minPriceMap.get(year + "-" + month + "-" + paddedDay));

        // A missing tyPricess entry means the API returned no session for this date. Both lines
        // turn grey unless the cell is the selected one.
        if (calendarAdapter.ticketActivity.tyPricess.get(year + "-" + month + "-" + paddedDay) == null) {
            if (calendarAdapter.ticketActivity.selectGroupIndex < 0 || calendarAdapter.ticketActivity.selectChildIndex < 0) {
                day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
                tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
            } else if (calendarAdapter.ticketActivity.selectGroupIndex == groupIndex && calendarAdapter.ticketActivity.selectChildIndex == childIndex) {
                day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_main));
                tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_main));
            } else {
                day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
                tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));

            }
            // The marker shows only for no-data dates that would otherwise be selectable.
            holder.setVisible(R.id.iv_xie, bean.isCanSelect());

        } else {
            // Dates with sessions hide the marker and show a stock or price line instead.
            holder.setVisible(R.id.iv_xie, false);
            // allStock has no key when the date's list is empty. In that case subday text is
            // cleared.
            if (calendarAdapter.ticketActivity.allStock.get(year + "-" + month + "-" + paddedDay) != null) {
                // allStock holds the summed inventory as a decimal string, so "0" means every kept
                // session has no stock. The cell then shows the fixed sold-out label, greyed
                // unless selected.
                if (calendarAdapter.ticketActivity.allStock.get(year + "-" + month + "-" + paddedDay).equals("0")) {
                    tvsubday.setText("售罄");
                    if (calendarAdapter.ticketActivity.selectGroupIndex < 0 || calendarAdapter.ticketActivity.selectChildIndex < 0) {
                        day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
                        tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
                    } else if (calendarAdapter.ticketActivity.selectGroupIndex == groupIndex && calendarAdapter.ticketActivity.selectChildIndex == childIndex) {
                        day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_main));
                        tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_main));
                    } else {
                        day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
                        tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_c8c8c8));
                    }
                } else if (calendarAdapter.ticketActivity.selectGroupIndex < 0 || calendarAdapter.ticketActivity.selectChildIndex < 0) {
                    // With stock left, the sub-line shows the lowest price. Unselected cells show
                    // it in orange and the selected one in the main colour.
                    day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_black));
                    if (calendarAdapter.ticketActivity.minPriceMap.get(year + "-" + month + "-" + paddedDay) != null) {
                        // minPriceMap stores the price as a string in fen. Integer.valueOf parses
                        // it and PriceFormatter turns it into yuan. If there is no price entry,
                        // the sub-line text is left untouched.
                        tvsubday.setText(PriceFormatter.formatFenAsYuan(Integer.valueOf(calendarAdapter.ticketActivity.minPriceMap.get(year + "-" + month + "-" + paddedDay))));
                        tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_fd5002));
                    }
                } else if (calendarAdapter.ticketActivity.selectGroupIndex == groupIndex && calendarAdapter.ticketActivity.selectChildIndex == childIndex) {
                    day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_main));
                    if (calendarAdapter.ticketActivity.minPriceMap.get(year + "-" + month + "-" + paddedDay) != null) {
                        tvsubday.setText(PriceFormatter.formatFenAsYuan(Integer.valueOf(calendarAdapter.ticketActivity.minPriceMap.get(year + "-" + month + "-" + paddedDay))));
                        tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_main));
                    }
                } else {
                    day.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_black));
                    if (calendarAdapter.ticketActivity.minPriceMap.get(year + "-" + month + "-" + paddedDay) != null) {
                        tvsubday.setText(PriceFormatter.formatFenAsYuan(Integer.valueOf(calendarAdapter.ticketActivity.minPriceMap.get(year + "-" + month + "-" + paddedDay))));
                        tvsubday.setTextColor(calendarAdapter.ticketActivity.getResources().getColor(R.color.color_fd5002));
                    }
                }
            } else {
                // The existing comment covers this case: a date whose session list is empty has no
                // stock key.
                tvsubday.setText("");
            }
        }

        // Padding cells have an empty shownDay, so they show no number.
        day.setText(bean.getShownDay());
    }
}
