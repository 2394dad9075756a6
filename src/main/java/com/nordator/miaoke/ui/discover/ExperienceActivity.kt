/*
 * Shows a banner list above a list of experience projects, both loaded from the API into lists
 * that this activity owns and passes to the adapters. initData connects the two RecyclerViews,
 * registers item and child clicks, configures pull-to-refresh and then calls loadData. loadData
 * enqueues the banner and project requests separately, and each callback refills its list in place
 * and notifies its adapter. Pull-down refresh reruns loadData, and createToolbar inflates a
 * toolbar whose views open the experience map or search, or finish the activity.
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
import kotlinx.android.synthetic.main.activity_all_experience.*

class ExperienceActivity : AbsActivity() {

    // Null until initData builds it over projects, so the callbacks reach it only through safe
    // calls.
    var projectAdapter: AllPlantProjectAdapter? = null
    // Shared by reference with projectAdapter. It is cleared and refilled, never reassigned, so
    // notifyDataSetChanged is enough.
    private val projects = ArrayList<ProjectItemEntity>()

    var bannerAdapter: BannerAdapter? = null
    private var tags = ArrayList<TagsBean>()
    // Shared with bannerAdapter in the same way.
    private val banners = ArrayList<BannerEntity>()

    private fun loadBanners(){
        // Asks for the banner list identified by the fixed string "27". Only onSuccess is
        // overridden.
        ApiClient.getService().getBanners("27")
                .enqueue(object : ApiCallback<NormalResult<BannerListResult>>() {
                    override fun onSuccess(code: Int, result: NormalResult<BannerListResult>?) {
                        // A null result hides the banner list. If data or banners is null, nothing
                        // changes and the visibility stays as it was.
                        if (result != null){
                            val bannerEntities = result.data?.banners
                            if (bannerEntities != null){
                                // An empty list from the server still clears the old banners and
                                // shows the view.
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
        // The arguments are fixed (2 third, 1 last, the others null), so each load repeats the
        // same query.
        ApiClient.getService().searchItemsPaged(
                null,
                null,
                2,
                null,
                1
        ).enqueue(object : com.nordator.miaoke.api.callback.ApiCallback<NormalResult<ProjectItemListResult>>() {
            override fun onSuccess(code: Int, result: NormalResult<ProjectItemListResult>?) {
                if (result != null){
                    val data = result.data
                    if (data != null){
                        val projectEntities = data.item
                        // A null or empty item list keeps the previous projects instead of
                        // clearing them.
                        if (projectEntities != null && projectEntities.size > 0){
                            projects.clear()
                            projects.addAll(projectEntities)
                        }
                        // Runs whenever data is non-null, whether or not the list changed.
                        projectAdapter?.loadMoreComplete()
                        projectAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private fun initRefreshLayout(){
        // A rate of 0.5 applies to the header and footer. Content ignores touches while refreshing
        // or loading.
        refreshLayout.setHeaderTriggerRate(0.5f)
        refreshLayout.setFooterTriggerRate(0.5f)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setDisableContentWhenLoading(true)
        refreshLayout.setDisableContentWhenRefresh(true)

        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener(){
            // Closes the footer at once without loading anything. The list changes only through
            // loadData.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                super.onLoadMore(refreshLayout)
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                super.onRefresh(refreshLayout)
                // The requests are only enqueued, so finishRefresh runs before their results
                // arrive.
                loadData()
                refreshLayout.finishRefresh()
            }
        })
    }

    // Both calls return immediately. Their callbacks can arrive in any order and touch separate
    // lists.
    private fun loadData(){
        loadBanners()
        loadProjects()
    }

    override fun initData(savedInstanceState: Bundle?) {
        showColorStatusBar(R.color.color_white)
        // Nested scrolling and focusability are turned off on both lists.
        rv_rz.isNestedScrollingEnabled = false
        rv_tag.isNestedScrollingEnabled = false
        rv_rz.isFocusable = false
        rv_tag.isFocusable = false

        //设置banner recyclerview
        val layoutManagerBanners = LinearLayoutManager(mActivity)
        rv_tag.layoutManager = layoutManagerBanners
        // The adapter gets the banners list itself, which loadBanners refills.
        bannerAdapter = BannerAdapter(banners).apply {
            rv_tag.adapter = this
        }

        //设置项目recyclerview
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_rz.layoutManager = layoutManager
        // Built over the shared projects list with 1 as the second argument.
        projectAdapter = AllPlantProjectAdapter(projects,1).apply {
            rv_rz.adapter = this
        }

        projectAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast relies on the adapter holding entries from projects.
                val project = adapter.getItem(position) as ProjectItemEntity
                ExperienceDetailActivity.start(mActivity,project.id)
            }
        })

        projectAdapter?.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val project = adapter.getItem(position) as ProjectItemEntity
                // Only civ_user is handled. Other child views are ignored.
                when(view.id){
                    R.id.civ_user ->{
                        ProjectShopActivity.startWithShop(mActivity, project.shop)
                    }
                }
            }

        })
        // Called after both adapters exist, so the first callbacks find adapters to notify.
        initRefreshLayout()
        loadData()
    }

    companion object {}

    private var mToolbar: Toolbar? = null

    override fun createToolbar(parent: ViewGroup): Toolbar {
        // Inflated unattached, since attachToRoot is false, and returned to the caller.
        mToolbar = LayoutInflater.from(mActivity).inflate(R.layout.bar_all_plant,parent,false) as Toolbar
        mToolbar?.findViewById<ImageView>(R.id.iv_map)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the experience map with a null argument.
                ExperienceMapActivity.start(mActivity,null)
            }
        })
        mToolbar?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        mToolbar?.findViewById<TextView>(R.id.tv_search)?.let {
            it.hint = "搜索体验"
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens search with 2, the same value used in loadProjects.
                    AllSearchActivity.start(mActivity,2,null)
                }
            })
        }

        return mToolbar as Toolbar
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Must match the synthetic import activity_all_experience, which provides rv_rz, rv_tag and
    // refreshLayout.
    override fun getLayoutId(): Int = R.layout.activity_all_experience

}
