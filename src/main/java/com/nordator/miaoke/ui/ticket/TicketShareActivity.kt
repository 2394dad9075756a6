/*
 * Shows one ticket's title, code, validity and status next to generated QR and barcode images, and
 * lets the user share a snapshot of that layout to WeChat friends, WeChat timeline, QQ or Weibo. A
 * click captures the ll_share container into the static PicShareDialog.shareBitmap, records a
 * pending share id in ShareHelper, then asks for storage permission. On grant the bitmap is
 * written to a file, and QQ shares that file path while the other targets share the bitmap
 * directly. Share results come back through the QQ listener or as code 1 from the ObservableData
 * singleton, and both paths end in reportShare. The activity observes ObservableData from initData
 * until onDestroy.
 */
package com.nordator.miaoke.ui.ticket

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.zxing.WriterException
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.bases.ObservableData
import com.nordator.miaoke.commons.AlignTextView
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.commons.PermissionRationalePopup
import com.nordator.miaoke.commons.PermissionSettings
import com.nordator.miaoke.commons.ResultUtils
import com.nordator.miaoke.commons.ShareHelper
import com.nordator.miaoke.entities.TicketBean
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.share.qq.QqShare
import com.nordator.miaoke.share.wechat.WechatShare
import com.nordator.miaoke.share.weibo.WeiboShare
import com.nordator.miaoke.widgets.alert.PicShareDialog
import com.nordator.miaoke.widgets.popu.CenterScalePopup
import com.nordator.miaokecore.utils.FileUtils2
import com.nordator.miaokecore.utils.ToastUtils
import com.nordator.miaokecore.utils.TipManager
import com.nordator.miaokecore.zxing.encoding.QrCodeEncoder
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import java.util.Calendar
import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * Implements OnClickListener for the four share rows and Observer for share results broadcast
 * through ObservableData.
 */
class TicketShareActivity : AbsActivity(), View.OnClickListener, Observer {


    /**
     * Kept in a field so the popup's own button listener can dismiss this same instance.
     */
    private var permissionPopup: CenterScalePopup? = null

    /**
     * Set on every click and true only for the QQ row; the permission grant callback reads it to
     * decide whether to start the QQ share.
     */
    private var isQQShare = false
    /**
     * Path returned by FileUtils2.saveImage for the last captured bitmap; the QQ share sends this
     * path.
     */
    private var mShareUrl: String? = null
    /**
     * Passed through to FileUtils2.saveImage; onClick always passes false, which keeps the QQ
     * branch in the grant callback reachable.
     */
    private var shouldSave = false

    /**
     * QQ results reach this listener through onActivityResult; onComplete reports type 4, the same
     * id the QQ row sets as pending.
     */
    private val mQQShareListener = object : QqShare.BaseListener(mActivity) {

        override fun onComplete(response: Any) {
            reportShare(4)
            ToastUtils.show(mActivity, "分享成功")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ticket_share

    private var observable: ObservableData? = null

    /**
     * Set once in onCreate from the intent; bindTicket and reportShare both read it.
     */
    private var ticket: TicketBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Expects the "ticket" extra put by start; the non-null cast throws if it is absent. It
        // is read before super.onCreate so the ticket is set before any setup that runs there.
        ticket = intent.getSerializableExtra("ticket") as TicketBean
        super.onCreate(savedInstanceState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        showColorStatusBar(R.color.color_title_background)
        setTitle("票劵分享")
        findViewCached<LinearLayout>(R.id.ll_share_wxfriends).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll_share_wxcircle).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll_share_qq).setOnClickListener(this)
        findViewCached<LinearLayout>(R.id.ll_share_sinawb).setOnClickListener(this)
        val ticket = this.ticket
        if (ticket != null) {
            bindTicket(ticket)
        }
        // Paired with deleteObserver in onDestroy so the singleton stops calling this activity
        // once it is destroyed.
        observable = ObservableData.getInstance()
        if (observable != null)
            observable!!.addObserver(this)
    }


