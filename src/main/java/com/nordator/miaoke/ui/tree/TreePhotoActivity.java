/*
 * Shows a tree's photo album as a timeline, with one row per calendar day, a three-column grid of
 * that day's images in each row, and a year heading on the first row of each year. Pages of topics
 * come from getTreeAlbum and are appended to topics. After each page, the per-day row list, the
 * year labels and the day-keyed URL and entity maps are rebuilt from every topic loaded so far.
 * The outer adapter reads topicsByDay and yearLabels by position and the inner grid reads the maps
 * by day key, so all four must stay in step. Refresh clears the data and restarts from the first
 * page, and load-more pages on from the last topic's id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.TreePhotoBean;
import com.nordator.miaoke.entities.TreePhotoBean.DataBean.TopicBean;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @package: com.nordator.miaoke.ui.tree
 * @class: TreePhotoActivity
 */
public class TreePhotoActivity extends AbsActivity {

    /**
     * Shown when a response has no data or yields no day rows.
     */
    private RelativeLayout emptyView;
    /**
     * Tree passed by start; it supplies the title and the id used for every request.
     */
    private NewTreeEntity tree;
    private SmartRefreshLayout refreshLayout;
    private List<String> photoKeys = new ArrayList<>();

    private String treeId;
    private String pageMarker = "";

    /**
     * Every topic loaded so far, in server order; it is the source for grouping and for the
     * load-more cursor.
     */
    private List<TopicBean> topics = new ArrayList<>();
    /**
     * One topic per distinct day, where the day is the first ten characters of create_time
     * (YYYY-MM-DD); this list backs the outer list.
     */
    private List<TopicBean> topicsByDay = new ArrayList<>();
    /**
     * Maps a day key to the entity behind each photo, aligned by index with urlsByDay, so grid
     * position k opens the entity of photo k.
     */
    private Map<String, List<DynamicEntity>> entitiesByDay = new HashMap<>();
    private Map<String, List<String>> urlsByDay = new HashMap<>();
    /**
     * Year of the previous row while the labels are being built.
     */
    private String lastYear = "";
    /**
     * Parallel to topicsByDay: it holds the year on the first row of each run of equal years and
     * an empty string on the others.
     */
    private List<String> yearLabels = new ArrayList<>();


    private CommonAdapter adapter;

