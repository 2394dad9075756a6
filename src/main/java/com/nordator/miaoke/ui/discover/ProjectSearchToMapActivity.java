/*
 * Lets the caller pick a project by searching names in a chosen type, then returns the chosen
 * project as the activity result. start() opens it for a result with the type, which onCreate
 * reads before the base setup runs. Searching and paging follow the same scheme as the plain
 * project search: the keyword is set on submit, the page is reset and rolled back, and stale
 * replies are dropped. A row tap puts the item into the launching intent, sets RESULT_OK and
 * finishes.
 */
package com.nordator.miaoke.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.ui.adapter.ProjectSearchedAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectSearchToMapActivity extends AbsListActivity {

    private final List<ProjectItemEntity> items = new ArrayList<>();
    private       String                  keyword;
    private       int                     page = 1;
    /**
     * From the type extra, with 1 as the default. It is passed as the type argument of every
     * search.
     */
    private       int                     type;

    private void loadItems(final int page) {
        // An empty keyword clears the items and ends paging without a request.
        if (TextUtils.isEmpty(this.keyword)) {
            this.items.clear();
            onLoadMoreDone(true);
            return;
        }
        final String requestKeyword = this.keyword;
        ApiClient.getService()
                 .searchItemsPaged("name", this.keyword, this.type, null, page)
                 .enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {

                     @Override
                     public void handleError(int errorCorde, ErrorResult.ErrorBean er) {
                         super.handleError(errorCorde, er);
                         // Rolled back only while page still matches the failed request, so a
                         // search that has already reset to page 1 is left alone.
                         if (page > 1 && ProjectSearchToMapActivity.this.page == page) {
                             ProjectSearchToMapActivity.this.page--;
                         }
                         onLoadMoreFailed();
                     }

                     @Override
                     public void onSuccess(int responseCorde, NormalResult<ProjectItemListResult> response) {
                         // A reply for an older keyword is dropped so it cannot mix with the
                         // current results.
                         if (!TextUtils.equals(requestKeyword, ProjectSearchToMapActivity.this.keyword)) {
                             return;
                         }
                         if (page == 1) {
                             items.clear();
                         }
                         if (response != null) {
                             ProjectItemListResult result = response.getData();
                             if (result != null) {
                                 // This local shadows the field, hence the qualified name when
                                 // appending.
                                 List<ProjectItemEntity> items = result.getItem();
                                 if (items == null || items.size() == 0) {
                                     onLoadMoreDone(true);
                                     if (ProjectSearchToMapActivity.this.items.size() == 0) {
                                         ToastUtils.show(activity, "未搜索到相关的信息");
                                     }
                                     // Returning here keeps the toast below from firing a second
                                     // time for the same empty result.
                                     return;
                                 }
                                 ProjectSearchToMapActivity.this.items.addAll(items);
                             }
                         }
                         // Missing data ends paging. The toast below still fires when the
                         // list is empty.
                         onLoadMoreDone(response == null || response.getData() == null);
                         if (ProjectSearchToMapActivity.this.items.size() == 0) {
                             ToastUtils.show(activity, "未搜索到相关的信息");
                         }
                     }
                 });
    }

    /**
     * The caller receives the chosen project under RESULT_PROJECT in its result callback with this
     * requestCode.
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, ProjectSearchToMapActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.showColorStatusBar(R.color.color_title_background);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup root) {
        return ToolbarFactory.createEditableBarWithSubmit(this, root, "搜索", new ToolbarFactory.TextSubmitListener() {
            @Override
            public void onSubmit(String value) {
                keyword = value;
                loadData();
            }
        });
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new ProjectSearchedAdapter(this.items);
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void onLoadMore() {
        this.loadItems(++this.page);
    }

    @Override
    protected void onItemClick(int position) {
        ProjectItemEntity info = (ProjectItemEntity) this.getItemAt(position);
        if (info != null) {
            // The launching intent is reused as the result data, so its type extra goes back to
            // the caller along with the project.
            Intent intent = this.getIntent();
            intent.putExtra("RESULT_PROJECT", info);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    protected void loadData() {
        this.page = 1;
        this.loadItems(this.page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any load started during the base setup already uses
        // this type.
        this.type = this.getIntent()
                        .getIntExtra("type", 1);
        super.onCreate(savedInstanceState);
    }
}
