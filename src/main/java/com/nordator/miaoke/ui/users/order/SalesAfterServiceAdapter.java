/*
 * Binds each after-sales request to a row of item_sales_after_service: buyer nickname, product
 * image, title and barcode, then a status label, a countdown and a refund-type label with its
 * icon. The status, countdown and type section depends on the ConfirmEntity timing settings. The
 * activity supplies those through setConfirmEntity after each response, and while they are null
 * only the buyer and product details are filled. Remaining time is measured against the server
 * time from ApiClient.
 */
package com.nordator.miaoke.ui.users.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.ConfirmEntity;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.entities.ServiceBean;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.riv.RoundedImageView;

import java.util.List;

public class SalesAfterServiceAdapter extends BaseQuickAdapter<ServiceBean,BaseViewHolder> {

    /**
     * Timing limits for each waiting state, multiplied by 1000 below and so treated as seconds.
     * This may be null until the first response arrives.
     */
    private ConfirmEntity confirmEntity;

    public SalesAfterServiceAdapter(List<ServiceBean> data, ConfirmEntity confirmEntity) {
        super(R.layout.item_sales_after_service, data);
        this.confirmEntity = confirmEntity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceBean bean) {
        if (bean==null) return;
        RoundedImageView img_pic=helper.getView(R.id.img_pic);
        ImageView img_icon=helper.getView(R.id.img_icon);
        TextView tv_shop_name=helper.getView(R.id.tv_shop_name);
        TextView tv_title=helper.getView(R.id.tv_title);
        TextView tv_time=helper.getView(R.id.tv_time);
        TextView tv_shopnum=helper.getView(R.id.tv_shopnum);
        TextView tv_type=helper.getView(R.id.tv_type);
        TextView tv_status=helper.getView(R.id.tv_status);
        TextView tv_detail=helper.getView(R.id.tv_detail);

        // Registers tv_detail so its clicks reach the listener's onItemChildClick instead of
        // counting as a row click.
        helper.addOnClickListener(R.id.tv_detail);

        UserEntity create_user = bean.getCreate_user();
        int status = bean.getStatus();
        OrderSkuEntity order_sku = bean.getOrder_sku();
        if (create_user!=null)
            tv_shop_name.setText(create_user.getNickname());
        if (order_sku!=null){
            String name = order_sku.getName();
            ImageUtils.loadImage(img_pic,order_sku.getCover());
            tv_title.setText(name);
        }
        // When order_sku is null, only the fixed label is shown, followed by an empty string.
        tv_shopnum.setText("商品货号："+ (order_sku!=null ? order_sku.getBarcode() : ""));
        // Colors and visibility are reset on every bind because row views are reused. Without this
        // reset, a row that last showed a closed or successful refund would keep its grey or main
        // color and its hidden labels.
        tv_status.setTextColor(mContext.getResources().getColor(R.color.color_555555));
        tv_type.setTextColor(mContext.getResources().getColor(R.color.color_555555));
        tv_type.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);
        long time = ApiClient.getInstance().getServerTime().getTime();
        if (confirmEntity!=null){//退款状态 (100:商家待处理; 200:待买家发货; 400:拒绝买家; 500:退款关闭; 600:待商家收货; 800:退款成功)
            // Multiplying by the long literal 1000l converts seconds to milliseconds in long
            // arithmetic. This avoids int overflow for periods longer than about 24.8 days, which
            // is 2^31 ms.
            long fail_auto =confirmEntity.getFail()*1000l;
            long request_auto =confirmEntity.getRequest()*1000l;
            long waiting_return_auto =confirmEntity.getWaiting_return()*1000l;
            long receiving_auto =confirmEntity.getReceiving()*1000l;
            // Remaining time counts from the last update. For example, updated at 10:00 with a
            // request period of 7200 s and server time 11:30, remainingMillis is 30 minutes.
            long updatedAt = DateUtils.parseIsoDateTime(bean.getUpdate_time()).getTime();
            // Each waiting state pairs with its own limit: 100 uses request, 200 waiting_return,
            // 400 fail and 600 receiving. Once remaining time reaches zero the countdown becomes
            // INVISIBLE and keeps its space, while 500 and 800 use GONE. Any other status sets no
            // status text.
            if (status==100){
                long remainingMillis=updatedAt+request_auto-time;
                if (remainingMillis>0)
                    tv_time.setText("还剩"+ DateUtils.formatDuration(remainingMillis));
                else tv_time.setVisibility(View.INVISIBLE);
                tv_type.setVisibility(View.GONE);
                tv_status.setText("退款待处理");
            }else if (status==200){
                long remainingMillis=updatedAt+waiting_return_auto-time;
                if (remainingMillis>0)
                    tv_time.setText("还剩"+ DateUtils.formatDuration(remainingMillis));
                else tv_time.setVisibility(View.INVISIBLE);
                tv_type.setVisibility(View.GONE);
                tv_status.setText("待买家发货");
            }else if (status==400){
                long remainingMillis=updatedAt+fail_auto-time;
                if (remainingMillis>0)
                    tv_time.setText("还剩"+ DateUtils.formatDuration(remainingMillis));
                else tv_time.setVisibility(View.INVISIBLE);
                tv_type.setVisibility(View.GONE);
                tv_status.setText(" 已拒绝退款");

            }else if (status==500){
                tv_status.setText("退款关闭");
                tv_type.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
            }else if (status==600){
                long remainingMillis=updatedAt+receiving_auto-time;
                if (remainingMillis>0)
                    tv_time.setText("还剩"+ DateUtils.formatDuration(remainingMillis));
                else tv_time.setVisibility(View.INVISIBLE);
                tv_type.setVisibility(View.GONE);
                tv_status.setText("待商家收货");
            }else if (status==800){
                // Success leaves tv_type visible, unlike the other listed statuses, so the refund
                // type shows in the main color next to the status.
                tv_status.setText("退款成功");
                tv_time.setVisibility(View.GONE);
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_main));
                tv_type.setTextColor(mContext.getResources().getColor(R.color.color_main));
            }
            // The type label and icon are set only for codes 1 and 2; any other code leaves
            // whatever text and icon the reused row last had.
            ServiceBean.TypeBean type = bean.getType();
            if(type!=null){
                int code = type.getCode();
                if (code==1) { //1：仅退款 2：退货退款
                    tv_type.setText("仅退款");
                    img_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.aftersale_refund));
                } else if (code==2) {
                    tv_type.setText("退货退款");
                    img_icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.aftersale_return));
                }
            }
        }
    }

    /**
     * Rows already on screen are not rebound here; the new limits apply to rows bound after this
     * call, and the activity calls it before adding the new page.
     */
    public void setConfirmEntity(ConfirmEntity confirmEntity) {
        this.confirmEntity = confirmEntity;
    }
}
