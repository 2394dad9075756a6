/*
 * Shows the details of one ticket, chosen by the id that start puts under the "Id" intent extra.
 * onCreate stores that id in ticketId, and initData starts the fetch. On success, the callback
 * stores ticket and switches between the empty view and the scroll view. fillTicketInfo then fills
 * the text rows, the expandable section and the status images. renderCodes draws the QR code and
 * the bar code, and dims them when the ticket has a non-zero status or is past its end time. Every
 * view lookup goes through the getView cache. The share button only acts once ticket holds a
 * loaded value.
 */
package com.nordator.miaoke.ui.ticket

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.aakira.expandablelayout.ExpandableLinearLayout
import com.google.zxing.WriterException
import com.nordator.miaoke.R
import com.nordator.miaoke.ResourceIds
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.bases.ToolbarFactory
import com.nordator.miaoke.commons.AlignTextView
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.entities.TicketBean
import com.nordator.miaoke.entities.TicketDetailEntity
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaokecore.zxing.encoding.QrCodeEncoder

import java.util.HashMap

class TicketDetailActivity : AbsActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ticket_detail
    }

    companion object {
        /**
         * The extra key "Id" must match the key onCreate reads with getStringExtra, or onCreate
         * throws.
         */
        fun start(activity: Activity, Id: String) {
            val intent = Intent(activity, TicketDetailActivity::class.java);
            intent.putExtra("Id", Id)
            activity.startActivity(intent)
        }
    }

    /**
     * Holds "" from construction until onCreate copies in the intent extra.
     */
    private var ticketId: String
    /**
     * Stays null until a load succeeds with a non-null ticket, so the share button does nothing
     * before then.
     */
    var ticket: TicketBean? = null

    init {
        ticketId = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the id is set before the base class's onCreate runs. The
        // !! throws if the activity was started without an "Id" extra.
        ticketId = intent.getStringExtra("Id")!!
        super.onCreate(savedInstanceState)
        showColorStatusBar(R.color.color_title_background)
        title = "票券详情"
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadTicketDetail()
    }

    private fun loadTicketDetail() {
        // The request is enqueued, and the callback only overrides onSuccess. A failed request
        // leaves both the empty view and the content view as the layout defined them.
        ApiClient.getService().getTicketDetail(ticketId)
            .enqueue(object : ApiCallback<NormalResult<TicketDetailEntity>>() {
                override fun onSuccess(code: Int, result: NormalResult<TicketDetailEntity>?) {
                    // A null result or null data also changes nothing. Only a non-null data
                    // decides between showing the empty view (null ticket) and the filled scroll
                    // view.
                    if (result != null) {
                        val data = result.data;
                        if (data != null) {
                            ticket = data.ticket;
                            if (ticket != null) {
                                (getView(ResourceIds.ll_empty) as LinearLayout).visibility =
                                    View.GONE;
                                (getView(ResourceIds.nsl) as NestedScrollView).visibility =
                                    View.VISIBLE;
                                fillTicketInfo(ticket)
                            } else {
                                (getView(ResourceIds.ll_empty) as LinearLayout).visibility =
                                    View.VISIBLE;
                                (getView(ResourceIds.nsl) as NestedScrollView).visibility =
                                    View.GONE;
                            }
                        }
                    }
                }

            })
    }

    /**
     * Created on first use by getView, and maps view ids to views already looked up.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * getOrPut calls findViewById only the first time an id is asked for, then returns the stored
     * view. The !! throws if the id is not in the current layout, so the map never stores null.
     */
    fun getView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>();
        }
        return viewCache?.getOrPut(id, {
            findViewById<View>(id)!!
        });
    }

    override fun createToolbar(parent: ViewGroup): Toolbar? {
        return ToolbarFactory.createMenuBar(this, parent, "分享", View.OnClickListener {
            // Sharing needs ticket to have been set by a completed load. Before that, the tap
            // does nothing.
            val current = ticket ?: return@OnClickListener
            TicketShareActivity.start(mActivity, current)
        })
    }

    /**
     * Each of the six optional rows is shown only when its field is non-empty. TextUtils.isEmpty
     * treats both null and "" as empty, so a null ticket hides all six.
     */
    private fun fillTicketInfo(ticket: TicketBean?) {
        if (!TextUtils.isEmpty(ticket?.usage)) {
            (getView(ResourceIds.Rl_method) as RelativeLayout).visibility = View.VISIBLE
            (getView(ResourceIds.tv_method) as TextView).text = ticket?.usage
        } else {
            (getView(ResourceIds.Rl_method) as RelativeLayout).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(ticket?.ticket_address)) {
            (getView(ResourceIds.Rl_exchange_dre) as RelativeLayout).visibility = View.VISIBLE
            (getView(ResourceIds.tv_exchange_dre) as TextView).text = ticket?.ticket_address
        } else {
            (getView(ResourceIds.Rl_exchange_dre) as RelativeLayout).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(ticket?.entry_address)) {
            (getView(ResourceIds.Rl_into_dre) as RelativeLayout).visibility = View.VISIBLE
            (getView(ResourceIds.tv_into_dre) as TextView).text = ticket?.entry_address
        } else {
            (getView(ResourceIds.Rl_into_dre) as RelativeLayout).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(ticket?.reform)) {
            (getView(ResourceIds.Rl_refund) as RelativeLayout).visibility = View.VISIBLE
            (getView(ResourceIds.tv_refund) as TextView).text = ticket?.reform
        } else {
            (getView(ResourceIds.Rl_refund) as RelativeLayout).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(ticket?.cost)) {
            (getView(ResourceIds.Rl_money) as RelativeLayout).visibility = View.VISIBLE
            (getView(ResourceIds.tv_money) as TextView).text = ticket?.cost
        } else {
            (getView(ResourceIds.Rl_money) as RelativeLayout).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(ticket?.remark)) {
            (getView(ResourceIds.Rl_intro) as RelativeLayout).visibility = View.VISIBLE
            (getView(ResourceIds.tv_intro) as TextView).text = ticket?.remark
        } else {
            (getView(ResourceIds.Rl_intro) as RelativeLayout).visibility = View.GONE
        }
        (getView(ResourceIds.expandable_layout) as ExpandableLinearLayout).initLayout()

        // Both arrow drawables are loaded on each fill and captured by the click listener below.
        val top = resources.getDrawable(com.nordator.miaoke.R.mipmap.wdpq_sygz_sq)
        val down = resources.getDrawable(com.nordator.miaoke.R.mipmap.wdpq_sygz)

        (getView(ResourceIds.tv_expand) as TextView).setOnClickListener(object : View.OnClickListener {
            // Flips the section each tap: expanded means switch to the down arrow and collapse,
            // otherwise switch to the up arrow and expand.
            override fun onClick(view: View) {
                if ((getView(ResourceIds.expandable_layout) as ExpandableLinearLayout).isExpanded) {
                    // setCompoundDrawables uses the drawable's current bounds, so the bounds are
                    // set from its minimum size first; without this the arrow can draw with empty
                    // bounds.
                    down.setBounds(0, 0, down.minimumWidth, down.minimumHeight)
                    (getView(ResourceIds.tv_expand) as TextView).setCompoundDrawables(
                        null,
                        null,
                        down,
                        null
                    )
                    (getView(ResourceIds.expandable_layout) as ExpandableLinearLayout).collapse()
                } else {
                    top.setBounds(0, 0, top.minimumWidth, top.minimumHeight)
                    (getView(ResourceIds.tv_expand) as TextView).setCompoundDrawables(
                        null,
                        null,
                        top,
                        null
                    )
                    (getView(ResourceIds.expandable_layout) as ExpandableLinearLayout).expand()
                }
            }
        })

        // The callback only calls this with a non-null ticket, but the header, status and codes
        // are still guarded here.
        if (ticket != null) {
            var title = ticket?.title
            var status = ticket?.status
            var id = ticket?.id
            var endTime = ticket?.end_time
            var startTime = ticket?.start_time
            var useLimit = ticket?.use_limit
            var shareCount = ticket?.share_count
            var redId = ticket?.red_id

            (getView(ResourceIds.tv_title) as TextView).text = title
            (getView(ResourceIds.tv_code) as TextView).text = "编码：$id"
            (getView(ResourceIds.tv_share) as TextView).text = "分享" + shareCount + "次"
            // The !! throws if use_limit is null. For example, use_limit 3 yields
            // "start到end有效，限使用3次", while 0 or a negative value ends the text with "有效。" instead.
            if (useLimit!! > 0) {
                (getView(ResourceIds.tv_effective_date) as TextView).text =
                    DateUtils.formatIsoDate("yyyy-MM-dd", startTime) +
                        "到" +
                        DateUtils.formatIsoDate("yyyy-MM-dd", endTime) +
                        "有效，限使用" + useLimit + "次"
            } else {
                (getView(ResourceIds.tv_effective_date) as TextView).text =
                    DateUtils.formatIsoDate("yyyy-MM-dd", startTime) +
                        "到" +
                        DateUtils.formatIsoDate("yyyy-MM-dd", endTime) +
                        "有效。"
            }
            // The red marker appears only for a positive red_id. The !! throws if red_id is null.
            if (redId!! > 0) {
                (getView(ResourceIds.tv_red) as TextView).visibility = View.VISIBLE
            } else {
                (getView(ResourceIds.tv_red) as TextView).visibility = View.GONE
            }
            // Any status other than 0 to 3 leaves both status images as the layout set them.
            when (status) {
                // Status 1 sets both the badge and the overlay image.
                1 -> {
                    (getView(ResourceIds.iv_status) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.mipmap.wdpq_ysy
                        )
                    );
                    (getView(ResourceIds.iv_status2) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.mipmap.pqxq_ewm_ysy
                        )
                    );
                }
                // Status 0 is the only case that hides the overlay. renderCodes may show it again
                // if the ticket has expired.
                0 -> {
                    (getView(ResourceIds.iv_status2) as ImageView).visibility = View.GONE;
                    (getView(ResourceIds.iv_status) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.mipmap.wdpq_wsy
                        )
                    );
                }
                // Status 2 sets both images, each with its own drawable.
                2 -> {
                    (getView(ResourceIds.iv_status) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.mipmap.wdpq_ytk
                        )
                    );
                    (getView(ResourceIds.iv_status2) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.mipmap.pqxq_ewm_ytk
                        )
                    );
                }
                // Status 3 sets both images the same way as statuses 1 and 2, with its own pair of
                // drawables.
                3 -> {
                    (getView(ResourceIds.iv_status) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.mipmap.wdpq_fsz
                        )
                    );
                    (getView(ResourceIds.iv_status2) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.mipmap.pqxq_ewm_fsz
                        )
                    );
                }
            }

            // Needs id, status and end_time to be non-null; any null throws here, before any code
            // is drawn.
            renderCodes(id!!, status!!, endTime!!)
        }
    }

    /**
     * The same ticketId string is encoded as both the QR code and the bar code, and is also
     * printed under the bar code. Dimming is then applied for a non-zero status or for expiry.
     */
    private fun renderCodes(ticketId: String, status: Int, endTime: String) {
        // Only QR encoding is inside the try. If it fails, the QR view keeps its old image and the
        // bar code is still drawn.
        try {
            var bm = QrCodeEncoder.createQrCode(
                ticketId,
                resources.getDimension(
                    com.nordator.miaoke.R.dimen.x290
                ).toInt()
            );
            (getView(ResourceIds.iv_QR_code) as ImageView).setImageBitmap(bm);
        } catch (e: WriterException) {
            // A failure is only logged to the stack trace; the screen shows no message.
            e.printStackTrace();
        }
        var barCodeBitmap = QrCodeEncoder.createBarCode(
            ticketId,
            resources.getDimension(
                com.nordator.miaoke.R.dimen.a960
            ).toInt(),
            resources.getDimension(
                com.nordator.miaoke.R.dimen.x90
            ).toInt()
        );
        (getView(ResourceIds.iv_bar_code) as ImageView).setImageBitmap(
            barCodeBitmap
        );
        (getView(ResourceIds.tv_bar_code) as AlignTextView).setText(ticketId);
        // Any non-zero status shows the overlay and dims both codes and their text to 30% opacity.
        if (status != 0) {
            (getView(ResourceIds.iv_status2) as ImageView).visibility = View.VISIBLE;
            (getView(ResourceIds.tv_bar_code) as AlignTextView).alpha = .3f;
            (getView(ResourceIds.iv_bar_code) as ImageView).alpha = .3f;
            (getView(ResourceIds.iv_QR_code) as ImageView).alpha = .3f;
        }
        // Compares the server time, not the device clock, with the end time. The check is strict,
        // so at the exact end instant the ticket still counts as valid.
        var now = ApiClient.getInstance().serverTime.time;
        // The !! throws if end_time cannot be parsed.
        var end = DateUtils.parseIsoDateTime(endTime)!!.time;
        // This runs after the status switch, so the expired badge and overlay replace whatever the
        // status chose. This includes status 0, whose overlay is made visible again here.
        if (now > end) {
            (getView(ResourceIds.iv_status2) as ImageView).visibility = View.VISIBLE;
            (getView(ResourceIds.tv_bar_code) as AlignTextView).alpha = .3f;
            (getView(ResourceIds.iv_bar_code) as ImageView).alpha = .3f;
            (getView(ResourceIds.iv_QR_code) as ImageView).alpha = .3f;
            (getView(ResourceIds.iv_status) as ImageView).setImageDrawable(
                resources.getDrawable(
                    R.mipmap.wdpq_ygq
                )
            );
            (getView(ResourceIds.iv_status2) as ImageView).setImageDrawable(
                resources.getDrawable(
                    R.mipmap.pqxq_ewm_ygq
                )
            );
        }
    }
}
