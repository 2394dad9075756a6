/*
 * Shows a paged list of projects from the server, and on a tap opens a detail screen chosen by the
 * project's type. The adapter and the loader share mList: page 1 replaces its contents and later
 * pages append to it. mPage tracks the last page requested, so a failed load-more can step back
 * and the same page is fetched again on the next attempt.
 */
package com.nordator.miaoke.ui.discover;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.ui.adapter.ProjectAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectItemListFragment extends AbsListFragment {
    /**
     * This list is handed to the adapter in initAdapter, so loadData changes what the adapter
     * shows simply by editing it.
     */
    private final List<Object> mList = new ArrayList<>();
    private int mPage = 1;

    @Override
    protected BaseQuickAdapter initAdapter() {
        return new ProjectAdapter<>(mList);
    }

    @Override
    protected void onItemClick(int position) {
        Object item = getItem(position);
        if (item instanceof ProjectItemEntity) {
            ProjectItemEntity projectItem = (ProjectItemEntity) item;
            if (projectItem.getType() == 4) {
                TicketProjectDetailActivity.TicketLauncher.start(mActivity, projectItem.getId());
            } else if (projectItem.getType() == 3) {
                StrictSelectProjectDetailActivity.Launcher.start(mActivity, projectItem.getId());
            } else {
                ProjectDetailActivity.start(mActivity, projectItem);
            }
        }
    }


    @Override
    protected void reload() {
        mPage = 1;
        loadData(mPage);
    }

    @Override
    protected void loadMore() {
        // The page number is raised before the request and is lowered again if the request fails.
        loadData(++mPage);
    }

    private void loadData(final int page) {
        // The two trailing filter arguments are left null, so the request varies only by page.
        ApiClient.getService().listItems(page, null,null).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {
            @Override
            public void onSuccess(int requestId, NormalResult<ProjectItemListResult> result) {
                if (page == 1) {
                    // The list is cleared before the reply is examined, so a first page with no
                    // items leaves the list empty.
                    mList.clear();
                }
                ProjectItemListResult dt = null;
                List<ProjectItemEntity> data = null;
                if (result != null && (dt = result.getData()) != null) {
                    data = dt.getItem();
                    // an empty page means there is nothing more to load
                    if (data == null || data.size() == 0) {
                        notifyDataSetChanged(true);
                        return;
                    }
                    mList.addAll(data);
                }
                // This also runs when the result or its data is null, so the list keeps whatever
                // it already held.
                notifyDataSetChanged(false);
            }

            @Override
            public void handleError(int status, ErrorResult.ErrorBean error) {
                super.handleError(status,error);
                // The page is rolled back only if it is still the latest request. A late failure
                // from an older load-more after a reload reset mPage to 1 is left alone. For
                // example, if mPage is 3 and page 3 fails, mPage goes to 2 and the next loadMore
                // asks for 3 again.
                if (page > 1 && page == mPage) {
                    mPage--;
                }
                loadFailure();
            }
        });
    }
}
