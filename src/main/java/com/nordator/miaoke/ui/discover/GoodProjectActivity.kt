/*
 * Shows one page of project search results and opens a detail or shop screen when a row or its
 * avatar is tapped. onCreate copies the filter, key and type query values from the launching Uri
 * into fields before super.onCreate runs. loadData calls loadProjects, which sends them to
 * searchItemsPaged. A successful reply refills projectList, the same list handed to the adapter in
 * createAdapter, and then calls onLoadMoreDone(true).
 */
package com.nordator.miaoke.ui.discover

import android.os.Bundle
import android.view.View
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsListActivity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.ProjectItemListResult
import com.nordator.miaoke.ui.adapter.AllPlantProjectAdapter
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder

class GoodProjectActivity : AbsListActivity(),BaseQuickAdapter.OnItemChildClickListener{

    /**
     * Shared with the adapter built in createAdapter; only loadProjects changes its contents.
     */
    private val projectList = ArrayList<ProjectItemEntity>()
    // Values taken from the deep-link query parameters
    private var filter= ""
    private var key = ""
    private var type=""
    private var advertTag=""
    private var style=""
    private fun loadProjects(){
        // An empty or non-numeric type, including when no data Uri was given, is left out of the
        // request, so items of every type are listed. The page argument is always 1,
        // since onLoadMore does nothing.
        ApiClient.getService().searchItemsPaged(filter,key,type.toIntOrNull(),null
            ,1
        ).enqueue(object : ApiCallback<NormalResult<ProjectItemListResult>>(){
            override fun onSuccess(code: Int, result: NormalResult<ProjectItemListResult>?) {
                // When the result or its data is null, the list is left as it was and
                // onLoadMoreDone is not called.
                result?.let {
                    it.data?.let {
                        val projectItemList=it.item
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending duplicates.
                        projectList.clear()
                        projectList.addAll(projectItemList)
                        onLoadMoreDone(true)
                    }
                }
            }
        })
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        val adapter: BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> = AllPlantProjectAdapter(projectList, 1)
        adapter.setOnItemChildClickListener(this)
        return adapter
    }

    /**
     * Each project type opens its own screen: 1 gets the whole entity, while 2, 3, 4 and 6 get
     * only the id. Any other type, such as 5, does nothing on click.
     */
    override fun onItemClick(position: Int) {
        val projectItem = getItemAt(position) as ProjectItemEntity
        // Open the detail screen matching the project type
        if (projectItem.type==4) {
            TicketProjectDetailActivity.start(mActivity,projectItem.id)

        }
        else if (projectItem.type==3){
            StrictSelectProjectDetailActivity.start(mActivity,projectItem.id)
        }
        else if (projectItem.type==1){
            ProjectDetailActivity.start(mActivity,projectItem)
        }
        else if (projectItem.type==2){
            ExperienceDetailActivity.start(mActivity, projectItem.id)
        }
        else if (projectItem.type==6){
            EnergyProjectDetailActivity.start(mActivity,projectItem.id)
        }
    }


    override fun loadData() {
        loadProjects()
    }

    override fun onLoadMore() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // With no data Uri, all five fields keep their empty defaults. A missing parameter also
        // becomes an empty string.
        intent.data?.let { uri ->
            filter=uri.getQueryParameter(getString(R.string.scheme_params_filter)) ?: ""
            key=uri.getQueryParameter(getString(R.string.scheme_params_key)) ?: ""
            type=uri.getQueryParameter(getString(R.string.scheme_params_type)) ?: ""
            advertTag=uri.getQueryParameter(getString(R.string.scheme_params_adverttag)) ?: ""
            style=uri.getQueryParameter(getString(R.string.scheme_params_style)) ?: ""
        }
        super.onCreate(savedInstanceState)
        // The title is the raw key value, so it is blank when the Uri has no key.
        setTitle(key)
        showColorStatusBar(R.color.color_title_background)
    }

    override fun initItemDecoration() {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val projectItem=adapter?.getItem(position) as ProjectItemEntity
        // Only taps on the civ_user view react, opening that project's shop. Other child views are
        // ignored.
        if (view?.id==R.id.civ_user){
            ProjectShopActivity.startWithShop(mActivity,projectItem.shop)
        }
    }



}
