/*
 * Draws the outer list of the ticket calendar, one row per month. Each row gets the month title
 * and a nested seven-column grid. DayAdapter draws the grid's cells and DayClickListener handles
 * taps on them. Both helpers reach the activity's selection indices, maps and views through the
 * fields kept here.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.widgets.calendar.CalendarBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

class CalendarAdapter extends CommonAdapter<CalendarBean> {
    /**
     * DayAdapter and DayClickListener read and write the selection state through this reference.
     */
    final TyTicketInfoActivity ticketActivity;
    final float itemHeight;

    CalendarAdapter(TyTicketInfoActivity ticketActivity, Context context, int layoutId, List datas, float itemHeight) {
        super(context, layoutId, datas);
        this.ticketActivity = ticketActivity;
        this.itemHeight = itemHeight;
    }

    @Override
    protected void convert(ViewHolder holder, CalendarBean monthBean, int position) {
        holder.setText(R.id.month_title, monthBean.getShownTitle());

        // Seven columns put one weekday per column, which matches the month's cell list: blank
        // cells up to the first weekday come first, then the days.
        RecyclerView recycler = holder.getView(R.id.month_recycler);
        recycler.setLayoutManager(new GridLayoutManager(ticketActivity, 7));
        // With nested scrolling off, the outer month list scrolls as one piece and the inner grid
        // does not take the gesture.
        recycler.setNestedScrollingEnabled(false);
        recycler.setFocusable(false);
        // position is the month's index in the list. It becomes the group index that both helpers
        // compare with the activity's selectGroupIndex.
        MultiItemTypeAdapter dayAdapter = new DayAdapter(this, ticketActivity, R.layout.calendar_child_item_new, monthBean.getDateBeans(), position);
        recycler.setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener(new DayClickListener(this, position, monthBean));
    }
}
