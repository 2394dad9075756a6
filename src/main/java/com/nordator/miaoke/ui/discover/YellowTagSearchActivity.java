/*
 * Lists the shops for one tag and reports the chosen shop through EventBus. The tag comes from the
 * launching intent and serves as both the page title and the filter of a listTownShops request.
 * That request uses coordinates stored in Hawk. Picking a shop posts a YELLOW_SELECT event
 * carrying it and closes the page, which also makes YellowShopSearchToMapActivity finish.
 */
package com.nordator.miaoke.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.ui.adapter.YellowAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签
 */

public class YellowTagSearchActivity extends AbsListActivity {

    /**
     * Intent key shared by start and onCreate.
     */
    private static String EXTRA_TAG = "TAG";
    private final List<YellowListBean.DataBean.TownShopsBean> shops = new ArrayList<>();
    private String tag = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        setTitle(tag);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new YellowAdapter(shops);
    }

    @Override
    protected void onLoadMore() {
        // Passes the id of the last shop as the cursor, so it relies on the list not being empty.
        searchShopsByTag(shops.get(shops.size() - 1).getId());
    }

    @Override
    protected void onItemClick(int position) {
        // position indexes shops directly, since this adapter is built without a header.
        EventMessage<YellowListBean.DataBean.TownShopsBean> eventMessage = new EventMessage<>("YELLOW_SELECT", shops.get(position));
        EventBus.getDefault().post(eventMessage);
        finish();
    }

    @Override
    protected void loadData() {
        searchShopsByTag(null);
    }

    private void searchShopsByTag(String id) {
        Double defaultValue = 0.0;
        // Missing stored coordinates fall back to 0.0, yet the request below still sends them with
        // the flag "1".
        double mLocLatitude = Hawk.get("mLocLatitude", defaultValue).doubleValue();
        double mLocLongitude = Hawk.get("mLocLongitude", defaultValue).doubleValue();
        ApiClient.getService().listTownShops(id, null, null, null, null, null, null, null, tag, mLocLongitude, mLocLatitude, "1").enqueue(new ApiCallback<YellowListBean>() {
            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean error) {
                super.handleError(errorCode, error);
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(int code, YellowListBean result) {
                if (result != null) {
                    List<YellowListBean.DataBean.TownShopsBean> mShop = result.getData().getTown_shops();
                    // The request has no page, so each load replaces the list instead of adding
                    // the same shops again.
                    shops.clear();
                    shops.addAll(mShop);
                    onLoadMoreDone(true);
                } else {
                    // A null body ends the loading state and leaves the list unchanged; the toast
                    // shows only when the list is empty.
                    onLoadMoreDone(true);
                    if (shops.size() == 0) {
                        ToastUtils.show(activity, "未搜索到相关的信息");
                    }
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so tag is already set for anything that runs inside it, such
        // as the title set in initData.
        tag = getIntent().getStringExtra(EXTRA_TAG);
        super.onCreate(savedInstanceState);
    }

    public static void start(Activity activity, String tag) {
        Intent intent = new Intent(activity, YellowTagSearchActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        activity.startActivity(intent);
    }
}
