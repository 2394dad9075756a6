/*
 * Shows one tree's care records as a timeline list, loaded from the server by tree id and paged
 * backward by record id. The start method puts the id into the launch intent, and onCreate reads
 * it back. initData binds an adapter over careList, sets up the refresh layout and requests the
 * first page. loadCareRecords appends each response to careList. Pull-to-refresh clears the list
 * and reloads from a null cursor, while load-more passes the id of the last loaded record.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.entities.CareTreeInfoBean;
import com.nordator.miaoke.ui.common.ShowImageActivity;
import com.nordator.miaoke.widgets.space.LineVertical;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.json.JSONArray;
import org.json.JSONException;

public class CareTreeInfoActivity extends AbsActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    /**
     * Bound to careList, so every change to careList must be followed by notifyDataSetChanged for
     * the rows to match.
     */
    private CommonAdapter<CareTreeInfoBean.DataBean.TreeCareBean> adapter;
    private String treeId;
    /**
     * The single backing list for the timeline: responses are appended to it, refresh clears it,
     * and its last element is the paging cursor for load-more.
     */
    private final List<CareTreeInfoBean.DataBean.TreeCareBean> careList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_care_tree_info;
    }

    /**
     * Stores the id under "mTreeId", the key onCreate reads back.
     */
    public static void start(Activity activity, String treeId) {
        Intent intent = new Intent(activity, CareTreeInfoActivity.class);
        intent.putExtra("mTreeId", treeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so treeId is already set for anything the base onCreate
        // runs; if the extra is missing, treeId is null and loadCareRecords sends no request.
        treeId = getIntent().getStringExtra("mTreeId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("养护记录");
        showColorStatusBar(R.color.color_title_background);
        refreshLayout = findViewById(R.id.srl);
        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        rlv.setAdapter(adapter = new CommonAdapter<CareTreeInfoBean.DataBean.TreeCareBean>(activity,
                R.layout.item_care_info, careList) {

            @Override
            protected void convert(ViewHolder viewHolder, CareTreeInfoBean.DataBean.TreeCareBean item, int position) {
                // Keeps the first ten characters and swaps dashes for dots, so a value starting
                // "YYYY-MM-DD hh:mm" shows as "YYYY.MM.DD"; care_time needs at least ten
                // characters or substring throws.
                viewHolder.setText(R.id.tv_time, item.getCare_time()
                        .substring(0, 10).replace("-", "."));
                viewHolder.setText(R.id.tv_title, item.getType());
                viewHolder.setText(R.id.tv_content, item.getMessage());
                ImageView imgDefault = viewHolder.getView(R.id.img_bar_default);
                LineVertical lineVertical = viewHolder.getView(R.id.LineVertical);
                LineVertical lv2 = viewHolder.getView(R.id.lv2);
                // The first row is the head of the timeline, with both connector lines hidden and
                // the green icon; every other row shows the lines and the gray icon. Both branches
                // set all three views because row views are recycled.
                if (position == 0) {
                    lineVertical.setVisibility(View.INVISIBLE);
                    lv2.setVisibility(View.INVISIBLE);
                    imgDefault.setBackground(getResources().getDrawable(R.mipmap.tree_curing_green));
                } else {
                    lineVertical.setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.VISIBLE);
                    imgDefault.setBackground(getResources().getDrawable(R.mipmap.tree_curing_gray));
                }
                String mediaJson = item.getMedia();
                List<String> listImg = new ArrayList<>();
                try {
                    // media is expected to be a JSON array of objects that each have a "url"; on a
                    // JSONException the error is only printed, and any URLs read before it stay in
                    // listImg.
                    JSONArray imagesArray = new JSONArray(mediaJson);
                    for (int i = 0; i < imagesArray.length(); i++) {
                        listImg.add((String) imagesArray.getJSONObject(i).get("url"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final RecyclerView rcImg = viewHolder.getView(R.id.rgv);
                // A row without images hides its grid; otherwise each bind builds a fresh 5-column
                // grid and adapter over this row's URLs.
                if (listImg.size() == 0) {
                    rcImg.setVisibility(View.GONE);
                } else {
                    rcImg.setVisibility(View.VISIBLE);
                    rcImg.setLayoutManager(new GridLayoutManager(activity, 5));
                    CommonAdapter<String> imgAdapter = new CommonAdapter<String>(activity, R.layout.item_care_img, listImg) {
                        @Override
                        protected void convert(ViewHolder holder, String imageUrl, int position) {
                            ImageView imageView = holder.getView(R.id.iv_1);
                            ImageUtils.loadImage(imageView, imageUrl);
                        }
                    };
                    rcImg.setAdapter(imgAdapter);
                    imgAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Opens the viewer with all of this row's images, starting at the
                            // tapped index.
                            ShowImageActivity.start(activity, listImg, position);

                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                            // Returning false leaves long presses unconsumed.
                            return false;
                        }
                    });
                }

            }


        });
        emptyView = findViewById(R.id.ll_empty);

        initRefreshLayout();
        loadCareRecords(null);

    }

    /**
     * A null oldestId requests the newest page; a record id requests the records after that one,
     * as used by load-more.
     */
    private void loadCareRecords(String oldestId) {
        if (TextUtils.isEmpty(treeId)) {
            return;
        }
        ApiClient.getService().getTreeCare(treeId, oldestId)
                .enqueue(new ApiCallback<CareTreeInfoBean>() {
                    @Override
                    protected void onComplete() {
                        // Stops both indicators, since this request may have come from either a
                        // refresh or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(int code, CareTreeInfoBean result) {
                        if (result.getData() != null) {
                            if (result.getData().getTree_care() != null) {
                                // Appends rather than replaces; a refresh has already cleared
                                // careList, so its response becomes the whole list. The empty view
                                // shows when the combined list is empty or the response has no
                                // data.
                                careList.addAll(result.getData().getTree_care());
                            }
                            adapter.notifyDataSetChanged();
                            if (careList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }


                    }
                });

    }

    private void initRefreshLayout() {
        // Pulls trigger at half the header or footer height. Auto load-more is off, so paging
        // happens only on a user pull. Content is disabled while loading so the list is not
        // touched while careList changes.
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                Calendar calendar = Calendar.getInstance();
                long timeNow = calendar.getTimeInMillis();
                Log.e("dev", "reload");
                // Cleared and redrawn before the request so the new first page is not appended
                // after stale rows.
                careList.clear();
                adapter.notifyDataSetChanged();
                loadCareRecords(null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page on from the id of the last loaded record
                if (careList.isEmpty()) {
                    // With no records there is no cursor to page from, so the footer is closed at
                    // once.
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The last record is the oldest loaded; concatenating "" turns its id into the
                // String the request takes.
                String oldestId = careList.get(careList.size() - 1).getId() + "";
                loadCareRecords(oldestId);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
