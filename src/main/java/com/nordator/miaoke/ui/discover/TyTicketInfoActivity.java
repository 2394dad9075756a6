/*
 * Shows a twelve-month ticket calendar for one goods item, loads its sessions from the API, and
 * lets the user pick a date and a session before opening the order screen. onCreate reads goods
 * and item from the intent and derives delayDay before calling super.onCreate. initData wires the
 * views, builds the month adapter on the still-empty calendarList and calls loadDateData.
 * loadDateData groups the sessions by date into tyPricess, allStock and minPriceMap, and only then
 * calls buildCalendarMonths, so cells are drawn with the maps already filled. DayClickListener
 * writes the selection and fills a bottom panel; choosing a session clears the selection and
 * starts TyOrderComiteActivity.
 */
package com.nordator.miaoke.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.DateBean;
import com.nordator.miaoke.entities.DateEntity;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.ui.countdown.TimeFormatUtils;
import com.nordator.miaoke.widgets.calendar.CalendarBean;
import com.nordator.miaoke.widgets.calendar.HolidayHelper;
import com.nordator.miaoke.widgets.calendar.LunarCalendar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//门票
public class TyTicketInfoActivity extends AbsActivity {
    private RecyclerView     calendarRecycler;
    /**
     * Declared as CommonAdapter but built as CalendarAdapter. DayClickListener calls
     * notifyDataSetChanged on it to redraw every month.
     */
    CommonAdapter<CalendarBean> calendarAdapter;
    LinearLayout                llBottom;
    TextView                tvData;
    TextView                tvPrice;
    TextView                tvSelectDay;
    /**
     * Sessions of the picked date. This same list object backs bottomAdapter, so it is cleared and
     * refilled in place.
     */
    List<DateBean> bottomItems = new ArrayList<>();
    CommonAdapter<DateBean>      bottomAdapter;
    private  TextView       tvSelect;
    /**
     * Number of days before booking opens, taken as the goods' advance value divided by 1440 and
     * rounded down. For example, 2880 gives 2 and 1000 gives 0.
     */
    private  int delayDay=0;
    private  Date           serverTime=null;
    int selectGroupIndex = -1;  // 没有选中的
    int selectChildIndex = -1;  //没有选中的 选中后赋值
    /**
     * First session of the date picked in the itinerary panel; goNext sends it.
     */
    DateBean selectDateBean = null;
    /**
     * Month offsets from the current month, start inclusive and end exclusive, so offsets 0 to 11.
     */
    private int[] betweenMonthDifference = new int[]{0,12};//总共展示12个月的数据
    private List<CalendarBean> calendarList = new ArrayList<>();
    /**
     * Every session returned by the API; several entries may share a target date.
     */
    private List<DateBean> dateAll=new ArrayList<>();
    /**
     * The same sessions reduced to one entry per target date; drives the grouping loop.
     */
    private List<DateBean> distinctDates=new ArrayList<>();
    /**
     * Maps a date key to its sessions on or after the first bookable day. A key may map to an
     * empty list.
     */
    Map<String,List<DateBean>> tyPricess=new HashMap<>();
    /**
     * Maps a date key to the summed inventory as a decimal string. Written only for dates with at
     * least one kept session.
     */
    Map<String, String>     allStock = new HashMap<>();
    ProjectGoodsEntity goods=null;
    private ProjectItemEntity item=null;
    private String remark = "";
    LinearLayout ll_bottom2;
    TextView tvSelectDay2;


    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ty_ticket_info;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // serverTime sets the date sent to the API and, in loadDateData, the first bookable day.
        serverTime = ApiClient.getInstance().getServerTime();
        showColorStatusBar(R.color.white);
        llBottom =findViewById(R.id.ll_bottom);
        ll_bottom2 =findViewById(R.id.ll_bottom2);
        // Height the session panel is held at when a date has more than three sessions.
        float itemHeight = getResources().getDimension(R.dimen.x376);

        tvData =findViewById(R.id.tv_data);
        tvSelect = findViewById(R.id.tv_select);
        tvPrice =findViewById(R.id.tv_price);
        tvSelectDay =findViewById(R.id.tv_select_day);
        tvSelectDay2 =findViewById(R.id.tv_select_day2);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        calendarRecycler = findViewById(R.id.recycler_calendar);
        calendarRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // calendarList is empty here; buildCalendarMonths fills it after the API answers.
        calendarAdapter = new CalendarAdapter(TyTicketInfoActivity.this, activity, R.layout.item_date_group, calendarList, itemHeight);
        calendarRecycler.setAdapter(calendarAdapter);

