/*
 * Shows a paged feed of energy-collection log entries grouped under date titles, fetched from the
 * energy acquire log API. loadData starts with a null cursor and onLoadMore passes the id of the
 * last shown entry. Both go through loadEnergyLogs, whose callback appends date strings and log
 * beans to items in display order. createAdapter builds the adapter on that same items list.
 * energyLogs holds every fetched entry for the paging check, and lastDateTitle carries the last
 * inserted title across pages so a date already shown at the end of one page is not repeated at
 * the start of the next.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.pinned.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PickEnergyDynamicActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Rows in display order: String date titles mixed with EnergyLogBean entries; the adapter
     * reads this same list and looks at neighbouring rows in it.
     */
    private final List<Object> items = new ArrayList<>();
    private PickEnergyDynamicAdapter dynamicAdapter;
    /**
     * Every entry fetched since the last refresh, including those without a create time; its size,
     * not the size of one page, is compared with the page size to decide whether paging ends.
     */
    private final List<EnergyAcquireLog.EnergyLogBean> energyLogs = new ArrayList<>();
    /**
     * Title of the most recent date header added to items; reset to an empty string on refresh, so
     * the first entry with a non-empty title always gets a header.
     */
    private String lastDateTitle;

    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, PickEnergyDynamicActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        UserEntity user = AppPreferences.getUser(activity);
        // isMine is false, so log rows use item_energy_dynamic, and the PickEnergy tag makes the
        // adapter check the next row for the connecting line; the signed-in user's id lets task
        // entries by that user drop the 帮助 wording.
        dynamicAdapter = new PickEnergyDynamicAdapter(items,false,"PickEnergy",user.getUser().getUserid());
        dynamicAdapter.setOnItemChildClickListener(this);
        return dynamicAdapter;
    }

    @Override
    protected void onLoadMore() {
        // The last row serves as the cursor. Each date title is followed by its entry, so this is
        // normally a log bean; when it is not, no request is sent.
        Object item = getItemAt(items.size()-1);
        if(item instanceof EnergyAcquireLog.EnergyLogBean)
        {
            EnergyAcquireLog.EnergyLogBean energyLog = (EnergyAcquireLog.EnergyLogBean) item;
            String last_id = String.valueOf(energyLog.getId());
            loadEnergyLogs(last_id);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        showColorStatusBar(R.color.color_title_background);
        setTitle("动态");

    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void initItemDecoration() {
        // Built for item_energy_date, the same value the adapter returns as the view type of
        // date-title strings.
        PinnedHeaderItemDecoration pinnedHeaderItemDecoration = new PinnedHeaderItemDecoration
                .Builder(R.layout.item_energy_date)
                .create();

        recyclerView.addItemDecoration(pinnedHeaderItemDecoration);
    }

    @Override
    protected void loadData() {
        // A null cursor marks a refresh: the callback then clears energyLogs, items and
        // lastDateTitle before adding the new entries.
        PickEnergyDynamicActivity.this.loadEnergyLogs(null);
    }


    public void loadEnergyLogs(String last_id)
    {
        UserEntity userEntity = AppPreferences.getUser(activity);

        // The request runs asynchronously; handleError only defers to the base callback, so no
        // load-more state is changed there.
        ApiClient.getService().getEnergyAcquireLog(userEntity.getUserid(),last_id).enqueue(new ApiCallback<NormalResult<EnergyAcquireLog>>() {
            @Override
            public void handleError(int errcode, ErrorResult.ErrorBean error) {
                super.handleError(errcode, error);
            }

            @Override
            public void onSuccess(int errcode, NormalResult<EnergyAcquireLog> result) {
                if(result != null)
                {
                    EnergyAcquireLog data = result.getData();
                    if(data != null)
                    {
                        if(last_id == null)
                        {
                            energyLogs.clear();
                            items.clear();
                            lastDateTitle = "";
                        }
                        List<EnergyAcquireLog.EnergyLogBean>elog = data.getEnergy_log();
                        if(elog != null && elog.size() > 0)
                        {
                            energyLogs.addAll(elog);
                            for(EnergyAcquireLog.EnergyLogBean log : elog)
                            {
                                // A log without a create time is kept in energyLogs but never
                                // shown, and gets the same page check.
                                if(log.getCreate_time() != null)
                                {
                                    // a date title is inserted before the first entry of each new date
                                    String timeTitle = CommonUtils.formatCreateTime(log);
                                    // Consecutive entries with the same title share one header:
                                    // titles Today, Today, Yesterday give items Today, e1, e2,
                                    // Yesterday, e3. An entry whose title is empty is added with
                                    // no header of its own.
                                    if(!TextUtils.isEmpty(timeTitle))
                                    {
                                        if(!timeTitle.equals(lastDateTitle))
                                        {
                                            items.add(timeTitle);
                                            lastDateTitle = timeTitle;
                                        }
                                    }
                                    items.add(log);
                                    // This check runs once per entry, so the call for the last
                                    // entry decides. Page size 20 and a first page of 15 give 20 >
                                    // 15, passing true, the same value used for an empty response;
                                    // after two full pages the total of 40 gives false.
                                    if(data.getPagesize() > energyLogs.size())
                                    {
                                        onLoadMoreDone(true);
                                    }
                                    else
                                    {
                                        onLoadMoreDone(false);
                                    }
                                }
                                else
                                {
                                    onLoadMoreDone(data.getPagesize() > energyLogs.size());
                                }
                            }
                        }
                        else
                        {
                            // An empty or missing entry list ends paging with true; items is left
                            // as it is, already cleared if this was a refresh.
                            onLoadMoreDone(true);
                        }
                    }
                    else
                    {
                        onLoadMoreDone(true);
                    }
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        int headerLayoutCount = adapter.getHeaderLayoutCount();
        int viewId = view.getId();
        if(viewId == R.id.tv_name)
        {
            // The position indexes the adapter data directly. Only tv_name in log rows is
            // registered for child clicks, so the item here is a log bean, and its user is opened
            // in UserHomeActivity.
            EnergyAcquireLog.EnergyLogBean item = (EnergyAcquireLog.EnergyLogBean) adapter.getItem(position);
            UserEntity user = item.getUser();
            UserHomeActivity.start(activity,user);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_energy_dynamic;
    }
}
