/*
 * Shows a screen with a banner list on top and a project list below, both filled from the API
 * inside a SmartRefreshLayout. initData attaches adapters to the lists banners and projects, sets
 * up the refresh layout, then calls loadData. Each network callback refills its list in place and
 * tells its adapter to redraw. Pull-to-refresh runs loadData again, while load-more only closes
 * the footer and fetches nothing. A tapped project opens a detail screen chosen by its type, and
 * the toolbar opens the map or search, or closes the screen.
 */
package com.nordator.miaoke.ui.discover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.nordator.miaoke.R
import com.nordator.miaoke.ResourceIds
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.entities.BannerEntity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.TagsBean
import com.nordator.miaoke.entities.results.BannerListResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.ProjectItemListResult
import com.nordator.miaoke.ui.adapter.AllPlantProjectAdapter
import com.nordator.miaoke.ui.banner.BannerAdapter
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import java.util.HashMap

/**
 * The adapters hold references to projects and banners, so callbacks must change those lists in
 * place rather than replace them.
 */
class AllPlantActivity : AbsActivity() {

    /**
     * Stays null until initData runs, which is why every use goes through a safe call.
     */
    var projectAdapter: AllPlantProjectAdapter? = null
        private set
    var bannerAdapter:BannerAdapter?=null
        private set

    /**
     * Shared with projectAdapter; only loadProjects changes its contents.
     */
    val projects = ArrayList<ProjectItemEntity>()
    private var tags = ArrayList<TagsBean>()
    private val banners = ArrayList<BannerEntity> ()

    override fun getLayoutId(): Int {
        return R.layout.activity_all_plant
    }

