/*
 * Lists type-3 project items in a two-column grid run by AbsListFragment, fetching pages from
 * searchItemsPaged with the title and filter from the arguments. The base class gets the adapter,
 * layout manager and extra setup through the overridden hooks and drives reload and loadMore, and
 * both end in loadProject with an explicit page number. Results build up in mProjectList and are
 * copied after mBannerList into mList, which the adapter shows. A tap on an item opens a detail
 * screen chosen by project type, and a tap on the user layout opens the project's shop.
 */
package com.nordator.miaoke.ui.discover;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.commons.GridSpacingDecoration;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectTagEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.ui.adapter.NewBoutiqueProjectAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverProjectFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private static final String NODEID = "nodeid";
    private static final String TITLE = "title";
    private static final String FILTER = "filter";

    /**
     * The adapter's data, rebuilt on each success as mBannerList followed by mProjectList, so
     * banners always come first.
     */
    private final List<Object> mList = new ArrayList<>();
    private final List<Object> mBannerList = new ArrayList<>();
    private final List<Object> mProjectList = new ArrayList<>();

    private GridLayoutManager mLayoutManager;

    private String mTitle;
    private String mFilter;
    private String mNodeId;
    /**
     * The last page requested. reload sets it to 1 and loadMore increments it before each request.
     */
    private int mPage = 1;

    public static DiscoverProjectFragment create(String title) {
        DiscoverProjectFragment fragment = new DiscoverProjectFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static DiscoverProjectFragment create(String title, String filter, String nodeId) {
        DiscoverProjectFragment fragment = new DiscoverProjectFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(FILTER, filter);
        arguments.putString(NODEID, nodeId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void loadData(final int page){
        //加载项目
        loadProject(page);

    }

    /**
     * The page is captured as a parameter, so each callback knows which request it answers even if
     * mPage has moved on since.
     */
    private void loadProject(final int page){
        ApiClient.getService().searchItemsPaged(mFilter,mTitle,3,null,page).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {

            @Override
            public void handleError(int status, ErrorResult.ErrorBean errorBean) {
                super.handleError(status, errorBean);
                // Rolls mPage back only when the failed page is still the latest one requested, so
                // a late failure cannot undo a newer page. For example, if loadMore raises mPage
                // to 2 and page 2 fails, mPage returns to 1.
                if (page > 1 && page == mPage) {
                    mPage--;
                }
                loadFailure();
            }

            @Override
            public void onSuccess(int status, NormalResult<ProjectItemListResult> res) {
                boolean noMoreItems = true;
                // A page-1 result replaces the list, so reload shows fresh data instead of
                // appending it to the old items.
                if (page == 1) {
                    mProjectList.clear();
                }
                if (res!=null) {
                    ProjectItemListResult projectItemListResult = res.getData();
                    if (projectItemListResult!=null) {
                        List<ProjectItemEntity> list = projectItemListResult.getItem();
                        if (list!=null && list.size()>0) {
                            mProjectList.addAll(list);
                            noMoreItems = false;
                        }
                    }
                }
                mList.clear();
                mList.addAll(mBannerList);
                mList.addAll(mProjectList);

                // noMoreItems stays true unless this page brought at least one item, and it is
                // passed on to the base class.
                notifyDataSetChanged(noMoreItems);
                loadingDone();
            }
        });
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        NewBoutiqueProjectAdapter adapter = new NewBoutiqueProjectAdapter(mList);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        mLayoutManager = new GridLayoutManager(mActivity, 2);
        mRvList.addItemDecoration(new GridSpacingDecoration(mActivity));
        return mLayoutManager;
    }

    @Override
    protected void loadMore() {
        // Pre-increment: with mPage at 1, this requests page 2 and leaves mPage at 2.
        loadData(++mPage);
    }

    @Override
    public void notifyFragmentChanged() {
        reload();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = getItem(position);
        switch (view.getId()) {
            case R.id.ll_user_layout:
                if (item instanceof ProjectItemEntity) {
                    ProjectItemEntity projectItemEntity = (ProjectItemEntity)item;
                    if (projectItemEntity!=null) {
                        ProjectShopActivity.startWithShop(mActivity, projectItemEntity.getShop());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClick(int position) {
        Object item =getItem(position);
        if (item instanceof ProjectItemEntity) {
            ProjectItemEntity projectItemEntity = (ProjectItemEntity) item;
            if(projectItemEntity.getType() == 1){
                ProjectDetailActivity.start(mActivity, projectItemEntity);
            }else if(projectItemEntity.getType() == 3){
                StrictSelectProjectDetailActivity.Launcher.start(mActivity, projectItemEntity.getId());
            }else if(projectItemEntity.getType() == 4){
                TicketProjectDetailActivity.TicketLauncher.start(mActivity, projectItemEntity.getId());
            }else if(projectItemEntity.getType() == 2){
                ExperienceDetailActivity.Companion.start(mActivity, projectItemEntity.getId());
            }
        }
    }

    @Override
    protected void recyclerViewOtherSetup() {
        // Banner entries fill both columns of the two-column grid as full-width rows, and every
        // other item takes one column.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = getItem(position);
                if(item != null && item instanceof BannerEntity){
                    return 2;
                }
                return 1;
            }
        });
    }

    @Override
    protected void reload() {
        // Resets paging to the first page, and loadProject then clears mProjectList when that page
        // arrives.
        mPage = 1;
        loadData(mPage);
    }

    @Override
    public void setArguments(Bundle args) {
        // Fields are filled as soon as create() sets the arguments. A missing key reads back as
        // null, which the one-argument create() leaves for filter and node id.
        super.setArguments(args);
        if(args != null){
            mTitle = args.getString(TITLE);
            mFilter = args.getString(FILTER);
            mNodeId = args.getString(NODEID);
        }
    }

}
