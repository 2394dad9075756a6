/*
 * One RecyclerView item per month. Each bind clears the month's GridLayout and adds one TextView
 * per day. Prices come from priceMap through priceOf. A tap runs select, which moves the check
 * flag across all months, redraws everything and passes the date strings and the price map to the
 * callback. Until setPriceMap is called no day has a price, so no day can be picked.
 */
package com.nordator.miaoke.widgets.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.DateBean;

import java.util.HashMap;
import java.util.List;

/**
 * Month grids of the booking calendar: a title per month and seven columns of day cells showing
 * the day, its festival or lunar day and its price. A day can be picked when it is selectable and
 * has a price (the map holds one per date, or one under "same" for all days); the pick is marked
 * and reported to the callback.
 */
public class CalendarGroupAdapter extends RecyclerView.Adapter<CalendarGroupAdapter.MonthHolder> {

    private final Activity context;
    private final List<CalendarBean> calendars;
    private final int intervalDay;
    private final int showType;
    private final CalendarCallback callback;
    /**
     * Null until setPriceMap. A "same" entry overrides every per-date entry.
     */
    private HashMap<String, DateBean> priceMap;

    public CalendarGroupAdapter(Activity context, List<CalendarBean> calendars, int intervalDay, int showType,
                                CalendarCallback callback) {
        this.context = context;
        this.calendars = calendars;
        this.intervalDay = intervalDay;
        this.showType = showType;
        this.callback = callback;
    }

    public void setPriceMap(HashMap<String, DateBean> priceMap) {
        this.priceMap = priceMap;
        notifyDataSetChanged();
    }

    private DateBean priceOf(DateBean day) {
        if (priceMap == null) {
            return null;
        }
        DateBean same = priceMap.get("same");
        // When "same" is present, every day gets that bean, even if its own date key also exists.
        return same != null ? same : priceMap.get(day.getFomartTag());
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_month, parent, false);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        CalendarBean month = calendars.get(position);
        holder.title.setText(month.getShownTitle());
        holder.days.removeAllViews();
        // Integer width of seven equal columns; for example, 1080 px gives 154 px cells.
        int cellWidth = context.getResources().getDisplayMetrics().widthPixels / 7;
        for (final DateBean day : month.getDateBeans()) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setLines(3);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cellWidth;
            cell.setLayoutParams(lp);
            // Blank filler cell, added empty and without a listener so the later days keep their
            // columns.
            if (TextUtils.isEmpty(day.getShownDay())) {
                holder.days.addView(cell);
                continue;
            }
            DateBean price = priceOf(day);
            final boolean selectable = day.isCanSelect() && price != null;
            // A festival tag wins over the lunar day, and a null lunar day prints as an empty
            // middle line.
            String second = !TextUtils.isEmpty(day.getSpecialDayTag()) ? day.getSpecialDayTag() : day.getNongliDay();
            // Price in hundredths; for example, 12800 shows as ¥128.0.
            String third = price != null ? "¥" + price.getPrice() / 100.0 : "";
            cell.setText(day.getShownDay() + "\n" + (second == null ? "" : second) + "\n" + third);
            // The checked state is read from the bean, so it survives rebinds. The checked colours
            // apply whether or not the day is selectable.
            if (day.isCheck()) {
                cell.setBackgroundColor(context.getResources().getColor(R.color.color_main));
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setTextColor(context.getResources().getColor(selectable ? R.color.color_323232 : R.color.color_9a9a9a));
            }
            // Unselectable cells get no listener, and a newly created view has none to clear.
            if (selectable) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(day);
                    }
                });
            }
            holder.days.addView(cell);
        }
    }

    private void select(DateBean picked) {
        for (CalendarBean month : calendars) {
            for (DateBean day : month.getDateBeans()) {
                // Identity comparison: only the exact tapped bean is checked, and every other day
                // in every month is unchecked.
                day.setCheck(day == picked);
            }
        }
        notifyDataSetChanged();
        if (callback != null) {
            String date = picked.getFomartTag();
            // Assumes getFomartTag is "yyyy-MM-dd". substring(5) then skips the four year digits
            // and the dash, leaving "MM-dd".
            callback.onDateSelected(date.substring(5), date, priceMap);
        }
    }

    @Override
    public int getItemCount() {
        return calendars == null ? 0 : calendars.size();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final GridLayout days;

        MonthHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_month_title);
            days = (GridLayout) itemView.findViewById(R.id.gl_month_days);
            // Seven columns, so the cells wrap one week per row.
            days.setColumnCount(7);
        }
    }
}