    /**
     * 保存图片(带权限请求)
     */
    fun saveImageWithPermission() {


        TipManager.getInstance().setTip("需要读取内存卡权限才能保存图片")
        // The request is asynchronous: the grant or denial callback runs after this method
        // returns, so onClick has already started a WeChat or Weibo share by then, and only QQ
        // waits on the saved file.
        AndPermission.with(mActivity).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(PermissionRationalePopup())
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {

                        Log.e("AndPermission", "onGranted")
                        // Nothing is saved when no bitmap was captured or it has been recycled.
                        if (PicShareDialog.shareBitmap != null && !PicShareDialog.shareBitmap!!.isRecycled) {
                            mShareUrl = FileUtils2.saveImage(mActivity, "miaoke", PicShareDialog.shareBitmap, shouldSave)
                            // A QQ share waits for this saved file.
                            if (isQQShare && !shouldSave) {
                                QqShare.shareImageToQq(mActivity, mShareUrl, mQQShareListener)
                            }
                        }
                    }
                }).onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        // The settings popup appears only when the permission is permanently
                        // denied; a plain denial does nothing, so no QQ share happens.
                        if (AndPermission.hasAlwaysDeniedPermission(mActivity, permissions)) {
                            Log.e("AndPermission", "onDenied")
                            permissionPopup = CenterScalePopup(mActivity, "内存卡权限已关闭，是否前往设置界面？", "前往", "否", object : CenterScalePopup.OnButtonClickListener {
                                override fun onButtonClick(v: View) {
                                    when (v.id) {
                                        R.id.tv_cancel -> permissionPopup?.dismiss()
                                        R.id.tv_sure -> {
                                            PermissionSettings(mActivity).open()
                                            permissionPopup?.dismiss()
                                        }
                                    }
                                }
                            })
                            permissionPopup?.showPopupWindow()
                        }
                    }
                }).start()
    }

    /**
     * Renders a view into a new bitmap through the drawing cache, swapping in willNotCacheDrawing
     * false and a white cache background and restoring both once a bitmap is made; returns null
     * when the cache cannot be built.
     */
    private fun captureView(view: View): Bitmap? {

        // Clearing focus and pressed state keeps those highlight states out of the snapshot.
        view.clearFocus()
        view.isPressed = false

        val willNotCache = view.willNotCacheDrawing()
        view.setWillNotCacheDrawing(false)

        // Use an opaque white drawing cache background
        // for the duration of this operation
        val color = view.drawingCacheBackgroundColor
        view.drawingCacheBackgroundColor = 0xffffffff.toInt()

        // A non-zero previous background color means an existing cache may hold that color, so it
        // is destroyed to force a rebuild on white.
        if (color != 0) {
            view.destroyDrawingCache()
        }
        view.buildDrawingCache()
        val cacheBitmap = view.drawingCache
        if (cacheBitmap != null) {
            val bitmap = Bitmap.createBitmap(cacheBitmap)
            view.destroyDrawingCache()
            view.setWillNotCacheDrawing(willNotCache)
            view.drawingCacheBackgroundColor = color
            return bitmap
        }
        return null
    }

    /**
     * The capture must finish before saveImageWithPermission, which reads the static bitmap.
     */
    private fun prepareShare(saveImage: Boolean) {
        val container = findViewCached<LinearLayout>(R.id.ll_share)
        PicShareDialog.shareBitmap = captureView(container)
        this.shouldSave = saveImage
        saveImageWithPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QqShare.onActivityResult(requestCode, resultCode, data, mQQShareListener)
    }

    override fun onClick(view: View?) {
        // Must be set before prepareShare, because the grant callback reads isQQShare.
        this.isQQShare = view?.id == R.id.ll_share_qq
        prepareShare(false)
        // When capture fails no pending id is set and no share starts, though the permission
        // request started in prepareShare is already running.
        if (PicShareDialog.shareBitmap == null) {
            return
        }
        val shareBitmap = PicShareDialog.shareBitmap
        when (view?.id) {
            R.id.ll_share_wxfriends -> {
                // This pending id is read back in update when the share result returns through
                // ObservableData.
                ShareHelper.setPendingShareId(2)
                WechatShare.shareImage(mActivity, shareBitmap, SendMessageToWX.Req.WXSceneSession)
            }
            R.id.ll_share_wxcircle -> {
                ShareHelper.setPendingShareId(3)
                WechatShare.shareImage(mActivity, shareBitmap, SendMessageToWX.Req.WXSceneTimeline)
            }
            R.id.ll_share_qq -> {
                ShareHelper.setPendingShareId(4)
                // QQ shares the path of the saved image file, not the bitmap, once the storage
                // grant has saved it.
            }
            R.id.ll_share_sinawb -> {
                ShareHelper.setPendingShareId(5)
                WeiboShare.shareImage(mActivity, shareBitmap)
            }
        }
    }

    /**
     * useLimit above 0 adds the usage count to the validity line, for example useLimit 3 gives
     * "start到end有效，限使用3次"; redId above 0 shows tv_red, otherwise it is removed from layout.
     */
    private fun bindTicket(ticket: TicketBean) {
        val title = ticket.title
        val status = ticket.status
        val barcode = ticket.id
        val startTime = ticket.start_time
        val endTime = ticket.end_time
        val useLimit = ticket.use_limit
        val shareCount = ticket.share_count
        val redId = ticket.red_id
        findViewCached<TextView>(R.id.tv_title).setText(title)
        findViewCached<TextView>(R.id.tv_code).text = "编码：" + barcode
        if (useLimit > 0) {
            findViewCached<TextView>(R.id.tv_effective_date).text = DateUtils.formatIsoDate("yyyy-MM-dd", startTime) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", endTime) + "有效，限使用" + useLimit + "次"
        } else {
            findViewCached<TextView>(R.id.tv_effective_date).text = DateUtils.formatIsoDate("yyyy-MM-dd", startTime) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", endTime) + "有效。"
        }
        if (redId > 0) {
            findViewCached<TextView>(R.id.tv_red).visibility = View.VISIBLE
        } else {
            findViewCached<TextView>(R.id.tv_red).visibility = View.GONE
        }
        // Status 0 hides iv_status2; 1 to 3 set both status images; any other value leaves both
        // images as the layout defines them.
        when (status) {
            0 -> {
                findViewCached<ImageView>(R.id.iv_status2).visibility = View.GONE
                findViewCached<ImageView>(R.id.iv_status).setImageDrawable(this.resources.getDrawable(R.mipmap.wdpq_wsy))
            }
            1 -> {
                findViewCached<ImageView>(R.id.iv_status).setImageDrawable(this.resources.getDrawable(R.mipmap.wdpq_ysy))
                findViewCached<ImageView>(R.id.iv_status2).setImageDrawable(this.resources.getDrawable(R.mipmap.pqxq_ewm_ysy))
            }
            2 -> {
                findViewCached<ImageView>(R.id.iv_status).setImageDrawable(this.resources.getDrawable(R.mipmap.wdpq_ytk))
                findViewCached<ImageView>(R.id.iv_status2).setImageDrawable(this.resources.getDrawable(R.mipmap.pqxq_ewm_ytk))
            }

            3 -> {
                findViewCached<ImageView>(R.id.iv_status).setImageDrawable(this.resources.getDrawable(R.mipmap.wdpq_fsz))
                findViewCached<ImageView>(R.id.iv_status2).setImageDrawable(this.resources.getDrawable(R.mipmap.pqxq_ewm_fsz))
            }
        }
        // Runs last so an expired endTime can override the status images chosen above.
        renderCodes(barcode, status, endTime)
    }

    private fun renderCodes(barcode: String, status: Int, endTime: String) {
        var bitmap: Bitmap?
        val writerWidth = resources.getDimension(R.dimen.x290).toInt()
        /**生成二维码图片*/
        try {
            // QR encoding failures are caught and printed, leaving iv_QR_code empty; the barcode
            // call below is outside the try.
            bitmap = QrCodeEncoder.createQrCode(barcode, writerWidth)
            findViewCached<ImageView>(R.id.iv_QR_code).setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        bitmap = QrCodeEncoder.createBarCode(barcode,
                resources.getDimension(R.dimen.a960).toInt(),
                resources.getDimension(R.dimen.x90).toInt())
        findViewCached<ImageView>(R.id.iv_bar_code).setImageBitmap(bitmap)
        findViewCached<AlignTextView>(R.id.tv_bar_code).text = barcode
        // Any non-zero status shows iv_status2 and fades both codes and the code text to 0.3
        // alpha.
        if (status != 0) {
            findViewCached<ImageView>(R.id.iv_status2).visibility = View.VISIBLE
            findViewCached<AlignTextView>(R.id.tv_bar_code).alpha = 0.3f
            findViewCached<ImageView>(R.id.iv_bar_code).alpha = 0.3f
            findViewCached<ImageView>(R.id.iv_QR_code).alpha = 0.3f
        }
        /**和当前时间对比，超过使用截止时间则显示已过期*/
        val currentTime = ApiClient.getInstance().serverTime.time
        val time = DateUtils.parseIsoDateTime(endTime).time
        // Only a time strictly after endTime counts as expired: endTime at 1000 ms and server time
        // 1001 ms expires, while 1000 ms does not.
        if (currentTime > time) {
            findViewCached<ImageView>(R.id.iv_status2).visibility = View.VISIBLE
            findViewCached<AlignTextView>(R.id.tv_bar_code).alpha = 0.3f
            findViewCached<ImageView>(R.id.iv_bar_code).alpha = 0.3f
            findViewCached<ImageView>(R.id.iv_QR_code).alpha = 0.3f
            findViewCached<ImageView>(R.id.iv_status).setImageDrawable(this.resources.getDrawable(R.mipmap.wdpq_ygq))
            findViewCached<ImageView>(R.id.iv_status2).setImageDrawable(this.resources.getDrawable(R.mipmap.pqxq_ewm_ygq))
        }
    }

    /**
     * Epoch millis of the last handled share callback; the Long current time is compared against
     * this Double.
     */
    private var lastUpdateMillis = 0.0

    override fun update(o: Observable?, arg: Any?) {
        //分享回调
        val messageCode = arg as Int
        if (messageCode == 1) {
            val calendar = Calendar.getInstance()
            val currentMillis = calendar.timeInMillis
            // Debounce: a second code-1 callback within 1000 ms is ignored, so callbacks at t and
            // t+800 report once, and one at t+1200 reports again.
            if (currentMillis - lastUpdateMillis > 1000) {
                lastUpdateMillis = currentMillis.toDouble()
                val shareId = ShareHelper.getPendingShareId()
                // -1 means no share is pending.
                if (shareId != -1) {
                    reportShare(shareId)
                }
            }
        }
    }

    /**
     * type is the share target id, 2 to 5 from onClick or 4 from the QQ listener; ticket?.kid
     * sends null when there is no ticket. A toast is shown only when a response arrives and fails
     * isOkResult.
     */
    private fun reportShare(type: Int) {
        ApiClient.getService().shareTicket(ticket?.kid, type).enqueue(object : ApiCallback<MessageResult>() {
            override fun onSuccess(status: Int, result: MessageResult?) {
                if (!ResultUtils.isOkResult(result)) {
                    ToastUtils.show(mActivity, "上报失败！")
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (observable != null)
            observable!!.deleteObserver(this)
    }

    companion object {
        /**
         * Stores the ticket under the "ticket" key that onCreate reads back with
         * getSerializableExtra.
         */
        fun start(activity: Activity, ticket: TicketBean) {
            val intent = Intent(activity, TicketShareActivity::class.java)
            intent.putExtra("ticket", ticket)
            activity.startActivity(intent)
        }
    }

    /**
     * Created lazily on first lookup; maps a view id to the view found for it, so repeated lookups
     * skip findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun <T : View?> findViewCached(id: Int): T {
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
        }
        // A cached null fails this check, so an id that was not found is looked up again on the
        // next call. The cast to T is unchecked, so a wrong type fails where the caller uses the
        // view.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache[id] = view
        }
        return view as T
    }

}
