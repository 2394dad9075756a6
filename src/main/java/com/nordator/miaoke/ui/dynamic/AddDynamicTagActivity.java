/*
 * Lets the user pick a topic tag and returns it to the caller as the "SELECT" extra. When the
 * keyword is empty the list shows tags stored locally under "HISTORY_KEY"; otherwise it shows
 * paged results from the server search. The keyword watcher, loadData and onLoadMore all go
 * through refreshTags, which bumps searchSeq on first-page loads so that late replies for an older
 * keyword are dropped. Every branch edits the shared tags list that backs the adapter and then
 * calls onLoadMoreDone to redraw it, and selecting a tag also adds it to the stored history.
 */
package com.nordator.miaoke.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.DynamicTagEntity;
import com.nordator.miaoke.entities.results.DynamicTagListResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.dynamic.adapterts.TagAdapter;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddDynamicTagActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Backs the adapter directly: either the history header followed by history entries, or the
     * echoed "#keyword#" row followed by search results in page order.
     */
    private final List<String> tags = new ArrayList<>();
    private SharedPreferences preferences;
    private int page = 1;
    /**
     * Generation counter for searches; it only changes when a first page is requested, so replies
     * for later pages of the same keyword stay valid.
     */
    private int searchSeq;
    private String keyword;
    private CenterScalePopup tagPopup;

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            // The assignment resets page to 1 within the same expression, so the next onLoadMore
            // asks for page 2 of the new keyword.
            refreshTags(page = 1);
        }
    };

    private void refreshTags(int p) {
        if (p == 1) {
            // Example: typing "ab" then "abc" makes searchSeq 1 and then 2, so a reply captured
            // with seq 1 that arrives after that fails the check in the callbacks and is ignored.
            searchSeq++;
        }
        // A null or empty keyword shows history whatever the page, so a load-more with no keyword
        // simply redisplays the history.
        if (TextUtils.isEmpty(keyword)) {
            loadHistoryTags();
        } else {
            loadRemoteTags(p);
        }
    }

    private void loadHistoryTags() {
        // Entries appear in the set's iteration order, which is not sorted by use.
        Set<String> set = preferences.getStringSet("HISTORY_KEY", new HashSet<>());
        tags.clear();
        if (set.size() > 0) {
            // The header row is only added when history exists; onItemClick recognises it by this
            // exact text and ignores clicks on it.
            tags.add("最近使用");
            tags.addAll(set);
        }
        onLoadMoreDone(true);
    }

    private void loadRemoteTags(int p) {
        if (p == 1) {
            tags.clear();
            // A one-character keyword gets no echo row; "ab" puts "#ab#" first, which lets the
            // user pick a tag the server does not return.
            if (keyword != null && keyword.length() >= 2) {
                tags.add(StringUtils.concat(Character.valueOf('#'), keyword, Character.valueOf('#')));
            }
            // Redraws the cleared list, with any echo row, before the request returns.
            onLoadMoreDone(true);
        }

        final int seq = searchSeq;
        ApiClient.getService().searchDynamicTags(keyword, p).enqueue(new ApiCallback<NormalResult<DynamicTagListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<DynamicTagListResult> data) {
                if (seq != searchSeq) {
                    return;
                }
                if (data != null) {
                    DynamicTagListResult result = data.getData();
                    if (result != null) {
                        // Results are appended, not replacing earlier rows, so page 2 follows page
                        // 1 below the echo row.
                        List<DynamicTagEntity> list = result.getDiscover_bbs();
                        if (list != null && list.size() > 0) {
                            for (DynamicTagEntity entity : list) {
                                tags.add(entity.getName());
                            }
                        }
                        // Runs whenever the body has data, even when the list is empty, so loading
                        // always ends for the latest search.
                        onLoadMoreDone(true);
                    }
                }
            }

            @Override
            public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                // Base error handling runs before the stale check, so it still applies to replies
                // for an old keyword.
                super.handleError(errorCode, errorBean);
                if (seq != searchSeq) {
                    return;
                }
                onLoadMoreFailed();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_dynamic_tag;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        // Must be assigned before any history is read, because loadHistoryTags, selectTag and the
        // clear action all use it.
        preferences = getPreferences(MODE_PRIVATE);
        super.initData(savedInstanceState);
        ((EditText) findViewById(R.id.et_keyword)).addTextChangedListener(searchWatcher);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return ToolbarFactory.createEditableBar(this,
                parent, "请输入关键词搜索话题", searchWatcher);
    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        BaseQuickAdapter<String, BaseViewHolder> adapter = new TagAdapter(tags);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    protected void onLoadMore() {
        // Pre-increment: the first load-more after a refresh requests page 2.
        refreshTags(++page);
    }

    @Override
    protected void onItemClick(int position) {
        // Positions outside the current list are ignored.
        if (position >= 0 && position < tags.size()) {
            String tag = tags.get(position);
            if (!"最近使用".equals(tag)) {//非标题的item
                selectTag(tag);
            }
        }
    }

    private void selectTag(String tag) {
        // The stored set is copied before it is changed, because the set returned by
        // SharedPreferences should not be modified in place.
        Set<String> set = new HashSet<>(preferences.getStringSet("HISTORY_KEY", new HashSet<>()));
        if (!set.contains(tag)) {
            set.add(tag);
            preferences.edit().putStringSet("HISTORY_KEY", set).apply();
        }
        // The tag is put on the launching intent, which is returned as the result data.
        Intent intent = getIntent();
        intent.putExtra("SELECT", tag);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_clear) {//清空历史记录
            // The popup is built once and reused on later clicks.
            if (tagPopup == null) {
                tagPopup = new CenterScalePopup(activity, "此操作会删除历史使用话题，确定删除？", "删除", "取消", new CenterScalePopup.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                tagPopup.dismiss();
                                break;
                            case R.id.tv_sure:
                                // Stores an empty set rather than removing the key, so later
                                // history loads find size 0 and show no header.
                                Set<String> set = new HashSet<>(preferences.getStringSet("HISTORY_KEY", new HashSet<>()));
                                set.clear();
                                preferences.edit().putStringSet("HISTORY_KEY", set).apply();
                                tags.clear();
                                onLoadMoreDone(true);
                                tagPopup.dismiss();
                                break;
                        }
                    }
                });
            }
            tagPopup.showPopupWindow();
        }
    }

    @Override
    protected void loadData() {
        // A full reload always starts again from the first page.
        page = 1;
        refreshTags(1);
    }
}