        // The query date is serverTime in yyyy-MM-dd, the same pattern used for firstOpenDate.
        loadDateData(DateUtils.formatDate("yyyy-MM-dd", serverTime));

        RecyclerView bottomRecycler = (RecyclerView) findViewById(R.id.rlv_bottom);
        bottomRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // Lists the picked date's sessions with start and end hour-minute and a price converted
        // from fen to yuan. bottomAdapter is assigned inline so DayClickListener can refresh it.
        bottomRecycler.setAdapter(bottomAdapter = new CommonAdapter<DateBean>(activity, R.layout.item_ty_tk_bottom, bottomItems) {

            @Override
            protected void convert(ViewHolder holder, DateBean t, int position) {


                String priceText=PriceFormatter.formatFenAsYuan(t.getPrice());
                holder.setText(R.id.tv_data,TimeFormatUtils.extractHourMinute(t.getStart_time())+" - "+TimeFormatUtils.extractHourMinute(t.getEnd_time()));
                holder.setText(R.id.tv_price,priceText);
                holder.setOnClickListener(R.id.tv_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The selection is cleared and the panel hidden before leaving, so the
                        // calendar shows no highlight when the user comes back.
                        selectGroupIndex = -1; //没有选中的
                        selectChildIndex = -1; //没有选中的 选中后赋值
                        calendarAdapter.notifyDataSetChanged();
                        llBottom.setVisibility(View.GONE);
                        Intent intent =new Intent();
                        intent.putExtra("select",t);
                        intent.putExtra("sku",goods);
                        intent.putExtra("item",item);
                        intent.setClass(activity,TyOrderComiteActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });



    }


    /**
     * Builds the twelve months from the device's current month. Each month is padded to whole
     * weeks, and each day is marked selectable or not.
     */
    private void buildCalendarMonths() {
        Calendar calendarInit = Calendar.getInstance();
        Date dateInit = new Date();
        calendarInit.setTime(dateInit);
        // 日历控件 范围
        int dateCount =0;
        int addCount = 0;
        for (int i = betweenMonthDifference[0]; i < betweenMonthDifference[1]; i++,addCount++) {
            CalendarBean month = new CalendarBean();
            Calendar calendar = (Calendar) calendarInit.clone();
            calendar.add(Calendar.MONTH, i);
            calendar.set(Calendar.DAY_OF_MONTH,1);
            month.setYear(calendar.get(Calendar.YEAR));
            month.setMonth(calendar.get(Calendar.MONTH)+1);
            month.setShownTitle(month.getYear()+"年"+month.getMonth()+"月");

            // 5行 7列 7*5=35个
            // 共35 个item
            String day  = "";
            int  line  = 0;
            String specialTag = null;
            int firstDayOfMonth = 0;   //某月第一天在星期几
            int daysOfMonth = 0;
            // 星期天 dayOfWeek = 1
            // 星期一 dayOfWeek = 2
            // .....
            // 星期六 dayOfWeek = 7
            int dayOfWeek  = calendar.get(Calendar.DAY_OF_WEEK);

            // firstDayOfMonth counts the blank cells before day 1, so the grid's first column is
            // Sunday.
            firstDayOfMonth = dayOfWeek-1;
            // roll wraps within the month, so from day 1 it lands on the month's last day without
            // changing the month.
            calendar.roll(Calendar.DAY_OF_MONTH, -1) ; //获取某月最大天数
            //第一个了 7天切换一次行
            daysOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // changeX is the cell index just after the last day, and a value over 35 needs a sixth
            // row. Example: a month whose day 1 is a Saturday has 6 blanks; with 31 days that
            // gives 37, so 42 cells.
            int changeX = firstDayOfMonth+daysOfMonth; //确定某月在第几行显示完
            if(changeX>35){
                line=6;
            }else{
                line=5;
            }

            List<DateBean> days = new ArrayList<>();

            int sum = line*7;
            for (int j = 0; j < sum; j++) {
                DateBean dateBean = new DateBean();
                dateBean.setGroupIndex(addCount);  // 12个月中的第几个月
                dateBean.setChildIndex(j); // 该月中的第几个item
                // The clone still holds the month's last day from the roll, so each branch sets
                // its own day.
                Calendar calendarT = (Calendar) calendar.clone();
                if(j<firstDayOfMonth){         //1：前几个不是第一天  2:第一天
                    dateBean.setCanSelect(false);
                    calendarT.add(Calendar.DATE,(j-firstDayOfMonth));
                    dateBean.setShownDay("");
                    dateBean.setNongliDay("");
                    days.add(dateBean);
                }else  if(j<changeX){     //3：中间正常
                    calendarT.set(Calendar.DAY_OF_MONTH, j-firstDayOfMonth+1);
                    day = calendarT.get(Calendar.DAY_OF_MONTH)+"";


                    LunarCalendar nongli = new LunarCalendar(calendarT);

                    String    specialDay = nongli.getLunarDay();
                    specialTag = HolidayHelper.getInstance().getSpecialDayTag(calendarT);


                    dateBean.setShownDay(day);
                    dateBean.setNongliDay(specialDay);
                    dateBean.setSpecialDayTag(specialTag);
                    dateBean.setYear(calendarT.get(Calendar.YEAR));
                    dateBean.setMonth(calendarT.get(Calendar.MONTH)+1);
                    dateBean.setDay(calendarT.get(Calendar.DAY_OF_MONTH));
                    dateBean.setDayOfWeek(calendarT.get(Calendar.DAY_OF_WEEK));
                    dateBean.setGovHoliday(HolidayHelper.getInstance().isGovHoliday(calendarT));
                    dateBean.setGovHolidayWork(HolidayHelper.getInstance().isGovHolidayWork(calendarT));

                    // Days before now cannot be picked. From today on, dateCount counts the
                    // skipped days across all months, since it lives outside the month loop. With
                    // delayDay 2, today and tomorrow stay closed and every later day opens. With
                    // delayDay 0, every day from today opens.
                    if (calendarT.before(calendarInit)) {
                        dateBean.setCanSelect(false);

                    } else if (calendarT.equals(calendarInit)) {
                        if(dateCount==delayDay){
                            dateBean.setCanSelect(true);
                        }else{
                            dateBean.setCanSelect(false);
                            dateCount++;

                        }
                    } else {
                        if(dateCount==delayDay){
                            dateBean.setCanSelect(true);
                        }else{
                            dateBean.setCanSelect(false);
                            dateCount++;

                        }

                    }

                    // The DateBean keeps its own Calendar clone, so later cells do not change it.
                    dateBean.setSaverCalendar(calendarT);
                    days.add(dateBean);
                }else{     //4:正常结束
                    // Trailing cells after the last day are blank and never selectable.
                    dateBean.setCanSelect(false);
                    calendarT.add(Calendar.MONTH, 1);
                    calendarT.set(Calendar.DAY_OF_MONTH,j-changeX+1);
                    dateBean.setShownDay("");
                    dateBean.setNongliDay("");
                    days.add(dateBean);
                }


            }
            month.setDateBeans(days);
            calendarList.add(month);

        }

        // Notified once, after all twelve months are added.
        calendarAdapter.notifyDataSetChanged();
    }
    //获取项目下的级联日期
    private void loadDateData(String date) {



        // goods must be non-null here, because its id is read. onCreate takes goods from the
        // intent.
        ApiClient.getService().getSkuDates(goods.getId(), date).enqueue(new ApiCallback<NormalResult<DateEntity>>() {
            @Override
            public void handleError(int httpCode, ErrorResult.ErrorBean error) {
                super.handleError(httpCode, error);
            }

            @Override
            public void onSuccess(int httpCode, NormalResult<DateEntity> result) {
                // A null or non-200 result leaves the maps and the calendar untouched, so no month
                // is built.
                if (result == null || result.getCode() != 200) {
                    return;
                }

                // Cleared so that a repeated load does not mix in earlier sessions.
                dateAll.clear();
                distinctDates.clear();
                tyPricess.clear();

                dateAll.addAll(result.getData().getDate());

                distinctDates.addAll(result.getData().getDate());

                // Removes later duplicates of each target date, keeping the first entry per date.
                // j walks downward, so a removal does not shift indices that are still to be
                // checked.
                for (int i = 0; i < distinctDates.size(); i++) {

                    for (int j = distinctDates.size()-1; j > i; j--) {

                        if(distinctDates.get(i).getTarget_date().equals(distinctDates.get(j).getTarget_date())){
                            distinctDates.remove(j);
                        }
                    }
                }

                // The first bookable day is serverTime plus delayDay days. It is compared as a
                // yyyy-MM-dd string, which orders values by day.
                Calendar firstOpen = Calendar.getInstance();
                firstOpen.setTime(serverTime);
                firstOpen.add(Calendar.DATE, delayDay);
                String firstOpenDate = DateUtils.formatDate("yyyy-MM-dd", firstOpen.getTime());

                for (int i = 0; i < distinctDates.size(); i++) {
                     String date=distinctDates.get(i).getTarget_date();

                    List<DateBean> dateBeans=new ArrayList<>();
                    // The start value is larger than any expected price, so the first session
                    // replaces it.
                    int minPrice=99999999;

                    for (int j = 0; j < dateAll.size(); j++) {

                        if(dateAll.get(j).getTarget_date().equals(distinctDates.get(i).getTarget_date())){

                            // Entries dated before the first bookable day (today plus delayDay
                            // days) are dropped, and every session from that day on is kept.
                            if(dateAll.get(j).getTarget_date().compareTo(firstOpenDate)>=0){
                                dateBeans.add(dateAll.get(j));
                            }

                        }
                    }

                    // Lowest price and summed stock are written once, at the date's last kept
                    // session, so a date with no kept session gets neither entry. Example:
                    // sessions priced 5000 and 3000 with stock 2 and 0 give "3000" and "2".
                    int stcok=0;

                    for (int i1 = 0; i1 < dateBeans.size(); i1++) {

                        if(minPrice>dateBeans.get(i1).getPrice()){
                            minPrice=dateBeans.get(i1).getPrice();
                        }

                        stcok+=dateBeans.get(i1).getInventory();
                        if(i1==dateBeans.size()-1) {
                            minPriceMap.put(dateBeans.get(i1).getTarget_date(), minPrice+"");
                            allStock.put(dateBeans.get(i1).getTarget_date(), stcok+"");
                        }
                    }


                    // Stored even when empty, so DayAdapter still treats the date as one with
                    // data.
                    tyPricess.put(date,dateBeans);

                }

                 // 展示 12 个月的日历 (也就是12组数据)
                buildCalendarMonths();


            }
        });
    }
    /**
     * Maps a date key to its lowest session price in fen, as a decimal string; filled in
     * loadDateData.
     */
    Map<String, String> minPriceMap = new HashMap<>();


    /**
     * Puts goods and item under the same keys that onCreate reads back.
     */
    public static void start(Activity activity, ProjectGoodsEntity goods,ProjectItemEntity item){
        Intent it = new Intent(activity, TyTicketInfoActivity.class);
        it.putExtra("sku",goods);
        it.putExtra("item",item);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // goods, item and delayDay are set before super.onCreate runs.
        goods= (ProjectGoodsEntity) getIntent().getSerializableExtra("sku");
        item=(ProjectItemEntity) getIntent().getSerializableExtra("item");
        if(goods!=null) {
            delayDay = goods.getAdvance() / 1440;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage msg) {
        // A message with this code from elsewhere in the app closes the calendar.
        if ("TY_DATA_LIST".equals(msg.code)) {
            finish();
        }
    }

    public void goNext(View view){

        // A date picked in the guided panel with no session leaves nothing to send on.
        if (selectDateBean == null) return;
        // Same clean-up as choosing a session in the list panel, except that it hides the
        // itinerary panel.
        selectGroupIndex = -1; //没有选中的
        selectChildIndex = -1; //没有选中的 选中后赋值
        calendarAdapter.notifyDataSetChanged();
        ll_bottom2.setVisibility(View.GONE);
        Intent intent =new Intent();
        // selectDateBean is the first session of the date last picked in the guided panel.
        intent.putExtra("select",selectDateBean);
        intent.putExtra("sku",goods);
        intent.putExtra("item",item);
        intent.setClass(activity,TyOrderComiteActivity.class);
        startActivity(intent);

    }

}
