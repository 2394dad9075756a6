/*
 * Shows a two-column grid of project items under a vertical banner list, both fetched from
 * ApiClient with the title, filter, node id, type and energy flag read from the fragment
 * arguments. initBasic runs initView, which builds both adapters, sets up the pull-to-refresh
 * layout and sends the banner request and the first project request. Pulling down resets mPage to
 * 1 and empties mProjectList before reloading, and pulling up increments mPage and appends the
 * next page. mProjectList backs the grid adapter and both click listeners, so list indexes and
 * adapter positions must stay in step.
 */
package com.nordator.miaoke.ui.discover;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsFragment;
import com.nordator.miaoke.entities.BannerEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectTagEntity;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.ui.adapter.NewBoutiqueProjectAdapter;
import com.nordator.miaoke.ui.banner.BannerAdapter;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BoutiListFragment extends AbsFragment{

    /**
     * Bundle keys shared by the create() overloads and setArguments(). A key written under one
     * name and read under another would leave the field at its default.
     */
    private static final String NODEID = "nodeid";
    private static final String TITLE = "title";
    private static final String FILTER = "filter";
    private static final String TYPE = "type";
    private static final  String ENERGY = "energy";

    /**
     * Holds a copy of mProjectList that is rebuilt after each successful page. The grid adapter
     * itself is built on mProjectList.
     */
    private final List<Object> mList = new ArrayList<>();
    private final List<BannerEntity> mBannerList = new ArrayList<>();
    private final List<Object> mProjectList = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private GridLayoutManager mLayoutManager;
    private String mTitle;
    private String mFilter;
    private String mNodeId;
    /**
     * The -1 start value is replaced whenever setArguments runs. getInt returns 0 when the key is
     * missing, so the three-argument create() ends with type 0.
     */
    private int type = -1;
    /**
     * This flag is passed to the adapter constructor in initView, so setArguments must have set it
     * before initView runs.
     */
    private boolean mEnergy = false;

    /**
     * Page requested by the next loadProject(); the refresh listener (onRefresh) resets it to 1
     * and onLoadMore() increments it first.
     */
    private int mPage = 1;

    private BannerAdapter mRZTagAdapter = null;
    private NewBoutiqueProjectAdapter adapter = null;

    /**
     * Each overload writes only its own keys. setArguments reads the missing ones back as 0 or
     * false.
     */
    public static BoutiListFragment create(String title, String filter, String nodeId) {
        BoutiListFragment fragment = new BoutiListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(FILTER, filter);
        arguments.putString(NODEID, nodeId);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static BoutiListFragment create(String title, String filter, String nodeId,int type) {
        BoutiListFragment fragment = new BoutiListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(FILTER, filter);
        arguments.putString(NODEID, nodeId);
        arguments.putInt(TYPE, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static BoutiListFragment create(String title, String filter, String nodeId,int type,boolean energy) {
        BoutiListFragment fragment = new BoutiListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(FILTER, filter);
        arguments.putString(NODEID, nodeId);
        arguments.putInt(TYPE, type);
        arguments.putBoolean(ENERGY,energy);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int setView() {
        return R.layout.fragment_bouti_list;
    }

    /**
     * Builds both lists and their adapters, attaches the click handlers, and only then configures
     * the refresh layout and starts loading. Network callbacks touch the adapters and
     * refreshLayout, so all of them must exist before the first request is sent.
     */
    private void initView(){
        Log.e("dddd","dddddd");

        RecyclerView rvTag = (RecyclerView)findViewById(R.id.rv_tag);
        RecyclerView rvRz = (RecyclerView)findViewById(R.id.rv_rz);

        rvTag.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is kept in mRZTagAdapter so loadADData can notify it after replacing
        // mBannerList in place.
        rvTag.setAdapter(mRZTagAdapter = new BannerAdapter(mBannerList));

        rvRz.setLayoutManager(new GridLayoutManager(mActivity,2));
        rvRz.setNestedScrollingEnabled(false);
        rvRz.setHasFixedSize(true);
        rvRz.setFocusable(false);
        rvRz.setAdapter(adapter = new NewBoutiqueProjectAdapter(mProjectList, mEnergy));

        // Chooses the detail screen by project type. Type 1 passes the whole entity, and types 3,
        // 4, 2 and 6 pass only the id. Any other type, or a row that is not a ProjectItemEntity,
        // does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item =mProjectList.get(position);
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
                    }else if(projectItemEntity.getType() == 6){
                        EnergyProjectDetailActivity.Companion.start(mActivity, projectItemEntity.getId());
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as an index into mProjectList, because
                // that list is the adapter's data.
                Object item =mProjectList.get(position);
                switch (view.getId()) {
                    case R.id.ll_user_layout:
                        // The rows hold ProjectItemEntity; the shop opens when the row has an item.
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
        });

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);

        // refreshFun configures refreshLayout, and the project callbacks call finish on it, so it
        // must be assigned before either runs.
        refreshFun();

        loadADData();
        loadProject();

    }

    /**
     * Fetches the banners for mNodeId. The old banners are replaced only when the response has a
     * non-empty list.
     */
    private void loadADData() {
        ApiClient.getService().getBanners(mNodeId).enqueue(new ApiCallback<NormalResult<BannerListResult>>() {

            @Override
            public void handleError(int status, ErrorResult.ErrorBean errorBean) {
                super.handleError(status, errorBean);
            }

            @Override
            public void onSuccess(int status, NormalResult<BannerListResult> res) {
                if (res!=null) {
                    BannerListResult bannerListResult = res.getData();
                    if (bannerListResult!=null) {
                        List<BannerEntity> list = bannerListResult.getBanners();
                        // A null result, null data or an empty list leaves the current banners on
                        // screen.
                        if (list!=null && list.size()>0) {
                            mBannerList.clear();
                            mBannerList.addAll(list);
                            mRZTagAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    private void loadProject(){
        Log.e("dddd","22222");
        // Requests page mPage with the current filter, title and type. The same method serves
        // first load, refresh and load-more, which differ only in how the caller set mPage and
        // whether mProjectList was cleared.
        ApiClient.getService().searchItemsPaged(mFilter,mTitle,type,null,mPage).enqueue(new ApiCallback<NormalResult<ProjectItemListResult>>() {

            @Override
            public void handleError(int status, ErrorResult.ErrorBean errorBean) {
                super.handleError(status, errorBean);
                // Undoes the increment from onLoadMore so the failed page is asked for again. For
                // example, if page 3 fails, mPage drops to 2 and the next pull-up requests page 3
                // again. Page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
                adapter.notifyDataSetChanged();
                // Both finish calls run because this callback cannot tell whether a refresh or a
                // load-more started it.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(int status, NormalResult<ProjectItemListResult> res) {
                if (res!=null) {
                    ProjectItemListResult projectItemListResult = res.getData();
                    if (projectItemListResult!=null) {
                        List<ProjectItemEntity> list = projectItemListResult.getItem();
                        // An empty page adds nothing, yet mPage keeps its increased value. The
                        // next pull-up then asks for the page after it.
                        if (list!=null && list.size()>0) {
                            mProjectList.addAll(list);
                        }
                    }
                }
                mList.clear();
                mList.addAll(mProjectList);
                adapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void refreshFun(){

        // The header and the footer each trigger at a rate of 0.5.
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setFooterTriggerRate(0.5f);
        // With auto load-more off, the next page is requested only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        // Content ignores touches while loading, because onRefresh() empties mProjectList before the new
        // page arrives. A tap in that gap would index a shorter list.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener(){

            @Override
            public  void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                Calendar.getInstance().getTimeInMillis();
                Log.e("BoutiList","reload");
                // Resets paging and drops the loaded items so loadProject's append starts from
                // page 1 with an empty list.
                mPage = 1;
                mProjectList.clear();
                loadProject();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page before requesting it, so mPage always names the last page
                // asked for.
                mPage++;
                loadProject();
            }
        });
    }

    @Override
    public void initBasic(Bundle savedInstanceState) {
        Log.e("dddd","dddddd");
        initView();

    }

    @Override
    public void setArguments(Bundle args) {
        // Arguments are copied into fields here rather than read later, so the create() call fills
        // them at once, before initView uses them.
        super.setArguments(args);
        if(args != null){
            mTitle = args.getString(TITLE);
            mFilter = args.getString(FILTER);
            mNodeId = args.getString(NODEID);
            mEnergy = args.getBoolean(ENERGY);
            type = args.getInt(TYPE);
        }
    }


}
