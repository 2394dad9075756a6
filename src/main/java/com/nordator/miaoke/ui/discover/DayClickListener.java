/*
 * Handles a tap on a day cell. It rebuilds the date key from the tapped DateBean and rejects
 * sold-out dates and dates without sessions. Otherwise it fills one of the activity's two bottom
 * panels, then records the month and cell as the selection and redraws the calendar. Goods with no
 * guide, or with a guide whose itinerary is null or empty, get the session list panel. Goods whose
 * guide has an itinerary get the second panel, which shows the first session's times and the
 * lowest price and stores that session in selectDateBean for goNext.
 */
package com.nordator.miaoke.ui.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.DateBean;
import com.nordator.miaoke.ui.countdown.TimeFormatUtils;
import com.nordator.miaoke.widgets.calendar.CalendarBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

class DayClickListener implements MultiItemTypeAdapter.OnItemClickListener {
    final CalendarAdapter calendarAdapter;
    /**
     * Index of the month whose grid this listener serves; it becomes selectGroupIndex.
     */
    final int groupIndex;
    /**
     * Month whose cell list the tapped position indexes into.
     */
    final CalendarBean monthBean;

    DayClickListener(CalendarAdapter calendarAdapter, int groupIndex, CalendarBean monthBean) {
        this.calendarAdapter = calendarAdapter;
        this.groupIndex = groupIndex;
        this.monthBean = monthBean;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The indices are written only once the tap passes the checks below, just before the
        // calendar is redrawn. The calendar is redrawn only for selectable cells.
        // position is the cell index in the month grid, the same value DayAdapter receives as
        // childIndex.
        String year = monthBean.getDateBeans().get(position).getYear() + "";
        String month = monthBean.getDateBeans().get(position).getMonth() + "";
        String paddedDay = monthBean.getDateBeans().get(position).getDay() + "";
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (paddedDay.length() == 1) {
            paddedDay = "0" + paddedDay;
        }

        // Padding cells, past days and days inside the advance period are not selectable, so
        // tapping them changes nothing.
        if (monthBean.getDateBeans().get(position).isCanSelect()) {
            if (!monthBean.getDateBeans().get(position).getShownDay().equals("")) {
                // Sold-out dates and dates missing from tyPricess return here, before any panel or
                // index changes, so the old highlight stays in place.
                if (calendarAdapter.ticketActivity.allStock.get(year + "-" + month + "-" + paddedDay) != null) {
                    if (calendarAdapter.ticketActivity.allStock.get(year + "-" + month + "-" + paddedDay).equals("0")) {
                        return;
                    }
                }
                if (calendarAdapter.ticketActivity.tyPricess.get(year + "-" + month + "-" + paddedDay) == null) {
                    return;
                }
                // Without a guide, the tapped date's sessions replace bottomItems and the list
                // panel is shown.
                if (calendarAdapter.ticketActivity.goods.getGuide() == null) {
                    calendarAdapter.ticketActivity.llBottom.setVisibility(View.VISIBLE);
                    calendarAdapter.ticketActivity.bottomItems.clear();
                    calendarAdapter.ticketActivity.tvSelectDay.setText(year + "年" + month + "月" + paddedDay + "日");
                    calendarAdapter.ticketActivity.bottomItems.addAll(calendarAdapter.ticketActivity.tyPricess.get(year + "-" + month + "-" + paddedDay));
                    // With more than three sessions the panel is held at itemHeight. With three or
                    // fewer it wraps its content.
                    if (calendarAdapter.ticketActivity.bottomItems.size() > 3) {
                        // The cast holds only while llBottom's parent is a LinearLayout.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) calendarAdapter.ticketActivity.llBottom.getLayoutParams();
                        layoutParams.height = (int) calendarAdapter.itemHeight;
                        calendarAdapter.ticketActivity.llBottom.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        calendarAdapter.ticketActivity.llBottom.setLayoutParams(layoutParams);

                    }
                    // bottomItems is the very list bottomAdapter was built on, so a notify is
                    // enough to show the new sessions.
                    calendarAdapter.ticketActivity.bottomAdapter.notifyDataSetChanged();
                } else if (calendarAdapter.ticketActivity.goods.getGuide().getItinerary() != null && calendarAdapter.ticketActivity.goods.getGuide().getItinerary().size() != 0) {
                    if (calendarAdapter.ticketActivity.goods.getGuide().getItinerary().size() != 0) {
                        calendarAdapter.ticketActivity.ll_bottom2.setVisibility(View.VISIBLE);
                        List<DateBean> enties = calendarAdapter.ticketActivity.tyPricess.get(year + "-" + month + "-" + paddedDay);

                        calendarAdapter.ticketActivity.tvSelectDay2.setText(year + "年" + month + "月" + paddedDay + "日");
                        // The list is empty when every entry for the date fell before the first
                        // bookable day. Then the texts are cleared and goNext has nothing to send.
                        if (enties.size() != 0) {
                            DateBean dateBean2 = enties.get(0);

                            calendarAdapter.ticketActivity.tvData.setText(TimeFormatUtils.formatDateTimeShort(dateBean2.getStart_time()) + " - " + TimeFormatUtils.formatDateTimeShort(dateBean2.getEnd_time()));

                            // The price comes from minPriceMap, which holds the date's lowest
                            // session price in fen, and is shown in yuan after a currency sign.
                            calendarAdapter.ticketActivity.tvPrice.setText("¥" + PriceFormatter.formatFenAsYuan(Integer.valueOf(calendarAdapter.ticketActivity.minPriceMap.get(year + "-" + month + "-" + paddedDay))));
                        } else {
                            calendarAdapter.ticketActivity.tvData.setText("");
                            calendarAdapter.ticketActivity.tvPrice.setText("");
                            calendarAdapter.ticketActivity.selectDateBean = null;
                        }


                        // When the date has sessions, the first one becomes the session goNext
                        // sends.
                        if (calendarAdapter.ticketActivity.tyPricess.get(year + "-" + month + "-" + paddedDay).size() != 0) {
                            calendarAdapter.ticketActivity.selectDateBean = calendarAdapter.ticketActivity.tyPricess.get(year + "-" + month + "-" + paddedDay).get(0);
                        }
                    }
                } else {
                    // A guide with a null or empty itinerary gets the same list panel as the
                    // no-guide case.
                    calendarAdapter.ticketActivity.llBottom.setVisibility(View.VISIBLE);
                    calendarAdapter.ticketActivity.bottomItems.clear();
                    calendarAdapter.ticketActivity.tvSelectDay.setText(year + "年" + month + "月" + paddedDay + "日");
                    calendarAdapter.ticketActivity.bottomItems.addAll(calendarAdapter.ticketActivity.tyPricess.get(year + "-" + month + "-" + paddedDay));
                    if (calendarAdapter.ticketActivity.bottomItems.size() > 3) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) calendarAdapter.ticketActivity.llBottom.getLayoutParams();
                        layoutParams.height = (int) calendarAdapter.itemHeight;
                        calendarAdapter.ticketActivity.llBottom.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        calendarAdapter.ticketActivity.llBottom.setLayoutParams(layoutParams);

                    }
                    calendarAdapter.ticketActivity.bottomAdapter.notifyDataSetChanged();
                }
            }
            calendarAdapter.ticketActivity.selectGroupIndex = this.groupIndex;
            calendarAdapter.ticketActivity.selectChildIndex = position;
            // The whole month list is rebound, not just this grid, because the previously
            // highlighted cell may sit in another month.
            calendarAdapter.ticketActivity.calendarAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long presses are not consumed.
        return false;
    }
}
