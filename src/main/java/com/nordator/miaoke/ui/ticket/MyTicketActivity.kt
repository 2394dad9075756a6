/*
 * Shows a paged list of the user's tickets, keeping only tickets with status 0. loadTickets(null)
 * fetches the first page and clears the list, while onLoadMore passes the kid of the last held
 * ticket as the cursor for the next page. Each response switches between the empty view and the
 * bottom bar and tells the base list whether more pages exist. A full reload happens on the first
 * load, when SelectTicketActivity returns RESULT_OK for request code 222, and on a
 * RED_SEND_SUCCEED event. Events are received while the activity is registered with EventBus, from
 * initData until onDestroy.
 */
package com.nordator.miaoke.ui.ticket

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsListActivity
import com.nordator.miaoke.bases.ToolbarFactory
import com.nordator.miaoke.entities.EventMessage
import com.nordator.miaoke.entities.TicketBean
import com.nordator.miaoke.entities.TicketEntity
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.ui.adapter.TicketAdapter
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_my_ticket.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyTicketActivity : AbsListActivity(), View.OnClickListener {

    /**
     * This is the backing list shared with TicketAdapter; loadTickets changes it in place instead
     * of replacing it.
     */
    val ticketList = ArrayList<TicketBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_ticket
    }

    override fun createToolbar(parent: ViewGroup): Toolbar? {
        // The toolbar menu click opens ReceiveRedPacketActivity with 0.
        return ToolbarFactory.createMenuBar(this@MyTicketActivity, parent, "", View.OnClickListener {
            ReceiveRedPacketActivity.start(mActivity, 0);
        })
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return TicketAdapter(ticketList)
    }

    override fun onLoadMore() {
        // Requires ticketList to be non-empty, because the last ticket's kid is used as the paging
        // cursor.
        loadTickets(ticketList[ticketList.size-1].kid)
    }

    override fun onItemClick(position: Int) {
        val bean: TicketBean = getItemAt(position)
        TicketDetailActivity.start(mActivity, bean.kid)
    }

    override fun initItemDecoration() {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildLayoutPosition(view)
                // Adds the x98 bottom offset only to the last item; every other item keeps the
                // default offsets.
                if (itemPosition == state!!.itemCount - 1) {
                    outRect.bottom = resources.getDimension(R.dimen.x98).toInt()
                }
            }
        })
    }

    override fun loadData() {
        loadTickets(null)
    }

    private fun loadTickets(last_id: String?) {
        ApiClient.getService().listUserTickets(last_id, 0, 0, null)
                .enqueue(object : ApiCallback<NormalResult<TicketEntity>>() {
                    override fun onSuccess(statusCode: Int, result: NormalResult<TicketEntity>?) {
                        // The list is cleared only for a first-page request with a non-null
                        // result, so a null result keeps the items already shown.
                        if (result != null && TextUtils.isEmpty(last_id)) {
                            ticketList.clear()
                        }
                        // The status filter runs after this check, so a page where every ticket
                        // has a non-zero status still counts as non-empty: load more stays
                        // enabled, but nothing is added.
                        if (result != null && result.data != null && result.data.ticket != null && result.data.ticket.size > 0) {

                            result.data.ticket.forEach {
                                if (it.status == 0) {
                                    ticketList.add(it)
                                }
                            }
                            title = "" + result.data!!.usable_count + ""
                            ll_empty.visibility = View.GONE
                            ll_bottom.visibility = View.VISIBLE

                            // onLoadMoreDone gets false after a non-empty page and true after an
                            // empty or missing one.
                            onLoadMoreDone(false)
                        } else {
                            // For an empty page, the empty view appears only if no tickets were
                            // collected from earlier pages.
                            if (ticketList.size > 0) {
                                ll_empty.visibility = View.GONE
                                ll_bottom.visibility = View.VISIBLE
                            } else {
                                ll_empty.visibility = View.VISIBLE
                                ll_bottom.visibility = View.GONE
                            }

                            onLoadMoreDone(true)
                        }
                    }
                })
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        title = ""
        showColorStatusBar(R.color.color_title_background)

        tv_buy.setOnClickListener(this@MyTicketActivity)
        tv_redPacket.setOnClickListener(this@MyTicketActivity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // tv_buy has a click listener but does nothing.
            R.id.tv_buy -> {
            }
            R.id.tv_redPacket -> {
                // Request code 222 is the one matched in onActivityResult to trigger a reload.
                SelectTicketActivity.start(mActivity, 222)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 222 && resultCode == RESULT_OK) {
            loadTickets(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, MyTicketActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@MyTicketActivity)
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread; event codes other
     * than RED_SEND_SUCCEED are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    fun onReceiveEvent(message: EventMessage<*>) {
        when (message.code) {
            "RED_SEND_SUCCEED" -> {
                loadTickets(null)
            }
        }
    }
}
