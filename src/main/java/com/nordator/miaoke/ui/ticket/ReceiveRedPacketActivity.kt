/*
 * Shows one paged list of red packets, either the ones the user received (redType 0) or the ones
 * the user sent (redType 1), and lets the user claim or recall single entries. The type arrives
 * through the "redType" extra written by start and is read in onCreate. It can later be switched
 * from the toolbar popup, which retitles the screen and reloads from the first page.
 * loadRedPackets drives all fetching: a null cursor replaces mlist, a non-null one appends the
 * next page, and each response decides which empty-state view shows and whether more pages may
 * follow. Claim and recall update the tapped item's status in place, while an EventBus
 * "RED_CHANGE_SUCCEED" message triggers a full reload.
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
import com.nordator.miaoke.commons.ResultUtils
import com.nordator.miaoke.entities.EventMessage
import com.nordator.miaoke.entities.RedPacketBean
import com.nordator.miaoke.entities.RedPacketEntity
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.ui.adapter.RedPacketAdapter
import com.nordator.miaoke.widgets.popu.ListPopup
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter
import com.nordator.miaokecore.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_receive_red_packet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReceiveRedPacketActivity : AbsListActivity(), BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Built only in createAdapter, from mlist and the redType current at that moment; the private
     * setter lets other classes read it but not replace it.
     */
    var redPacketAdapter: RedPacketAdapter? = null
        private set
    /**
     * 0 selects received packets and 1 sent packets; any other value makes loadRedPackets issue no
     * request at all.
     */
    var redType = 0
    /**
     * Handed to RedPacketAdapter in createAdapter; cleared on a first-page load, appended on later
     * pages, and read by onLoadMore for the paging cursor.
     */
    val mlist = ArrayList<RedPacketBean>()
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Paired with the unregister call in onDestroy. onReceiveEvent only gets events while registered.
        EventBus.getDefault().register(this)
        // The title follows the type read in onCreate; the toolbar popup changes it again when the
        // type is switched.
        if (redType == 0) {
            setTitle("收到的红包")
        } else {
            setTitle("发出的红包")
        }
        showColorStatusBar(R.color.color_title_background)
    }

    override fun createToolbar(parent: ViewGroup): Toolbar? {
        val toolbar = ToolbarFactory.createAlphaImageBar(this, parent, R.mipmap.icon_return, R.mipmap.icon_more, this)
        toolbar.setBackgroundColor(resources.getColor(R.color.color_title_background))
        return toolbar
    }

    override fun initItemDecoration() {}
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Receives the mlist instance and the current redType; the child-click listener routes row
        // buttons to onItemChildClick.
        redPacketAdapter = RedPacketAdapter(mlist, redType)
        redPacketAdapter?.setOnItemChildClickListener(this)
        return redPacketAdapter!!
    }

    override fun onLoadMore() {
        // The last loaded packet's id is the cursor, so the next page continues from where mlist
        // ends.
        val redBean = mlist[mlist.size - 1]
        loadRedPackets(redBean.id)
    }

    override fun onItemClick(position: Int) {
        val item = getItemAt(position) as RedPacketBean
        val id = item.id
        // Passes the current redType along with the packet id to the detail screen.
        TkDetailActivity.start(mActivity, id, redType)
    }

    private fun loadRedPackets(lastId: String?) {
        // Keeps the adapter's mode in step with redType, which the popup may have changed since
        // the adapter was built.
        redPacketAdapter?.setMode(redType)
        if (redType == 0) {
            ApiClient.getService().getUserRedPackets(lastId, -1).enqueue(object : ApiCallback<NormalResult<RedPacketEntity?>?>() {
                override fun onSuccess(code: Int, result: NormalResult<RedPacketEntity?>?) {
                    if (result != null) {
                        val data = result.data
                        // A null or empty cursor marks a first-page load, so the old rows are
                        // dropped; a null result skips this and leaves the previous rows in place.
                        if (TextUtils.isEmpty(lastId)) {
                            mlist.clear()
                        }
                        // Example: a first load returning 10 packets leaves mlist at 10 and hides
                        // both empty views; a following page with an empty red_packet list keeps
                        // the 10 rows and falls through to end paging.
                        if (data != null && data.red_packet?.isNotEmpty() == true) {
                            mlist.addAll(data.red_packet!!)
                            ll_receipt_empty.visibility = View.GONE
                            ll_send_empty.visibility = View.GONE
                            // false reports that this page had data, so more pages may follow.
                            onLoadMoreDone(false)
                            return
                        }
                    }
                    // Reached for a null result or an empty page: the received-packets empty view
                    // shows only when nothing at all has been loaded.
                    if (mlist.size > 0) {
                        ll_receipt_empty.visibility = View.GONE
                        ll_send_empty.visibility = View.GONE
                    } else {
                        ll_receipt_empty.visibility = View.VISIBLE
                        ll_send_empty.visibility = View.GONE
                    }
                    // true reports that no further packets came back for this request.
                    onLoadMoreDone(true)
                }
            })
        } else if (redType == 1) {
            // Same flow as the received branch, but with the sent-packet endpoint and the
            // ll_send_empty view.
            ApiClient.getService().getCreatedRedPackets(lastId, -1).enqueue(object : ApiCallback<NormalResult<RedPacketEntity?>?>() {
                override fun onSuccess(code: Int, result: NormalResult<RedPacketEntity?>?) {
                    if (result != null) {
                        val data = result.data
                        if (TextUtils.isEmpty(lastId)) {
                            mlist.clear()
                        }
                        if (data != null && data.red_packet?.isNotEmpty() == true) {
                            mlist.addAll(data.red_packet!!)
                            ll_send_empty.visibility = View.GONE
                            ll_receipt_empty.visibility = View.GONE
                            onLoadMoreDone(false)
                            return
                        }
                    }
                    if (mlist.size > 0) {
                        ll_send_empty.visibility = View.GONE
                        ll_receipt_empty.visibility = View.GONE
                    } else {
                        ll_send_empty.visibility = View.VISIBLE
                        ll_receipt_empty.visibility = View.GONE
                    }
                    onLoadMoreDone(true)
                }
            })
        }
    }

    override fun loadData() {
        loadRedPackets(null)
    }

    /**
     * Handles the two toolbar icons set up in createToolbar: back closes the screen, the more icon
     * opens a popup to switch between received and sent packets.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bar_iv_back -> finish()
            R.id.bar_iv_image -> {
                val opts = ArrayList<String>()
                opts.add("收到的红包")
                opts.add("发出的红包")
                ListPopup(mActivity, opts, object : ListPopup.OnItemSelectListener {
                    override fun onItemSelected(content: String?, position: Int) {
                        if (!TextUtils.isEmpty(content) && content == "收到的红包") {
                            // Reloads only when the choice differs from the current type; picking
                            // the type already shown does nothing.
                            if (redType != 0) {
                                redType = 0
                                setTitle("收到的红包")
                                loadRedPackets(null)
                            }
                        } else if (!TextUtils.isEmpty(content) && content == "发出的红包") {
                            if (redType != 1) {
                                redType = 1
                                setTitle("发出的红包")
                                loadRedPackets(null)
                            }
                        }
                    }
                }).showPopupWindow()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_receive_red_packet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so redType already holds the caller's value when the base
        // class's creation steps run; defaults to 0 when the extra is absent.
        redType = intent.getIntExtra("redType", 0)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Dispatches the recall and receive buttons inside a row; taps on any other child view are
     * ignored.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = adapter?.getItem(position) as RedPacketBean
        if (view?.id == R.id.tv_recall) {
            recallRedPacket(bean, position)
        } else if (view?.id == R.id.tv_receive) {
            receiveRedPacket(bean, position)
        }
    }

    private fun receiveRedPacket(bean: RedPacketBean?, position: Int) {
        // On success marks the packet with status 1 and redraws only its row without refetching
        // the list; on failure only a toast is shown.
        ApiClient.getService().obtainRedPacket(bean?.id).enqueue(object : ApiCallback<MessageResult?>() {
            override fun onSuccess(code: Int, result: MessageResult?) {
                if (ResultUtils.isOkResult(result)) {
                    bean?.status = 1
                    redPacketAdapter?.notifyItemChanged(position)
                    ToastUtils.show(mActivity, "领取成功！")
                } else {
                    ToastUtils.show(mActivity, "领取失败！")
                }
            }
        })
    }

    /**
     * 撤回红包
     */
    private fun recallRedPacket(bean: RedPacketBean?, position: Int) {
        // Same pattern as receiveRedPacket, but calls cancelRedPacket and sets status 2 on
        // success.
        ApiClient.getService().cancelRedPacket(bean?.id).enqueue(object : ApiCallback<MessageResult?>() {
            override fun onSuccess(code: Int, result: MessageResult?) {
                if (ResultUtils.isOkResult(result)) {
                    bean?.status = 2
                    redPacketAdapter?.notifyItemChanged(position)
                    ToastUtils.show(mActivity, "撤回成功！")
                } else {
                    ToastUtils.show(mActivity, "撤回失败！")
                }
            }
        })
    }

    /**
     * Delivered on the main thread; "RED_CHANGE_SUCCEED" reloads the current type from the first
     * page, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(message: EventMessage<*>) {
        when (message.code) {
            "RED_CHANGE_SUCCEED" -> loadRedPackets(null)
        }
    }

    companion object {
        fun start(activity: Activity, redType: Int) {
            val intent = Intent(activity, ReceiveRedPacketActivity::class.java)
            // Stores redType under the "redType" key that onCreate reads back.
            intent.putExtra("redType", redType)
            activity.startActivity(intent)
        }
    }
}
