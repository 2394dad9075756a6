/*
 * Shows a banner list above a list of ticket projects, both loaded from the API into lists that
 * this activity owns and hands to the adapters. initData connects the two RecyclerViews to their
 * adapters, registers item and child clicks, sets up pull-to-refresh and then calls loadData.
 * loadData sends the banner and project requests independently, and each callback refills its own
 * list in place and notifies its adapter. A pull-down refresh repeats loadData, while
 * createToolbar builds a custom toolbar whose views open the map or search screens or close this
 * one.
 */
package com.nordator.miaoke.ui.discover

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.nordator.miaoke.R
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
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import kotlinx.android.synthetic.main.activity_all_ticket.*

/**
 * 所有门票
 */
class AllTicketActivity : AbsActivity() {

    // Created in initData around projects and null before that, so the callbacks use safe calls
    // and skip notifying if it does not exist yet.
    var projectAdapter: AllPlantProjectAdapter? = null
    // Shared with projectAdapter by reference, so it is changed in place with clear and addAll and
    // never replaced, and the adapter only needs notifyDataSetChanged.
    private val projects = ArrayList<ProjectItemEntity>()

    var bannerAdapter: BannerAdapter? = null
    private var tags = ArrayList<TagsBean>()
    // Shared with bannerAdapter in the same way as projects.
    private val banners = ArrayList<BannerEntity>()

    // Banner list for this screen is chosen by the id string passed to getBanners.
    private fun loadBanners(){
        // The request is enqueued asynchronously, and only onSuccess is overridden here.
        ApiClient.getService().getBanners("28")
                .enqueue(object :ApiCallback<NormalResult<BannerListResult>>() {
                    override fun onSuccess(code: Int, result: NormalResult<BannerListResult>?) {
                        // A null result hides the banner list. A non-null result whose data or
                        // banners is null changes nothing, and the view keeps its current
                        // visibility.
                        if (result != null){
                            val bannerEntities = result.data?.banners
                            if (bannerEntities != null){
                                // An empty banner list from the server still clears the old
                                // banners and makes the view visible.
                                banners.clear()
                                banners.addAll(bannerEntities)
                                rv_tag.visibility = View.VISIBLE
                                bannerAdapter?.notifyDataSetChanged()
                            }
                        } else {
                            rv_tag.visibility = View.GONE
                        }

                    }
                })
    }

    private fun loadProjects(){
        // The arguments are fixed (4 third, 1 last, the rest null), so every call sends the same
        // query.
        ApiClient.getService().searchItemsPaged(
                null,
                null,
                4,
                null,
                1
        ).enqueue(object : com.nordator.miaoke.api.callback.ApiCallback<NormalResult<ProjectItemListResult>>() {
            override fun onSuccess(code: Int, result: NormalResult<ProjectItemListResult>?) {
                if (result != null){
                    val data = result.data
                    if (data != null){
                        val projectEntities = data.item
                        // Unlike banners, a null or empty item list leaves the old projects in
                        // place, so a refresh that returns nothing keeps the previous entries on
                        // screen.
                        if (projectEntities != null && projectEntities.size > 0){
                            projects.clear()
                            projects.addAll(projectEntities)
                        }
                        // Runs whenever data is non-null, even when the list was not changed.
                        projectAdapter?.loadMoreComplete()
                        projectAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private fun initRefreshLayout(){
        // A rate of 0.5 applies to both header and footer. The disable flags make the content
        // ignore touches while refreshing or loading.
        refreshLayout.setHeaderTriggerRate(0.5f)
        refreshLayout.setFooterTriggerRate(0.5f)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setDisableContentWhenLoading(true)
        refreshLayout.setDisableContentWhenRefresh(true)

        refreshLayout.setOnMultiPurposeListener(object :com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener(){
            // Ends the load-more state at once without a request, so projects change only through
            // loadData.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                super.onLoadMore(refreshLayout)
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                super.onRefresh(refreshLayout)
                // loadData only enqueues the requests, so finishRefresh runs before their
                // callbacks arrive and the header closes without waiting for the data.
                loadData()
                refreshLayout.finishRefresh()
            }
        })
    }

    // The two requests do not depend on each other. Their callbacks can arrive in either order,
    // and each one updates only its own list and adapter.
    private fun loadData(){
        loadBanners()
        loadProjects()
    }

    override fun initData(savedInstanceState: Bundle?) {
        showColorStatusBar(R.color.color_title_background)
        // Both lists have nested scrolling and focusability turned off, so neither takes part in
        // nested scroll dispatch nor takes focus.
        rv_rz.isNestedScrollingEnabled = false
        rv_tag.isNestedScrollingEnabled = false
        rv_rz.isFocusable = false
        rv_tag.isFocusable = false

        //设置banner recyclerview
        val layoutManagerBanners = LinearLayoutManager(mActivity)
        rv_tag.layoutManager = layoutManagerBanners
        // The adapter gets the banners list itself, which loadBanners later refills.
        bannerAdapter = BannerAdapter(banners).apply {
            rv_tag.adapter = this
        }

        //设置项目recyclerview
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_rz.layoutManager = layoutManager
        // The second argument 4 is the same value sent in loadProjects and passed to the search
        // screen.
        projectAdapter = AllPlantProjectAdapter(projects,4).apply {
            rv_rz.adapter = this
        }

        projectAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast relies on the adapter having been built over projects.
                val project = adapter.getItem(position) as ProjectItemEntity
                TicketProjectDetailActivity.start(mActivity,project.id)
            }
        })

        projectAdapter?.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val project = adapter.getItem(position) as ProjectItemEntity
                // Only the civ_user child is handled, and clicks on any other child view do
                // nothing here.
                when(view.id){
                    R.id.civ_user ->{
                        ProjectShopActivity.startWithShop(mActivity, project.shop)
                    }
                }
            }

        })
        // Runs after both adapters exist. If the callbacks arrived earlier, their safe calls would
        // skip the notify.
        initRefreshLayout()
        loadData()
    }

    companion object {}

    // Kept so that createToolbar can find the toolbar's child views after inflating it.
    private var mToolbar: Toolbar? = null

    override fun createToolbar(parent: ViewGroup): Toolbar {
        // attachToRoot is false, so parent supplies only layout params and the toolbar is returned
        // unattached.
        mToolbar = LayoutInflater.from(mActivity).inflate(R.layout.bar_all_plant,parent,false) as Toolbar
        mToolbar?.findViewById<ImageView>(R.id.iv_map)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the ticket map with a null project id.
                TicketProjectMapActivity.startWithProjectId(mActivity,null)
            }
        })
        mToolbar?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        mToolbar?.findViewById<TextView>(R.id.tv_search)?.let {
            it.hint = "搜索票券"
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens search with 4, the same value used for the project request.
                    AllSearchActivity.start(mActivity,4,null)
                }
            })
        }

        return mToolbar as Toolbar
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Must match the synthetic import activity_all_ticket, which supplies rv_rz, rv_tag and
    // refreshLayout.
    override fun getLayoutId(): Int = R.layout.activity_all_ticket
}
