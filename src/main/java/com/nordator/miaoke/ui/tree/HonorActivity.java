/*
 * Lists a user's medals in a two-column grid with paging. loadData requests the first page, and
 * onLoadMore requests the page after the id of the last medal held. Each response goes into the
 * medals list that backs the adapter: a first page replaces it and later pages append. The user
 * and the count shown in the title come from the launch intent, and tapping a medal opens its
 * detail screen by id.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.UserMedalList;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HonorActivity extends AbsListActivity implements View.OnClickListener {

    private UserEntity user;
    private String honorCount;
    private HonorListAdapter honorAdapter;
    private final List<UserMedalList.UserBeanX> medals = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;

    public static void start(Activity context, UserEntity userEntity, String honorCount) {
        // honorCount is passed as a String and shown in the title as given.
        Intent starter = new Intent(context, HonorActivity.class);
        starter.putExtra("UserEntity", userEntity);
        starter.putExtra("honorCount", honorCount);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read ahead of super.onCreate, so both fields are already set for whatever that call
        // runs.
        user = (UserEntity) getIntent().getSerializableExtra("UserEntity");
        honorCount= getIntent().getStringExtra("honorCount");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_honor;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        int spacing = getResources().getDimensionPixelSize(R.dimen.x20);
        recyclerView.addItemDecoration(new GridSpaceDecoration(activity, spacing));
        // A count of "0" shows the bare title; any other value is appended, e.g. "5" gives
        // "证书荣誉5".
        if (honorCount.equals("0")){
            setTitle("证书荣誉");
        }else{
            setTitle("证书荣誉"+honorCount);
        }

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        honorAdapter = new HonorListAdapter(medals);
        return honorAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row, laid out vertically; initItemDecoration decides how many spans each
        // item takes.
        gridLayoutManager = new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false);
        return gridLayoutManager;
    }

    @Override
    protected void onLoadMore() {
        // Paging is keyed by the id of the last medal in the list.
        UserMedalList.UserBeanX last = medals.get(medals.size() - 1);
        if (last != null) {
            loadHonors(String.valueOf(last.getId()));
        }
    }

    @Override
    protected void onItemClick(int position) {
        // Assumes the item at the tapped position is a medal.
        UserMedalList.UserBeanX userBeanX = (UserMedalList.UserBeanX) getItemAt(position);
        long honorId = userBeanX.getId();
        HonorDetailActivity.launch(activity,honorId);
    }

    @Override
    protected void initItemDecoration() {
        // A medal takes one of the two spans, so two sit per row; any other item, including null,
        // fills the whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object typeData = getItemAt(position);
                if (typeData != null && typeData instanceof UserMedalList.UserBeanX) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadHonors(null);
    }

    private void loadHonors(String lastId) {
        // type stays null for every request.
        Integer type = null;
        // Without a user no request is made and no paging signal is sent.
        if (user == null) {
            return;
        }
        String userid = user.getUserid();
        ApiClient.getService().getUserMedals(userid, lastId, type).enqueue(new ApiCallback<NormalResult<UserMedalList>>() {
            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                super.handleError(errorCode, error);
            }

            @Override
            public void onSuccess(int status, NormalResult<UserMedalList> detailResult) {
                // A null lastId marks the first page, so the list is cleared only on a fresh load.
                if (lastId == null) {
                    medals.clear();
                }
                // A null response sends no paging signal.
                if (detailResult != null) {
                    UserMedalList medal = detailResult.getData();
                    if (medal != null) {
                        List<UserMedalList.UserBeanX> pageMedals = medal.getUser();
                        int pagesize = medal.getPagesize();
                        if (pageMedals != null&&pageMedals.size()>0) {
                            medals.addAll(pageMedals);
                            // pagesize is compared with the number of medals on this page.
                            // For example, pagesize 10 with 6 on the page passes true. An empty or
                            // missing page also passes true.
                            if (pagesize>pageMedals.size()){
                                onLoadMoreDone(true);
                            }else {
                                onLoadMoreDone(false);
                            }
                        } else {
                            onLoadMoreDone(true);
                        }
                    } else {
                        onLoadMoreDone(true);
                    }
                }
                // The empty layout is set only when nothing has loaded.
                if (medals.size()==0){
                    honorAdapter.setEmptyView(R.layout.layout_honor_empty);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_iv_back:
                finish();
                break;
        }
    }
}
