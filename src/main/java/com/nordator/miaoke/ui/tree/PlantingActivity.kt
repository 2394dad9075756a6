/*
 * Shows a paged list of projects from the server's search endpoint, with map, back and search
 * buttons wired up in initData. The base list activity drives loading: loadData restarts from page
 * 1, and onLoadMore asks for the page after the last one received. Both go through loadPage, which
 * fills the shared items list and then reports back with onLoadMoreDone or onLoadMoreFailed.
 * Tapping a row opens a project detail screen chosen by the project's type, and tapping the user
 * area inside a row opens that project's shop.
 */
package com.nordator.miaoke.ui.tree

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.nordator.miaoke.R
import com.nordator.miaoke.ResourceIds
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsListActivity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.ProjectItemListResult
import com.nordator.miaoke.ui.adapter.ProjectAdapter
import com.nordator.miaoke.ui.discover.ProjectDetailActivity
import com.nordator.miaoke.ui.discover.ProjectMapActivity
import com.nordator.miaoke.ui.discover.ProjectShopActivity
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter

class PlantingActivity : AbsListActivity(), BaseQuickAdapter.OnItemChildClickListener {
    private var projectAdapter:ProjectAdapter<Any>?=null
    /**
     * Backing list handed to the adapter in createAdapter; loadPage changes it in place, so the
     * adapter and this activity hold the same rows.
     */
    private  val items=ArrayList<Any>()
    /**
     * Last page loaded successfully; only loadData and the success path of loadPage change it.
     */
    private var page=1
    override fun createToolbar(parent: ViewGroup?): Toolbar? {
        // No toolbar is created; the layout has its own back, search and map controls.
        return  null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_planting
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        findViewById<ImageView>(ResourceIds.ivMap)!!.setOnClickListener {
            ProjectMapActivity.start(mActivity,null)
        }
        findViewById<ImageView>(ResourceIds.ivBack)!!.setOnClickListener {
            finish()
        }
        findViewById<TextView>(ResourceIds.tvSearch)!!.setOnClickListener {
            startActivity(Intent(mActivity, PlantProjectSearchActivity::class.java))
        }
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {

        var adapter=ProjectAdapter<Any>(items)
        projectAdapter=adapter
        adapter.setOnItemChildClickListener(this)
        return  adapter

    }

    override fun initItemDecoration() {

    }

    /**
     * The next page number is passed to loadPage, and page is advanced only once that request
     * succeeds.
     */
    override fun onLoadMore() {
        loadPage(page+1)
    }

    override fun onItemClick(position: Int) {
        var item=getItemAt<Any>(position)
        if(item is ProjectItemEntity) {
            // Type 4 projects open the ticket detail screen by id, and every other type passes the
            // whole entity. Rows that are not ProjectItemEntity do nothing.
            if (item.type == 4) {
                TicketProjectDetailActivity.start(this.mActivity,item.id)
            } else {
                ProjectDetailActivity.start(this.mActivity, item)
            }
        }
    }

    override fun loadData() {
        page=1
        loadPage(page)
    }

    private fun loadPage(pageNum:Int){
        // Only the page number varies between calls; the other arguments are the same every time.
        ApiClient.getService().searchItemsPaged(null, null, 1, null, pageNum).enqueue(object :ApiCallback<NormalResult<ProjectItemListResult>>(){
            override fun onSuccess(code: Int, result: NormalResult<ProjectItemListResult>?) {
                // The page is recorded only on success. If page is 3 and the request for page 4
                // fails, the next onLoadMore asks for page 4 again.
                page=pageNum
                if(pageNum==1){
                    items.clear()
                }
                if (result != null) {
                    result.data?.let {
                        val pageItems = it.item
                        // A non-empty page keeps load-more enabled; an empty list or missing data
                        // marks the end.
                        if (pageItems != null && pageItems.size > 0) {
                            items.addAll(pageItems)
                            onLoadMoreDone(false)
                        } else {
                            onLoadMoreDone(true)
                        }
                    }?: apply {
                        onLoadMoreDone(true)
                    }
                }

            }

            override fun handleError(code: Int, errorBean: ErrorResult.ErrorBean) {
                super.handleError(code, errorBean)
                // page is left unchanged here, so a retry requests the same page number.
                onLoadMoreFailed()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showColorStatusBar(R.color.color_title_background)
    }

    companion object {}

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item=getItemAt<Any>(position)
        if(item is ProjectItemEntity) {
            // Only the user area inside a row reacts; it opens the shop attached to that project.
            when(view.id){
                R.id.ll_user_layout->{
                    ProjectShopActivity.startWithShop(mActivity,item.shop)
                }

            }
        }
    }
}
