/*
 * Shows a paged list of after-sales service records fetched from the user-services API, and opens
 * the refund detail screen for a tapped row. loadData starts a fresh request with no cursor, and
 * onLoadMore passes the id of the last loaded record as the cursor for the next page. Each
 * response appends its records to serviceList, which is handed to SalesAfterKotlinAdapter as its
 * data. Each response also passes its confirm windows to that adapter for the row countdowns.
 */
package com.nordator.miaoke.ui.users.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsListActivity
import com.nordator.miaoke.entities.ConfirmEntity
import com.nordator.miaoke.entities.ServiceBean
import com.nordator.miaoke.entities.UserServiceListEntity
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter

class SalesAfterKotlinActivity : AbsListActivity(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Backing list for the adapter. It is cleared only when a first-page request succeeds; every
     * later page is appended.
     */
    val serviceList: ArrayList<ServiceBean>? = ArrayList()

    /**
     * 待处理倒计时
     */
    private var confirm: ConfirmEntity? = null

    private var adapter: SalesAfterKotlinAdapter? = null

    override fun initItemDecoration() {

    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        adapter = SalesAfterKotlinAdapter(serviceList!!)

        adapter!!.onItemChildClickListener = this

        return adapter as SalesAfterKotlinAdapter
    }

    /**
     * The cursor is the id of the last record in the list, so the list must already hold at least
     * one record.
     */
    override fun onLoadMore() {
        val lastItem = serviceList!![serviceList!!.size - 1]
        requestServices(lastItem.id)
    }

    /**
     * Only the detail view reports child clicks here, because the adapter registers just that id.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        val bean = adapter!!.getItem(position) as ServiceBean?

        when (view?.id) {
            R.id.tv_detail -> {
                RefundDetailActivity.start(activity, bean!!.id)
            }
        }
    }

    companion object {

        fun start(mActivity: Activity) {
            val intent = Intent(mActivity, SalesAfterKotlinActivity::class.java)
            mActivity.startActivity(intent)
        }
    }

    override fun onItemClick(position: Int) {
        val item = getItemAt(position) as ServiceBean?
        RefundDetailActivity.start(activity, item!!.id)
    }

    override fun loadData() {
        requestServices(null)
    }

    /**
     * A null lastId marks a first-page load. The list is cleared only once the response arrives,
     * so the old rows stay visible until then.
     */
    private fun requestServices(lastId: String?) {
        ApiClient.getService().getUserServices(null, null, null, lastId).enqueue(object : ApiCallback<NormalResult<UserServiceListEntity>>() {

            override fun handleError(code: Int, errorBean: ErrorResult.ErrorBean) {
                super.handleError(code, errorBean)
            }

            override fun onSuccess(code: Int, result: NormalResult<UserServiceListEntity>?) {
                if (lastId == null) {
                    serviceList!!.clear()
                }
                if (result != null) {
                    val data = result.data
                    if (data != null) {
                        val service = data.service
                        confirm = data.confirm
                        adapter!!.setConfirm(confirm!!)

                        // A page with records reports false to onLoadMoreDone and returns. An
                        // empty or missing page falls through: it shows the empty layout if
                        // nothing is loaded at all, then reports true.
                        if (service != null && service.size > 0) {
                            serviceList!!.addAll(service)
                            onLoadMoreDone(false)
                            return
                        }
                    }
                }
                if (serviceList == null || serviceList!!.size == 0) {
                    adapter!!.setEmptyView(R.layout.layout_saleafter_empty)
                }
                onLoadMoreDone(true)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showColorStatusBar(R.color.color_title_background)
        title = "售后服务"
    }
}
