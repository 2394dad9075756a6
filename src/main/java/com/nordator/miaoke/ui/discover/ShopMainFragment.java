/*
 * Shows one shop's project items as a paged list, loading each page from the API by the shop id
 * stored in the fragment arguments. newInstance puts the id in the arguments, and onCreate reads
 * it back before the base class is created. reload and loadMore both feed loadData, which writes
 * into mList, the same list the adapter from initAdapter displays. Tapping a row opens a detail
 * screen chosen by the item's type code.
 */
package com.nordator.miaoke.ui.discover;

import android.os.Bundle;
import android.text.TextUtils;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.ui.adapter.AllPlantProjectAdapter;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopMainFragment extends AbsListFragment {

    /**
     * Filled from the "shopId" argument in onCreate; while it is null or empty, loadData returns
     * without sending any request.
     */
    private String mShopId;
    private AllPlantProjectAdapter mAdapter;
    /**
     * Page last requested: reload sets it to 1, loadMore pre-increments it, and a failed later
     * page rolls it back.
     */
    private int mPage = 1;
    /**
     * Handed to the adapter in initAdapter, so it is only changed in place and never replaced.
     */
    private final List<ProjectItemEntity> mList = new ArrayList<>();

    /**
     * Fetches one page of the shop's items: page 1 replaces the list and any later page appends to
     * it.
     */
    private void loadData(final int page) {
        if (TextUtils.isEmpty(mShopId)) {
            return;
        }

        ApiClient
                .getService()
                .listItems(page, mShopId, null)
                .enqueue(
                        new ApiCallback<NormalResult<ProjectItemListResult>>() {
                            @Override
                            public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                                super.handleError(code, errorBean);
                                // Rolls back only when the failed page is still the current one,
                                // so an old failure can't undo a newer request; e.g. loadMore
                                // moves mPage to 3, page 3 fails, mPage returns to 2 and the next
                                // loadMore asks for 3 again. Page 1 is never decremented.
                                if (page > 1 && page == mPage) {
                                    mPage--;
                                }
                                loadFailure();
                            }

                            @Override
                            public void onSuccess(int code, NormalResult<ProjectItemListResult> result) {
                                // Cleared before the null checks, so a page-1 reply without data
                                // still removes the old rows.
                                if (page == 1) {
                                    mList.clear();
                                }
                                if (result != null) {
                                    ProjectItemListResult data = result.getData();
                                    if (data != null) {
                                        List<ProjectItemEntity> listEntities = data.getItem();
                                        // A missing or empty item list reports true to
                                        // notifyDataSetChanged instead of false, and the list
                                        // keeps what it already had.
                                        if (listEntities == null || listEntities.size() == 0) {
                                            notifyDataSetChanged(true);
                                            // Reached with an empty list only when nothing has
                                            // been loaded, e.g. page 1 came back empty, which
                                            // switches the adapter to the shop empty layout.
                                            if (mList == null || mList.size() == 0) {
                                                mAdapter.setHeaderAndEmpty(true);
                                                mAdapter.setEmptyView(R.layout.layout_shop_empty);
                                            }
                                            return;
                                        }
                                        mList.addAll(listEntities);
                                    }
                                }
                                notifyDataSetChanged(false);
                            }
                        });
    }

    /**
     * Stores the id under "shopId", the key onCreate reads.
     */
    public static ShopMainFragment newInstance(String id) {
        ShopMainFragment fragment = new ShopMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        mAdapter = new AllPlantProjectAdapter(mList, 1, "shop");
        return mAdapter;
    }

    @Override
    public void initBasic(Bundle savedInstanceState) {
        super.initBasic(savedInstanceState);
        StatusBarUtils.setLightStatusBar(mActivity, false);
    }

    @Override
    protected void loadMore() {
        loadData(++mPage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set for anything the base class starts
        // during creation.
        if (getArguments() != null) {
            mShopId = getArguments().getString("shopId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onItemClick(int position) {
        ProjectItemEntity entity = (ProjectItemEntity) getItem(position);
        if (entity != null) {
            // Types 4, 3, 2 and 6 open their screen with the id only; type 1 passes the whole
            // entity; any other type does nothing.
            if (entity.getType() == 4) {
                TicketProjectDetailActivity.TicketLauncher.start(mActivity, entity.getId());
            } else if (entity.getType() == 3) {
                StrictSelectProjectDetailActivity.Launcher.start(mActivity, entity.getId());
            } else if (entity.getType() == 2) {
                ExperienceDetailActivity.Companion.start(mActivity, entity.getId());
            } else if (entity.getType() == 1) {
                ProjectDetailActivity.start(mActivity, entity);
            } else if (entity.getType() == 6) {
                EnergyProjectDetailActivity.Companion.start(mActivity, entity.getId());
            }
        }
    }

    @Override
    protected void reload() {
        // Reset before loading so the page-1 reply clears the old rows and later loadMore calls
        // count from 2.
        mPage = 1;
        loadData(mPage);
    }

    @Override
    protected void recyclerViewOtherSetup() {

    }

    @Override
    public int setView() {
        return R.layout.fragment_shop_main;
    }
}
