/*
 * Shows a paged list of one tree's energy log entries, grouped under date header strings that
 * share one list with the entries. onCreate reads the tree id before the base list activity sets
 * itself up. The base class then calls loadData for the first page and onLoadMore for later pages,
 * and both go through loadLogs. loadLogs clears the shared logItems list on a first-page load. It
 * adds a date string whenever an entry's formatted date differs from lastDate, then the entry, and
 * reports through onLoadMoreDone whether paging should stop.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.pinned.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

/*
 * 树能量日志，按日期分组
 *
 * */
public class TreeEgLogActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private String treeId = "";
    /**
     * Date header most recently added; it is kept across pages so a page that starts on the same
     * day as the previous page does not repeat the header, and it is reset to empty on a
     * first-page load.
     */
    private String lastDate;
    private PickEnergyDynamicAdapter mAdapter;
    /**
     * Mixed list of String date headers and EnergyLogBean entries; it is handed to the adapter at
     * creation and filled in place by loadLogs.
     */
    private final List<Object> logItems = new ArrayList<>();
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so treeId is already in place when the base setup runs and a
        // load sends it.
        Intent intent = getIntent();
        treeId = intent.getStringExtra("treeId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tree_eg_log;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("树能量");
        showColorStatusBar(R.color.color_title_background);
        emptyView = findViewById(R.id.ll_empty);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        UserEntity userEntity = AppPreferences.getUser(activity);
        mAdapter = new PickEnergyDynamicAdapter(logItems, false, "PickEnergy", userEntity.getUserid());
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected void onLoadMore() {
        // The last list element is the paging cursor; only when it is a log bean is its id sent as
        // lastId, so a trailing header string starts no request.
        Object lastItem = getItemAt(logItems.size()-1);
        if (lastItem instanceof EnergyAcquireLog.EnergyLogBean) {
            EnergyAcquireLog.EnergyLogBean item = (EnergyAcquireLog.EnergyLogBean) lastItem;
            loadLogs(String.valueOf(item.getId()));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected void initItemDecoration() {
        recyclerView.addItemDecoration(
                                       new PinnedHeaderItemDecoration.Builder(R.layout.item_energy_date).create()
        );
    }

    @Override
    protected void loadData() {
        // A null lastId makes onSuccess treat the response as the first page and clear logItems
        // and lastDate.
        loadLogs(null);
    }

    public void loadLogs(final String lastId) {
        ApiClient.getService().getTreeEnergyAcquireLog(treeId, lastId).enqueue(new ApiCallback<NormalResult<EnergyAcquireLog>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                super.handleError(code, errorBean);

            }

            @Override
            public void onSuccess(int code, NormalResult<EnergyAcquireLog> result) {
                if (result != null) {
                    EnergyAcquireLog data = result.getData();
                    // Null data stops paging without touching the list, so the items already shown
                    // stay.
                    if (data == null) {
                        onLoadMoreDone(true);
                        return;
                    }

                    // Only a first-page load replaces the list; later pages append after the
                    // current last item.
                    if (lastId == null) {
                        logItems.clear();
                        lastDate = "";
                    }

                    List<EnergyAcquireLog.EnergyLogBean> items = data.getEnergy_log();
                    if (items != null && items.size() > 0) {
                        {
                            boolean added = false;
                            // Example: with lastDate "" and entries whose dates format to A, A, B,
                            // the list gains A, e1, e2, B, e3; an entry with a null create_time is
                            // never added.
                            for (EnergyAcquireLog.EnergyLogBean log : items) {
                                if (log.getCreate_time() != null) {
                                    String dateHeader = CommonUtils.formatCreateTime(log);
                                    if (!TextUtils.isEmpty(dateHeader) && !dateHeader.equals(lastDate)) {
                                        logItems.add(dateHeader);
                                        lastDate = dateHeader;
                                    }
                                    logItems.add(log);
                                    added = true;
                                    onLoadMoreDone(false);
                                } else {
                                    // For an entry without a create_time, paging is reported
                                    // finished only if no entry of this page has been added yet.
                                    onLoadMoreDone(!added);
                                }
                            }
                        }

                        // The empty view is set only when the page had entries; an empty page just
                        // stops paging.
                        if (logItems.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        onLoadMoreDone(true);
                    }

                } else {
                    // A null result hides the empty view and leaves the list unchanged.
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }
}
