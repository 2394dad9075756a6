/*
 * Runs a paged keyword search for projects and opens a detail screen chosen by project type when a
 * row is tapped. The toolbar's submit stores the keyword and calls loadData, which resets page to
 * 1; onLoadMore advances page, and both go through loadSearchResults. Each request captures the
 * keyword it was sent for, and its callbacks drop the reply if the keyword has changed since, so a
 * slow reply to an older search never mixes into the current list. Results go into items, the list
 * ProjectAdapter was built on.
 */
package com.nordator.miaoke.ui.tree;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.ui.adapter.ProjectAdapter;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PlantProjectSearchActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private ProjectAdapter<Object> projectAdapter;
    private final List<Object> items = new ArrayList<>();
    /**
     * Current search text; it stays null until the first submit, so loading before then only
     * clears the list.
     */
    private String keyword = null;
    /**
     * Page number of the latest request, starting at 1; it is stepped back after a failed
     * load-more so the next attempt asks for the same page again.
     */
    private int page = 1;
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);

    }


    private void loadSearchResults(final int page) {
        // An empty keyword sends no request and ends paging at once.
        if (TextUtils.isEmpty(keyword)) {
            items.clear();
            onLoadMoreDone(true);
            return;
        }

        // Captured so the callbacks can tell whether this reply still belongs to the current
        // search.
        final String requestKeyword = keyword;
        ApiClient.getService().searchItemsPaged("name", keyword, 1, null, page).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {

            @Override
            public void handleError(int errcode, ErrorResult.ErrorBean error) {
                super.handleError(errcode, error);
                if (!TextUtils.equals(requestKeyword, keyword)) {
                    return;
                }
                // The parameter shadows the field, hence the qualified this. A failed page 3 sets
                // page back to 2, and the next onLoadMore increments it to 3 again; a failed first
                // page leaves page at 1.
                if (page > 1) {
                    PlantProjectSearchActivity.this.page = page - 1;
                }
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(int errcode, NormalResult<ProjectItemListResult> result) {
                if (!TextUtils.equals(requestKeyword, keyword)) {
                    return;
                }
                // Page 1 replaces the earlier results; later pages append to them.
                if (page == 1) {
                    items.clear();
                }

                if (result != null) {
                    ProjectItemListResult data = result.getData();

                    if (data != null) {
                        List<ProjectItemEntity> item = data.getItem();
                        if (item != null && item.size() > 0) {
                            items.addAll(item);
                            // Any non-empty page passes false, so paging stops only when a page
                            // comes back empty: results on pages 1 and 2 and an empty page 3 give
                            // true on page 3.
                            onLoadMoreDone(false);
                        } else {
                            // The empty view and toast appear only when nothing was found at all,
                            // not when a later page is empty.
                            if (items.size() == 0) {
                                projectAdapter.setEmptyView(R.layout.layout_search_empty);
                                ToastUtils.show(activity, "未搜索到相关的信息");
                            }
                            onLoadMoreDone(true);
                        }

                    } else {
                        // A missing data object also ends paging and shows the toast when the list
                        // is empty, but does not set the empty view.
                        onLoadMoreDone(true);
                        if (items.size() == 0) {
                            ToastUtils.show(activity, "未搜索到相关的信息");
                        }

                    }

                }
            }
        });
    }

    @Override
    protected Toolbar createToolbar(ViewGroup container) {
        return ToolbarFactory.createEditableBarWithSubmit(activity, container, "搜索", new ToolbarFactory.TextSubmitListener() {
            @Override
            public void onSubmit(String keyword) {
                // Stores the submitted text on the activity field, which the parameter shadows,
                // before loadData restarts the search from page 1.
                PlantProjectSearchActivity.this.keyword = keyword;
                loadData();
            }
        });
    }


    @Override
    protected BaseQuickAdapter createAdapter() {

        projectAdapter = new ProjectAdapter<>(items);
        projectAdapter.setOnItemChildClickListener(this);
        return projectAdapter;
    }

    @Override
    protected void onLoadMore() {
        ++page;
        loadSearchResults(page);
    }


    @Override
    protected void onItemClick(int position) {
        Object item = getItemAt(position);
        if (item instanceof ProjectItemEntity) {
            ProjectItemEntity projectItemEntity = (ProjectItemEntity) item;
            // Type 4 opens the ticket detail, 3 the strict-select detail and 2 the experience
            // detail, each by id. Any other type opens the general project detail, which receives
            // the whole entity.
            if(projectItemEntity.getType() == 4)
            {
                TicketProjectDetailActivity.TicketLauncher.start(activity,projectItemEntity.getId());
            }
            else if(projectItemEntity.getType() == 3)
            {
                StrictSelectProjectDetailActivity.Launcher.start(activity, projectItemEntity.getId());
            }
            else if(projectItemEntity.getType() == 2)
            {
                ExperienceDetailActivity.Companion.start(activity,projectItemEntity.getId());
            }
            else
            {
                ProjectDetailActivity.start(activity, projectItemEntity);
            }
        }
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void loadData() {
        page = 1;
        loadSearchResults(page);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        /**
         * view为点击的view
         * position 为点击的ITEM；
         */
        Object item = getItemAt(position);
        if(item instanceof ProjectItemEntity)
        {
            int id = view.getId();
            // Only ll_user_layout is handled; it opens the shop of the tapped project.
            if(R.id.ll_user_layout == id)
            {
                ProjectShopActivity.startWithShop(activity,((ProjectItemEntity)item).getShop());
            }
        }
    }
}
