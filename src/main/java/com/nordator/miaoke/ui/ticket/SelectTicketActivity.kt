/*
 * Lists the user's tickets page by page so the user can pick some and send them as a red packet.
 * The adapter reports each selection change through IndexListener, which moves selectedNum and the
 * static SecletNumEntity.allNum counter and updates the send button label; the select-all control
 * sets every ticket at once. The send button collects the ids of selected tickets and starts
 * SendRedBagActivity with request 111. An OK result from it, or a "RED_SEND_SUCCEED" event, closes
 * this screen, passing RESULT_OK back in the first case.
 */
package com.nordator.miaoke.ui.ticket

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import com.nordator.miaoke.entities.SecletNumEntity
import com.nordator.miaoke.entities.TicketBean
import com.nordator.miaoke.entities.TicketEntity
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.listeners.IndexListener
import com.nordator.miaoke.ui.adapter.SelectTicketAdapter
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter
import com.nordator.miaokecore.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_select_ticket.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择票劵
 */
class SelectTicketActivity : AbsListActivity() {
    private var selectTicketAdapter: SelectTicketAdapter? = null
    /**
     * Count of selected tickets shown on the send button; changed by adapter deltas and reset or
     * filled by toggleAll.
     */
    var selectedNum = 0
    /**
     * Tracks only the select-all control's state; single-ticket taps do not change it.
     */
    private var allSelected = false
    val mList = ArrayList<TicketBean>()
    /**
     * Rebuilt from the tickets' own select flags on each send tap, not from selectedNum.
     */
    val selectedIds = ArrayList<String>()
    override fun initData(savedInstanceState: Bundle?) {
        // Paired with the unregister call in onDestroy. onReceiveEvent only gets events while registered.
        EventBus.getDefault().register(this)
        super.initData(savedInstanceState)
        showColorStatusBar(R.color.color_title_background)
        // SecletNumEntity.allNum is assigned statically, so it is zeroed here when each new screen
        // starts.
        SecletNumEntity.allNum = 0
        tv_redPacket.setOnClickListener { v ->
            selectedIds.clear()
            for (ticketBean in mList) {
                if (ticketBean.isSelect) {
                    selectedIds.add(ticketBean.id)
                }
            }
            if (selectedIds.size > 0) {
                // 111 is matched in onActivityResult, which closes this screen once the red packet
                // was sent.
                SendRedBagActivity.start(mActivity, selectedIds, 111)
            } else {
                ToastUtils.show(mActivity, "至少选择一张票劵！")
            }
        }
        ll_AllSelect.setOnClickListener { v -> toggleAll() }
    }

    override fun createToolbar(parent: ViewGroup): Toolbar {
        // The menu action opens the red packet records in sent mode (redType 1).
        return ToolbarFactory.createMenuBar(this, parent, "红包记录") { v: View? -> ReceiveRedPacketActivity.start(mActivity, 1) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_ticket
    }

    override fun onItemClick(position: Int) {}
    override fun initItemDecoration() {}
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        selectTicketAdapter = SelectTicketAdapter(mList, object : IndexListener {
            override fun onIndexChanged(index: Int) {
                // The value is added, so it acts as a delta: reports of 1, 1 and -1 leave
                // selectedNum at 1 and the label "发送红包(1)".
                selectedNum += index
                SecletNumEntity.allNum = selectedNum
                tv_redPacket.text = "发送红包($selectedNum)"
            }
        })
        return selectTicketAdapter!!
    }

    override fun onLoadMore() {
        // Uses the last ticket's getKid() as the cursor for the next page.
        loadTickets(mList[mList.size - 1].getKid())
    }

    private fun loadTickets(lastId: String?) {
        ApiClient.getService().listUserTickets(lastId, 0, 0, null).enqueue(object : ApiCallback<NormalResult<TicketEntity?>?>() {
            override fun onSuccess(code: Int, result: NormalResult<TicketEntity?>?) {
                if (result != null) {
                    // A null or empty cursor means a first page, so the list restarts; a null
                    // result skips this and keeps the old rows.
                    if (TextUtils.isEmpty(lastId)) {
                        mList.clear()
                    }
                    val entity = result.data
                    if (entity != null && entity.ticket?.isNotEmpty() == true) {
                        for (bean in entity.ticket!!) {
                            mList.add(bean)
                        }
                        // Shows loaded count against usable_count, e.g. 20 tickets loaded of 35
                        // usable gives "选择票劵(20/35)".
                        setTitle("选择票劵(" + mList.size + "/" + entity.usable_count + ")")
                        onLoadMoreDone(false)
                        return
                    }
                }
                onLoadMoreDone(true)
            }
        })
    }

    override fun loadData() {
        loadTickets(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful send for request 111 ends this screen, and RESULT_OK is passed on to
        // the activity that called start.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun toggleAll() {
        // When everything is already selected the count drops to 0; otherwise it becomes the
        // number of loaded tickets, e.g. 20.
        if (allSelected) {
            selectedNum = 0
            SecletNumEntity.allNum = 0
            iv_AllSelect.background = resources.getDrawable(R.mipmap.pay_normal_icon)
        } else {
            selectedNum = mList.size
            SecletNumEntity.allNum = selectedNum
            iv_AllSelect.background = resources.getDrawable(R.mipmap.pay_pressed_icon)
        }
        allSelected = !allSelected
        // Applies the flipped state to every loaded ticket, then refreshes the whole list and the
        // label.
        for (bean in mList) {
            bean.setSelect(allSelected)
        }
        tv_redPacket.text = "发送红包($selectedNum)"
        selectTicketAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SelectTicketActivity::class.java)
            // Started for a result so the caller learns through its requestCode when tickets were
            // sent.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Delivered on the main thread; "RED_SEND_SUCCEED" closes the screen, and any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(message: EventMessage<*>) {
        when (message.code) {
            "RED_SEND_SUCCEED" -> finish()
        }
    }
}
