/*
 * Binds one after-sales service record to a row: shop name, product cover and name, item title, a
 * status label and, for states that wait on someone, the time left before that window ends. The
 * countdown windows come from a ConfirmEntity that the activity sets through setConfirm after each
 * response. Until it is set, the status, countdown and type parts of a row are not filled in.
 * Status codes choose both the label and which window applies, and the type code chooses the
 * refund-kind label and icon.
 */
package com.nordator.miaoke.ui.users.order

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.entities.ConfirmEntity
import com.nordator.miaoke.entities.ServiceBean
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder
import com.nordator.miaokecore.riv.RoundedImageView

class SalesAfterKotlinAdapter(orderList: List<ServiceBean>) : BaseQuickAdapter<ServiceBean, BaseViewHolder>(R.layout.item_sales_after_service, orderList) {

    /**
     * 待处理倒计时
     */
    private var confirm: ConfirmEntity? = null

    override fun convert(helper: BaseViewHolder, bean: ServiceBean?) {

        if (bean != null) {
            val img_pic = helper.getView<RoundedImageView>(R.id.img_pic)
            val img_icon = helper.getView<ImageView>(R.id.img_icon)
            val tv_shop_name = helper.getView<TextView>(R.id.tv_shop_name)
            val tv_title = helper.getView<TextView>(R.id.tv_title)
            val tv_time = helper.getView<TextView>(R.id.tv_time)
            val tv_shopnum = helper.getView<TextView>(R.id.tv_shopnum)
            val tv_type = helper.getView<TextView>(R.id.tv_type)
            val tv_status = helper.getView<TextView>(R.id.tv_status)
            val tv_detail = helper.getView<TextView>(R.id.tv_detail)

            // Registers the detail view for child clicks, which the activity handles by opening
            // the refund detail screen.
            helper.addOnClickListener(R.id.tv_detail)



            val create_user = bean.create_user
            val status = bean.status

            val shop = bean.shop

            val order_sku = bean.order_sku


            if (shop != null) {
                val shopname = shop.name
                tv_shop_name.text = shopname
            }

            if (order_sku != null) {

                val productname = order_sku.name

                ImageUtils.loadImage(img_pic, order_sku.cover)

                tv_shopnum.text = productname
            }

            val order_item = bean.order_item
            if (order_item != null) tv_title.text = order_item.name

            // Colours and visibility are reset on every bind, so a reused row does not keep the
            // grey or main colour or the hidden views set for an earlier record.
            tv_status.setTextColor(mContext.resources.getColor(R.color.color_555555))
            tv_type.setTextColor(mContext.resources.getColor(R.color.color_555555))

            tv_type.visibility = View.VISIBLE

            tv_time.visibility = View.VISIBLE

            // The current time in milliseconds comes from the API client's serverTime rather than
            // the device clock.
            val time = ApiClient.getInstance().serverTime.time
            if (confirm != null) {

                // Windows are multiplied by 1000 to match millisecond timestamps, and the time
                // left is window plus update time minus now. Example: request 86400 gives
                // 86,400,000 ms. A record updated 3,600,000 ms ago then leaves 82,800,000 ms,
                // which is 23 hours.
                val fail = confirm!!.fail.toLong() * 1000

                val request = confirm!!.request.toLong() * 1000

                val receiving = confirm!!.receiving.toLong() * 1000

                val waiting_return = confirm!!.waiting_return.toLong() * 1000

                val updateTime = DateUtils.parseIsoDateTime(bean.update_time).time
                // Status 100 uses the request window, 200 uses waiting_return, 400 uses fail and
                // 600 uses receiving. 500 and 800 show no countdown. Any other code keeps the
                // reset visibility and leaves the status text as it was.
                if (status == 100) {
                    val duration = request + updateTime - time
                    // An expired countdown is hidden, here and in the 200, 400 and 600 branches.
                    if (duration > 0) {
                        tv_time.text = "还剩" + DateUtils.formatDuration(duration)
                    } else {
                        tv_time.visibility = View.INVISIBLE
                    }
                    tv_type.visibility = View.GONE
                    tv_status.text = "退款待处理"
                } else if (status == 200) {
                    val duration = waiting_return + updateTime - time
                    if (duration > 0) tv_time.text = "还剩" + DateUtils.formatDuration(duration)
                    else tv_time.visibility = View.INVISIBLE
                    tv_type.visibility = View.GONE
                    tv_status.text = "待买家发货"
                } else if (status == 400) {
                    val duration = fail + updateTime - time
                    if (duration > 0) tv_time.text = "还剩" + DateUtils.formatDuration(duration)
                    else tv_time.visibility = View.INVISIBLE
                    tv_type.visibility = View.GONE
                    tv_status.text = " 已拒绝退款"
                } else if (status == 500) {
                    tv_status.text = "退款关闭"
                    tv_type.visibility = View.GONE
                    tv_time.visibility = View.GONE
                    tv_status.setTextColor(mContext.resources.getColor(R.color.color_9a9a9a))
                } else if (status == 600) {
                    val duration = receiving + updateTime - time
                    if (duration > 0) tv_time.text = "还剩" + DateUtils.formatDuration(duration)
                    else tv_time.visibility = View.INVISIBLE

                    tv_type.visibility = View.GONE
                    tv_status.text = "待商家收货"
                } else if (status == 800) {
                    tv_status.text = "退款成功"
                    tv_time.visibility = View.GONE
                    tv_status.setTextColor(mContext.resources.getColor(R.color.color_main))
                    tv_type.setTextColor(mContext.resources.getColor(R.color.color_main))
                }

                val type = bean.type
                // Type codes 1 and 2 pick the label and icon. Any other code leaves both as they
                // were.
                if (null != type) {
                    val code = type.code
                    if (code == 1) {
                        tv_type.text = "仅退款"
                        img_icon.setImageDrawable(mContext.resources.getDrawable(R.mipmap.aftersale_refund))
                    } else if (code == 2) {
                        tv_type.text = "退货退款"
                        img_icon.setImageDrawable(mContext.resources.getDrawable(R.mipmap.aftersale_return))
                    }
                }

            }
        }
    }

    /**
     * Stores the windows only; rows pick them up the next time they are bound.
     */
    fun setConfirm(confirm: ConfirmEntity) {
        this.confirm = confirm

    }

}