    override fun initData(savedInstanceState: Bundle?) {
        showColorStatusBar(R.color.color_title_background)
        // Nested scrolling is turned off on both lists so they don't dispatch nested scroll events
        // to a scrolling parent.
        val rvNew = (findCachedView(ResourceIds.rv_rz) as RecyclerView).apply {
            isNestedScrollingEnabled = false
        }
        val rvTags = (findCachedView(ResourceIds.rv_tag) as RecyclerView).apply {
            isNestedScrollingEnabled = false

        }
        (findCachedView(ResourceIds.rv_rz) as RecyclerView).apply {
            // Neither list is focusable, so neither one takes focus when its contents change.
            isFocusable = false
        }
        (findCachedView(ResourceIds.rv_tag) as RecyclerView).apply {
            isFocusable = false
        }
        //tags
        rvTags.layoutManager = LinearLayoutManager(mActivity)
        // The rv_tag list is used to show banners, not tags.
        bannerAdapter = BannerAdapter(banners)
        rvTags.adapter = bannerAdapter

        //new
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL//这里用线性显示 类似于listview
        rvNew.layoutManager = linearLayoutManager
        projectAdapter = AllPlantProjectAdapter(projects, 1)
        rvNew.adapter = projectAdapter
        projectAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ProjectItemEntity
            // Routing by type: 4 opens the ticket detail, 3 strict select, 1 project detail (given
            // the whole item rather than its id), 2 experience and 6 energy. Any other type, such
            // as 5, does nothing.
            if (item.type == 4) {
                TicketProjectDetailActivity.start(mActivity, item.id)
            } else if (item.type == 3) {
                StrictSelectProjectDetailActivity.start(mActivity, item.id)
            } else if (item.type == 1) {
                ProjectDetailActivity.start(mActivity, item)
            } else if (item.type == 2) {
                ExperienceDetailActivity.start(mActivity, item.id)
            }else if(item.type==6){
                EnergyProjectDetailActivity.start(mActivity,item.id)
            }
        }
        projectAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ProjectItemEntity
            // Only clicks on the civ_user child are handled; they open the item's shop.
            if (view.id == R.id.civ_user) {
                ProjectShopActivity.startWithShop(mActivity, item.shop)
            }
        }

        initRefreshLayout()
        loadData()
    }

    /**
     * Refresh and load-more trigger once the header or footer is dragged past half its height. The
     * content is disabled while either one is running.
     */
    private fun initRefreshLayout() {
        val idRes = ResourceIds.refreshLayout
        (findCachedView(idRes) as SmartRefreshLayout).setHeaderTriggerRate(0.5f)
        (findCachedView(idRes) as SmartRefreshLayout).setFooterTriggerRate(0.5f)
        (findCachedView(idRes) as SmartRefreshLayout).setEnableLoadMore(true)
        (findCachedView(idRes) as SmartRefreshLayout).setEnableAutoLoadMore(true)
        (findCachedView(idRes) as SmartRefreshLayout).setDisableContentWhenLoading(true)
        (findCachedView(idRes) as SmartRefreshLayout).setDisableContentWhenRefresh(true)
        (findCachedView(idRes) as SmartRefreshLayout).setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                super.onLoadMore(refreshLayout)
                // No next page is requested; the footer is closed right away.
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                super.onRefresh(refreshLayout)
                loadData()
                // loadData only queues asynchronous requests, so the header closes before any
                // results arrive.
                refreshLayout.finishRefresh()
            }
        })

    }

    private fun loadData() {
        loadBanners()
        loadProjects()
    }

    private fun loadBanners() {
        ApiClient.getService().getBanners("26")
                .enqueue(object : ApiCallback<NormalResult<BannerListResult>>() {
                    override fun onSuccess(code: Int, result: NormalResult<BannerListResult>?) {
                        if (result != null) {
                            val banner = result.data?.banners
                            // A non-null result with null banners leaves the list and its
                            // visibility as they were; only a null result hides it.
                            if (banner != null) {
                                // The contents are replaced rather than appended, so repeated
                                // refreshes don't duplicate banners.
                                banners.clear()
                                banners.addAll(banner)
                                (findCachedView(ResourceIds.rv_tag) as RecyclerView).visibility = View.VISIBLE

                                bannerAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            (findCachedView(ResourceIds.rv_tag) as RecyclerView).visibility = View.GONE

                        }
                    }

                })
    }

    private fun loadProjects() {
        // This single request is the only source for projects, so the list holds just what it
        // returns.
        ApiClient.getService().searchItemsPaged(null, null, 1, null, 1)
                .enqueue(object : ApiCallback<NormalResult<ProjectItemListResult>>() {
                    override fun onSuccess(code: Int, result: NormalResult<ProjectItemListResult>?) {
                        if (result != null) {
                            val data = result.data
                            if (data != null) {
                                val item = data.item
                                // A null or empty item list keeps the previous projects. For
                                // example, a refresh that returns zero items leaves the old ones
                                // on screen.
                                if (item != null && item.size > 0) {
                                    projects.clear()
                                    projects.addAll(item)
                                }
                                // Resets the adapter's load-more state even when nothing new was
                                // added.
                                projectAdapter?.loadMoreComplete()
                                projectAdapter?.notifyDataSetChanged()
                            }
                        }
                    }


                })
    }

    override fun createToolbar(parent: ViewGroup?): Toolbar? {
        // The inflated bar is stored in the toolbar field before its buttons are wired and it is
        // returned.
        toolbar = LayoutInflater.from(mActivity).inflate(R.layout.bar_all_plant, parent, false) as Toolbar
        val ivMap=toolbar?.findViewById<ImageView>(R.id.iv_map)
        ivMap?.setOnClickListener {
            ProjectMapActivity.start(mActivity,null)
        }
        toolbar?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        toolbar?.findViewById<TextView>(R.id.tv_search)?.setOnClickListener {
            AllSearchActivity.start(mActivity, 1,null)

        }
        toolbar?.findViewById<TextView>(R.id.tv_search)?.hint="搜索项目"
        return toolbar as Toolbar
    }


    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Memoizes findViewById by id, with the map created on first use. On a miss the lookup result
     * is stored. For example, the first rv_tag call finds the view and caches it, and later calls
     * return the cached view. A null result is stored too, but the elvis check means it is looked
     * up again next time. Entries are never removed.
     */
    fun findCachedView(id: Int): View? {
        viewCache = viewCache ?: HashMap()
        var viewCached = viewCache!![id]
        viewCached = viewCached ?: findViewById<View>(id)
        viewCache!![id] = viewCached
        return viewCached
    }

    companion object {
        /**
         * Launches this screen from the given activity with no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AllPlantActivity::class.java))
        }
    }
}
