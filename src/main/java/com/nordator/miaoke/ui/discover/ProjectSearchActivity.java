/*
 * Searches projects by name from a text box in the toolbar and shows the results as a paged list.
 * Submitting text stores the keyword and calls loadData, which resets to page 1. onLoadMore moves
 * the page counter forward before sending the request, and a failed request moves it back. Replies
 * whose keyword no longer matches the current one are dropped. Row taps open a detail screen
 * chosen by the project type, and taps on the user area open the shop.
 */
package com.nordator.miaoke.ui.discover;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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
import com.nordator.miaoke.ui.adapter.ProjectAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectSearchActivity
        extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Shared by reference with the adapter. Only ProjectItemEntity values are added here, and both
     * click handlers check the type before casting.
     */
    private final List<Object> results = new ArrayList<>();
    private String               keyword;
    /**
     * A 1-based number for the last page requested.
     */
    private int                  page = 1;

    private void loadSearchResults(final int page) {
        // An empty keyword clears the results and ends paging without a request.
        if (TextUtils.isEmpty(this.keyword)) {
            this.results.clear();
            onLoadMoreDone(true);
            return;
        }
        // Saved so that onSuccess can tell whether the keyword changed while this request was in
        // flight.
        final String requestKeyword = this.keyword;
        ApiClient.getService()
                 .searchItemsPaged("name", this.keyword, 1, null, page)
                 .enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {

                     @Override
                     public void handleError(int errorCorde, ErrorResult.ErrorBean er) {
                         super.handleError(errorCorde, er);
                         // The counter is rolled back only if it still points at the failed page.
                         // For example, if page 3 fails while page is still 3, page becomes 2, so
                         // the next onLoadMore asks for 3 again. If a new search has reset page to
                         // 1 in the meantime, nothing changes, and a failed page 1 is never rolled
                         // back.
                         if (page > 1 && ProjectSearchActivity.this.page == page) {
                             ProjectSearchActivity.this.page = page - 1;
                         }
                         onLoadMoreFailed();
                     }

                     @Override
                     public void onSuccess(int responseCorde, NormalResult<ProjectItemListResult> response) {
                         // A reply for an older keyword is ignored so its rows never mix into the
                         // new search.
                         if (!TextUtils.equals(requestKeyword, ProjectSearchActivity.this.keyword)) {
                             return;
                         }
                         if (page == 1) {
                             results.clear();
                         }
                         if (response != null) {
                             ProjectItemListResult result = response.getData();
                             if (result != null) {
                                 // This local shadows the field, so the field is reached through
                                 // ProjectSearchActivity.this.
                                 List<ProjectItemEntity> results = result.getItem();
                                 if (results == null || results.size() == 0) {
                                     // The empty view and the toast appear only when nothing at
                                     // all was found. An empty later page just ends paging.
                                     if (ProjectSearchActivity.this.results.size() == 0) {

                                         mAdapter.setEmptyView(R.layout.layout_search_empty);
                                         ToastUtils.show(activity, "未搜索到相关的信息");
                                     }
                                     onLoadMoreDone(true);
                                 } else {
                                     ProjectSearchActivity.this.results.addAll(results);
                                     onLoadMoreDone(false);
                                 }
                             } else {
                                 // Data missing from the reply also ends paging.
                                 onLoadMoreDone(true);
                                 if (ProjectSearchActivity.this.results.size() == 0) {
                                     ToastUtils.show(activity, "未搜索到相关的信息");
                                 }
                             }
                         }
                     }
                 });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.showColorStatusBar(R.color.color_title_background);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup root) {
        return ToolbarFactory.createEditableBarWithSubmit(this.activity,
                root,
                "搜索",
                new ToolbarFactory.TextSubmitListener() {
                    @Override
                    public void onSubmit(String value) {
                        // The keyword must be set before loadData, because the request reads it
                        // from the field.
                        ProjectSearchActivity.this.keyword = value;
                        ProjectSearchActivity.this.loadData();
                    }
                });
    }

    private ProjectAdapter<Object> mAdapter;

    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new ProjectAdapter<>(this.results);
        mAdapter.setOnItemChildClickListener(this);

        return mAdapter;
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void onLoadMore() {
        // The pre-increment moves page forward before the request; for example, after page 1 this
        // asks for page 2.
        this.loadSearchResults(++this.page);
    }

    @Override
    protected void onItemClick(int position) {
        Object o = this.getItemAt(position);
        if (o instanceof ProjectItemEntity) {
            ProjectItemEntity projectInfo = (ProjectItemEntity) o;
            // Types 1, 3, 4 and 2 each open their own detail screen; any other type does nothing.
            if (projectInfo.getType() == 1) {
                ProjectDetailActivity.start(this.activity, projectInfo);
            } else if (projectInfo.getType() == 3) {
                StrictSelectProjectDetailActivity.Launcher.start(this.activity, projectInfo.getId());
            } else if (projectInfo.getType() == 4) {
                TicketProjectDetailActivity.TicketLauncher.start(this.activity, projectInfo.getId());
            } else if (projectInfo.getType() == 2) {
                ExperienceDetailActivity.Companion.start(this.activity, projectInfo.getId());
            }
        }
    }

    @Override
    protected void loadData() {
        this.page = 1;
        this.loadSearchResults(this.page);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object o = this.getItemAt(position);
        if (o instanceof ProjectItemEntity) {
            // Only taps on the user layout react, and they open the shop of that project.
            if (view.getId() == R.id.ll_user_layout) {
                ProjectShopActivity.startWithShop(this.activity, ((ProjectItemEntity) o).getShop());
            }
        }
    }
}
