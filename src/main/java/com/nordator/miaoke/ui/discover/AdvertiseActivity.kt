/*
 * Shows a list of banners for a node whose id and title come from the query parameters of the
 * launching intent's URI. onCreate reads both parameters before the base setup runs. loadData then
 * asks the API for that node's banners and refills the list that the adapter was built on. After
 * each successful response it calls onLoadMoreDone(true).
 */
package com.nordator.miaoke.ui.discover

import android.os.Bundle
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsListActivity
import com.nordator.miaoke.entities.BannerEntity
import com.nordator.miaoke.entities.results.BannerListResult
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.ui.banner.BannerAdapter
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter

class AdvertiseActivity : AbsListActivity() {

    private var nodeId = ""
    private var title = ""
    /**
     * The adapter is given this list object, and requestBanners clears and refills it instead of
     * assigning a new list.
     */
    private val bannerList: ArrayList<BannerEntity> = arrayListOf()


    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return BannerAdapter(bannerList)
    }

    override fun initItemDecoration() {

    }

    override fun loadData() {
        requestBanners()
    }

    private fun requestBanners() {
        ApiClient.getService().getBanners(nodeId).enqueue(object :
            ApiCallback<NormalResult<BannerListResult>>() {
            override fun handleError(code: Int, errorBean: ErrorResult.ErrorBean) {
                super.handleError(code, errorBean)
            }

            override fun onSuccess(code: Int, result: NormalResult<BannerListResult>?) {
                // If result, data or banners is null, the previous banners stay in place, but
                // onLoadMoreDone(true) below still runs.
                result?.data?.banners?.let {
                    bannerList.clear()
                    bannerList.addAll(it)
                }
                onLoadMoreDone(true)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val uri = intent.data
        if (null != uri) {
            // A missing parameter becomes an empty string, and that empty nodeId is what
            // getBanners is then sent.
            nodeId = uri.getQueryParameter(getString(R.string.scheme_params_nodeid)) ?: ""
            title = uri.getQueryParameter(getString(R.string.scheme_params_title)) ?: ""
        }
        // The fields are parsed before super.onCreate, so they are already set when the base
        // class's creation runs.
        super.onCreate(savedInstanceState)
        setTitle(title)
        showColorStatusBar(R.color.color_title_background)
    }

    override fun onLoadMore() {

    }

    override fun onItemClick(position: Int) {

    }

}
