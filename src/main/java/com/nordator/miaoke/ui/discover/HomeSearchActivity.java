/*
 * Search screen where the user can type a keyword or tap a history, recommended or hot-city tag.
 * Each search calls the paged item search with a filter and a key, fills a shared list shown in a
 * RecyclerView, and records the key and filter as a history tag. Tapping a result opens a detail
 * screen chosen by the item's type. Search history is stored with Hawk under the "tags" key, most
 * recent first. Recommended tags and hot cities come from the JSON content of the first page
 * returned for a page tag; both loads are started only after setupTagClouds has created the
 * adapters their callbacks update.
 */
package com.nordator.miaoke.ui.discover;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.MyScrollView;
import com.nordator.miaoke.entities.HotCityEntity;
import com.nordator.miaoke.entities.PageEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.TagsBean;
import com.nordator.miaoke.entities.VillagePageContent;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.PageListResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.ui.adapter.VillageSearchAdapter;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaoke.widgets.tagcloud.TagCloudLayout;
import com.nordator.miaoke.widgets.tagcloud.VillageHotTagBaseAdapter;
import com.nordator.miaoke.widgets.tagcloud.VillageTagBaseAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.JsonUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends AbsActivity implements View.OnClickListener {

    private TextView searchView;
    private ImageView deleteIcon;
    private ImageView backIcon;
    private LinearLayout recommendLayout;
    private LinearLayout hotLayout;
    private RelativeLayout emptyLayout;

    private TagCloudLayout historyTagCloud;
    private TagCloudLayout hotTagCloud;
    private TagCloudLayout recommendTagCloud;


    /**
     * Filter sent with the next search. Typed searches reset it to "name"; tag clicks replace it
     * with the tapped tag's filter before searching.
     */
    private String filterType = "name";

    /**
     * Backing list handed to searchAdapter in initData. It is only cleared and refilled in place,
     * so the adapter keeps seeing the same list object.
     */
    private List<ProjectItemEntity> projectItems = new ArrayList<>();
    /**
     * Page number passed to each paged search request.
     */
    private int page = 1;

    private VillageTagBaseAdapter recommendAdapter = null;
    private VillageTagBaseAdapter historyAdapter = null;
    private VillageSearchAdapter searchAdapter = null;
    private VillageHotTagBaseAdapter hotAdapter = null;

    /**
     * Stays null when nothing is stored under "tags". Code that adds to it first replaces a null
     * or empty list with a new ArrayList.
     */
    private List<TagsBean> historyTags  = null;
    private List<TagsBean> recommendTags = new ArrayList<>();
    private List<HotCityEntity.TagsBean> hotCities = new ArrayList<>();


    private LinearLayout historyLayout = null;

    private EditText searchEdit = null;
    private RecyclerView resultRecycler = null;
    private MyScrollView scrollView = null;

    /**
     * Hot-city tags are read from the first page returned for this page tag; its content is parsed
     * as HotCityEntity JSON. If any step of the chain is null or empty, the section is hidden.
     */
    private void loadHotCities(){
        ApiClient.getService().listPagesByTag("选择热门城市").enqueue(new ApiCallback<NormalResult<PageListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<PageListResult> result) {
                if(result != null){
                    PageListResult pageListResult = result.getData();
                    if(pageListResult != null){
                        List<PageEntity> pages = pageListResult.getPages();
                        if(pages != null && pages.size() > 0){
                            PageEntity first = pages.get(0);
                            if(first != null){
                                String content = first.getContent();
                                if(!TextUtils.isEmpty(content)){
                                    HotCityEntity hotCityEntity = JsonUtils.fromJson(content,HotCityEntity.class);
                                    if(hotCityEntity != null){
                                        // The field is replaced rather than filled in place, so
                                        // the hot-city click listener, which reads the field,
                                        // picks up the new list. The same list is also passed to
                                        // the adapter.
                                        hotCities = hotCityEntity.getTags();
                                        hotLayout.setVisibility(View.VISIBLE);
                                        hotAdapter.notifyDataSetChanged(hotCities);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached by every path that did not return early, including an empty page list or
                // unparsable content.
                hotLayout.setVisibility(View.GONE);

            }

            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
            }
        });
    }

    /**
     * Must run before loadRecommendTags and loadHotCities, because their callbacks call
     * recommendAdapter and hotAdapter. The history adapter is created here only when stored
     * history is non-empty.
     */
    private void setupTagClouds(){

        // search history persisted under the "tags" key
        List<TagsBean> his = (List<TagsBean>) Hawk.get("tags");
        if(his == null || his.size() == 0){
            this.historyTags = his;
            historyLayout.setVisibility(View.GONE);
        }else{
            historyTags = his;
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter = new VillageTagBaseAdapter(activity,historyTags);
            historyTagCloud.setAdapter(historyAdapter);

        }


        recommendAdapter = new VillageTagBaseAdapter(activity,recommendTags);
        recommendTagCloud.setAdapter(recommendAdapter);

        // Tapping a recommended tag fills the box, moves the tag to the front of the history,
        // persists it and searches using the tag's own filter.
        recommendTagCloud.setItemClickListener(new TagCloudLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TagsBean tagsBean = recommendTags.get(position);
                searchEdit.setText(tagsBean.getKey());
                if(historyTags == null || historyTags.size() == 0){
                    historyTags = new ArrayList<>();
                }
                // Removal relies on TagsBean equality, so re-tapping a tag moves it instead of
                // duplicating it. For example, history [A, B, C] and a tap on B gives [B, A, C].
                if(historyTags.contains(tagsBean)){
                    historyTags.remove(tagsBean);
                }
                historyTags.add(0,tagsBean);
                Hawk.put("tags",historyTags);
                // The history adapter may not exist yet when no history was stored at startup, so
                // it is created and attached here on first use.
                if(historyAdapter == null || historyTags.size() == 0){
                   historyAdapter = new VillageTagBaseAdapter(activity,historyTags);
                    historyTagCloud.setAdapter(historyAdapter);
                }else{
                    historyAdapter.notifyDataSetChanged(historyTags);
                }
                historyLayout.setVisibility(View.VISIBLE);
                filterType = tagsBean.getFilter();
                searchProjects(tagsBean.getKey());
            }
        });

        // A history tag always comes from historyTags, so it is moved straight to the front
        // without a contains check. The adapter must exist here because the cloud only gets items
        // once an adapter is set.
        historyTagCloud.setItemClickListener(new TagCloudLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TagsBean tagsBean = historyTags.get(position);
                searchEdit.setText(tagsBean.getKey());
                historyTags.remove(tagsBean);
                historyTags.add(0,tagsBean);
                Hawk.put("tags",historyTags);
                historyAdapter.notifyDataSetChanged(historyTags);
                filterType = tagsBean.getFilter();
                searchProjects(tagsBean.getKey());
            }
        });



        hotAdapter = new VillageHotTagBaseAdapter(activity,hotCities);
        hotTagCloud.setAdapter(hotAdapter);

        hotTagCloud.setItemClickListener(new TagCloudLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HotCityEntity.TagsBean bean = hotCities.get(position);
                // Builds a custom-scheme URI from the city's province, city and district with
                // place=1. It is sent as an ACTION_VIEW intent to whatever activity handles that
                // scheme.
                String text = "miaoke://items?province=" + bean.getProvince() + "&city=" + bean.getCity() + "&district=" + bean.getDistrict() + "&place=1";
                try{
                    Uri uri = Uri.parse(text);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(i);
                    }catch (ActivityNotFoundException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a tag from the key and the given filter, moves it to the front of the history
     * and persists the whole list.
     */
    private void saveHistoryTag(String key, String filter){
        TagsBean tagsBean = new TagsBean();
        tagsBean.setKey(key);
        tagsBean.setFilter(filter);

        // Same move-to-front rule as the recommended-tag click. Here the tag is built from the key
        // and filter that were searched.
        if(historyTags == null || historyTags.size() == 0){
            historyTags = new ArrayList<>();
        }
        if(historyTags.contains(tagsBean)){
            historyTags.remove(tagsBean);
        }
        historyTags.add(0,tagsBean);
        Hawk.put("tags",historyTags);
        // When history was empty at startup and no tag has been clicked, no adapter exists yet.
        // The list is still persisted, but the cloud is not refreshed.
        if(historyAdapter != null){
            historyAdapter.notifyDataSetChanged(historyTags);
        }
    }

    public static void launch(Activity context){
        Intent intent = new Intent(context,HomeSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Blank keys, after trimming by callers, are ignored. No request is made and no history is
     * saved.
     */
    private void searchProjects(final String key){
        if(TextUtils.isEmpty(key)){
            return;
        }
        // The filter is captured now, so a later change to filterType before the response arrives
        // does not alter the saved history or the filter stamped on results.
        final String filter = filterType;
        ApiClient.getService().searchItemsPaged(filter,key, null, null,page).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<ProjectItemListResult> result) {
                // History is recorded on every successful response, even when it returns no items.
                saveHistoryTag(key, filter);
                projectItems.clear();
                if(result != null){
                    ProjectItemListResult listResult = result.getData();
                    if(listResult != null){
                        List<ProjectItemEntity> items = listResult.getItem();
                        if(items != null && items.size() > 0){
                            for (int i = 0; i < items.size(); i++) {
                                ProjectItemEntity entity = items.get(i);
                                // Each result carries the key and filter that produced it, so the
                                // click handler can read them back from the item.
                                entity.setKey(key);
                                entity.setFilter(filter);
                                projectItems.add(entity);
                            }
                        }
                    }
                }
                emptyLayout.setVisibility(projectItems.isEmpty() ? View.VISIBLE : View.GONE);
                // Hiding the scroll view swaps the tag clouds out for the result list. It is not
                // shown again in this class.
                scrollView.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        searchEdit = findViewById(R.id.et_search);
        emptyLayout = findViewById(R.id.rl_empty);
        scrollView = findViewById(R.id.nsv_sv);
        searchView = findViewById(R.id.tv_search);
        deleteIcon = findViewById(R.id.iv_detele);
        backIcon = findViewById(R.id.iv_back);
        resultRecycler = findViewById(R.id.rv_search);
        hotLayout = findViewById(R.id.ll_hot);
        recommendLayout = findViewById(R.id.ll_recommend);
        historyLayout = findViewById(R.id.ll_histroy);
        historyTagCloud  = findViewById(R.id.tagcloud_histroy);
        hotTagCloud  = findViewById(R.id.tagcloud_hot);
        recommendTagCloud  = findViewById(R.id.tagcloud_recommend);


        // Only the release of Enter triggers a search, so one key press searches once. Returning
        // true consumes it; other keys return false and reach the EditText normally.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    String key = searchEdit.getText().toString().trim();
                    filterType = "name";
                    searchProjects(key);
                    return true;
                }
                return false;
            }
        });

        searchView.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        resultRecycler.setLayoutManager(new LinearLayoutManager(activity));
        searchAdapter = new VillageSearchAdapter(projectItems);
        resultRecycler.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProjectItemEntity resultData = (ProjectItemEntity) adapter.getItem(position);

                // Each type code maps to a different detail screen. Types 1, 2, 3, 4 and 6 are
                // handled; any other type does nothing on tap.
                int type = resultData.getType();
                String key = resultData.getKey();
                String filter = resultData.getFilter();

                TagsBean tagsBean = new TagsBean();
                tagsBean.setKey(key);
                tagsBean.setType(type);
                tagsBean.setFilter(filter);

                if(type == 4){
                    TicketProjectDetailActivity.TicketLauncher.start(activity,resultData.getId());
                }else if(type == 3){
                    StrictSelectProjectDetailActivity.Launcher.start(activity,resultData.getId());
                }else if(type == 1){
                    // Type 1 passes the whole entity, while the other types pass only its id.
                    ProjectDetailActivity.start(activity,resultData);
                }else if(type == 6){
                    EnergyProjectDetailActivity.Companion.start(activity,resultData.getId());
                }else if(type == 2){
                    ExperienceDetailActivity.Companion.start(activity,resultData.getId());
                }
            }
        });

        setupTagClouds();
        loadRecommendTags();
        loadHotCities();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:{
                String key = searchEdit.getText().toString().trim();
                filterType = "name";
                searchProjects(key);
                break;
            }
            case R.id.iv_detele:{
                // Clears the shared list in place and persists the empty list, so the next launch
                // finds no history and hides the section.
                historyTags.clear();
                Hawk.put("tags",historyTags);
                historyLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_back:{
                finish();
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_village_search;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup rootView) {
        return null;
    }

    /**
     * Mirrors loadHotCities but parses VillagePageContent. It refills recommendTags in place,
     * because the recommended click listener and adapter both hold that list.
     */
    public void loadRecommendTags(){
        ApiClient.getService().listPagesByTag("首页推荐搜索").enqueue(new ApiCallback<NormalResult<PageListResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<PageListResult> result) {
                if(result != null){
                    PageListResult pageListResult = result.getData();
                    if(pageListResult != null){
                        List<PageEntity> pages = pageListResult.getPages();
                        if(pages != null && pages.size() > 0){
                            PageEntity first = pages.get(0);
                            if(first != null){
                                String content = first.getContent();
                                if(!TextUtils.isEmpty(content)){
                                    VillagePageContent villagePageContent = JsonUtils.fromJson(content,VillagePageContent.class);
                                    if(villagePageContent != null){
                                        List<TagsBean> tagsBeans = villagePageContent.getTags();
                                        // An empty but non-null tag list still shows the section.
                                        // Only a null list falls through to hiding it.
                                        if(tagsBeans != null){
                                            recommendTags.clear();
                                            recommendTags.addAll(tagsBeans);
                                            recommendLayout.setVisibility(View.VISIBLE);
                                            recommendAdapter.notifyDataSetChanged(recommendTags);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                recommendLayout.setVisibility(View.GONE);
            }
        });
    }
}