    /**
     * A null lastId requests the first page; otherwise the last loaded topic's id serves as the
     * cursor.
     */
    private void loadPhotos(String lastId) {

        if (TextUtils.isEmpty(treeId)) {
            return;
        }

        ApiClient.getService().getTreeAlbum(treeId, lastId).enqueue(new ApiCallback<TreePhotoBean>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean e) {
                super.handleError(code, e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onSuccess(int code, final TreePhotoBean bean) {
                if (bean.getData() != null) {
                    topics.addAll(bean.getData().getTopic());
                    topicsByDay.addAll(bean.getData().getTopic());
                    // Keeps the first topic of each day: for each i, the inner loop walks back
                    // from the end and removes later topics with the same day. Example: days A, A,
                    // B, A become A, B, since i = 0 removes indices 3 and then 1. Walking
                    // backwards keeps the indices still to be visited valid after each removal.
                    for (int i = 0; i < topicsByDay.size(); i++) {
                        for (int j = topicsByDay.size() - 1; j > i; j--) {
                            if (topicsByDay.get(i).getDiscover().getCreate_time().substring(0, 10).equals(topicsByDay.get(j).getDiscover().getCreate_time().substring(0, 10))) {
                                //相同元素操作
                                topicsByDay.remove(j);
                            }
                        }
                    }
                    // Labels are rebuilt for the whole list on every page. Example: rows with
                    // years Y1, Y1, Y2 get the labels Y1, empty, Y2.
                    yearLabels.clear();
                    lastYear = "";
                    for (int i = 0; i < topicsByDay.size(); i++) {
                        if (topicsByDay.get(i).getDiscover().getCreate_time().substring(0, 4).equals(lastYear)) {
                            yearLabels.add("");
                        } else {
                            lastYear = topicsByDay.get(i).getDiscover().getCreate_time().substring(0, 4);
                            yearLabels.add(topicsByDay.get(i).getDiscover().getCreate_time().substring(0, 4));
                        }
                    }

                    // For each day, every loaded topic from that day is scanned. Each element of
                    // its media JSON array adds its url and the topic's entity, so a topic with
                    // three images adds three entries to both lists.
                    for (int i = 0; i < topicsByDay.size(); i++) {
                        List<DynamicEntity> entities = new ArrayList<>();
                        List<String> urls = new ArrayList<>();
                        for (int j = 0; j < topics.size(); j++) {
                            if (topicsByDay.get(i).getDiscover().getCreate_time().substring(0, 10).equals(topics.get(j).getDiscover().getCreate_time().substring(0, 10))) {
                                DynamicEntity entity = topics.get(j).getDiscover();
                                String media = topics.get(j).getDiscover().getMedia();
                                // If a media string fails to parse, or an element lacks a string
                                // url, the rest of that topic is skipped silently; entries added
                                // before the failure remain.
                                try {
                                    JSONArray jsonArray = new JSONArray(media);
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(k);
                                        String uri = (String) jsonObject.get("url");
                                        urls.add(uri);
                                        entities.add(entity);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The maps are refilled from all loaded topics, so each day's entry
                        // replaces the one built for earlier pages.
                        entitiesByDay.put(topicsByDay.get(i).getDiscover().getCreate_time().substring(0, 10), entities);
                        urlsByDay.put(topicsByDay.get(i).getDiscover().getCreate_time().substring(0, 10), urls);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view shows only when no day rows exist.
                    if (topicsByDay.size() != 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Indicators are stopped only after all lists and maps have been rebuilt.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });


    }

    private void setupRefresh() {
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                Log.e("lyb", "reload");
                // Clears the loaded topics, day rows and entity map before the first page is
                // fetched again; yearLabels is rebuilt when that page arrives.
                topics.clear();
                topicsByDay.clear();
                entitiesByDay.clear();
                adapter.notifyDataSetChanged();
                lastYear = "";
                loadPhotos(null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no topics there is no cursor, so load-more ends immediately.
                if (topics.isEmpty()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                loadPhotos(topics.get(topics.size() - 1).getId() + "");
            }
        });
    }

    /**
     * The tree is passed as a Serializable extra and read back in onCreate.
     */
    public static void start(Activity c, NewTreeEntity tree) {
        Intent intent = new Intent(c, TreePhotoActivity.class);
        intent.putExtra("NewTreeEntity", tree);
        c.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tree_photo;
    }

    @Override
    public void initData(Bundle bundle) {
        // The title uses the alias when one is set and the tree's name otherwise, followed by the
        // album suffix.
        if (TextUtils.isEmpty(tree.getAlias())) {
            setTitle(tree.getName() + "的相册");
        } else {
            setTitle(tree.getAlias() + "的相册");
        }

        showColorStatusBar(R.color.color_title_background);

        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        rlv.setAdapter(adapter = new CommonAdapter<TopicBean>(activity, R.layout.item_tree_photo1, topicsByDay) {
            @Override
            protected void convert(ViewHolder holder, final TopicBean item, int position) {
                TextView yearText = (TextView) holder.getView(R.id.tv_day1);
                // An empty label hides the year header, so only the first row of each year shows
                // it.
                if (yearLabels.get(position).equals("")) {
                    yearText.setVisibility(View.GONE);
                } else {
                    yearText.setVisibility(View.VISIBLE);
                    yearText.setText(yearLabels.get(position) + "年");
                }
                TextView monthText = (TextView) holder.getView(R.id.tv_mounth);
                TextView dayText = (TextView) holder.getView(R.id.tv_day);
                // create_time is cut by character position: 8 to 10 gives the day, 5 to 7 the
                // month, and 0 to 10 the key into the day maps.
                dayText.setText(item.getDiscover().getCreate_time().substring(8, 10));
                monthText.setText(item.getDiscover().getCreate_time().substring(5, 7) + "月");
                final String key = item.getDiscover().getCreate_time().substring(0, 10);
                RecyclerView rgv = (RecyclerView) holder.getView(R.id.rgv);
                // Each day row builds its own three-column grid over that day's URL list.
                rgv.setLayoutManager(new GridLayoutManager(activity, 3));
                rgv.setAdapter(new CommonAdapter<String>(activity, R.layout.item_tree_photo2, urlsByDay.get(key)) {
                    @Override
                    protected void convert(ViewHolder holder, String item, final int position) {
                        ImageView cover = (ImageView) holder.getView(R.id.iv);
                        // The image URL gets the -640 suffix through insertSuffix before it is
                        // loaded.
                        ImageUtils.loadImage(cover, CommonUtils.insertSuffix(item, "-640"));
                        cover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the entity at the same grid index, which works because the
                                // day's URL and entity lists are aligned by index.
                                HotDynamicDetailActivity.start(activity, entitiesByDay.get(key).get(position), 12);
                            }
                        });

                    }
                });
            }
        });

        // Both views are looked up before the first request, whose callbacks use them.
        emptyView = findViewById(R.id.rl_empty);
        refreshLayout = findViewById(R.id.srl);
        setupRefresh();
        loadPhotos(null);
    }


    @Override
    protected void onCreate(Bundle b) {
        // The tree extra is read before super.onCreate so treeId is already set; with no extra,
        // treeId stays null and loadPhotos returns without sending a request.
        tree = (NewTreeEntity) getIntent().getSerializableExtra("NewTreeEntity");
        if (tree != null) {
            treeId = "" + tree.getId();
        }
        super.onCreate(b);
    }
}
