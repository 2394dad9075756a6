/*
 * Binds each order to an item_order row: status label and colour, creation time, goods list, total
 * with freight, and which action buttons show. Every text and visibility is set on each path, so
 * values left over from a previously bound order are overwritten. The action buttons are
 * registered as child clicks, so the adapter's child-click listener (OrderFragment in this
 * package) receives them.
 */
package com.nordator.miaoke.ui.users.order;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.widgets.scroller.NoScrollListView;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {


    public OrderAdapter(List<OrderEntity> data) {
        super(data);
        mLayoutResId = R.layout.item_order;

    }

    @Override
    protected void convert(BaseViewHolder vh, OrderEntity orderEntity) {
        // A null entry returns before any view is touched.
        if (orderEntity == null) return;
        TextView statusTv = (TextView) vh.getView(R.id.tv_status);

        TextView dateTv = (TextView) vh.getView(R.id.tv_date);
        ListView nslvList = (NoScrollListView) vh.getView(R.id.nslv_goods_list);
        TextView moneyTv = (TextView) vh.getView(R.id.tv_money);
        TextView logisticsTv = (TextView) vh.getView(R.id.tv_logistics);
        TextView extendedTv = (TextView) vh.getView(R.id.tv_extended);
        TextView cancelTv = (TextView) vh.getView(R.id.tv_cancel);
        LinearLayout layoutBottom = (LinearLayout) vh.getView(R.id.ll_bottom_layout);
        TextView sureTv = (TextView) vh.getView(R.id.tv_sure);
        TextView payTv = (TextView) vh.getView(R.id.tv_pay);


        String sn = orderEntity.getExpress_sn();
        // The logistics button shows only when an express number exists; a null or empty number
        // hides it.
        if (!TextUtils.isEmpty(sn)) logisticsTv.setVisibility(View.VISIBLE);
        else logisticsTv.setVisibility(View.GONE);


        // These ids are the ones OrderFragment.onItemChildClick switches on; a button not
        // registered here never reaches that handler.
        vh.addOnClickListener(R.id.tv_logistics);
        vh.addOnClickListener(R.id.tv_extended);
        vh.addOnClickListener(R.id.tv_sure);
        vh.addOnClickListener(R.id.tv_pay);
        vh.addOnClickListener(R.id.tv_cancel);

        dateTv.setText(DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", orderEntity.getCreate_time()));

        // A new goods adapter is built on every bind. The nested list is disabled so its items do
        // not respond to clicks.
        GoodsInOrderAdapter goodsInOrderAdapter = new GoodsInOrderAdapter(orderEntity.getSku(), orderEntity);
        nslvList.setAdapter(goodsInOrderAdapter);
        nslvList.setEnabled(false);

        // The total is amount plus freight minus discount, passed to formatFenAsYuan. For example,
        // amount 10000, express 800 and discount 500 give 10300 for the total and 800 for the
        // freight in brackets.
        String moneyText = StringUtils.concat("合计：￥",
                PriceFormatter.formatFenAsYuan(orderEntity.getAmount() + orderEntity.getExpress_amount() - orderEntity.getDiscount_amount()),
                "（含运费￥", PriceFormatter.formatFenAsYuan(orderEntity.getExpress_amount()), '）');
        moneyTv.setText(moneyText);

        int status = orderEntity.getStatus();
        int transport = orderEntity.getTransport();
        int orderType = orderEntity.getType();

        switch (status) {
            case 100:
                statusTv.setText("等待付款");
                break;

            case 200:
                statusTv.setText("等待发货");
                break;

            case 600:
                // The 600 wording depends on transport and type. With transport 1, types 3 and 6
                // read as shipped rather than awaiting pickup. Combinations not listed leave the
                // text empty.
                statusTv.setText("");
                if (orderEntity.getTransport() == 0) {
                    switch (orderType) {
                        case 1:
                            statusTv.setText("已发货");
                            break;

                        case 2:
                            statusTv.setText("待体验");
                            break;

                        case 3:
                            statusTv.setText("待提货");
                            break;

                        case 4:
                            statusTv.setText("待入场");
                            break;

                        case 6:
                            statusTv.setText("待提货");
                            break;
                    }
                } else if (orderEntity.getTransport() == 1) {
                    switch (orderType) {
                        case 1:
                            statusTv.setText("已发货");
                            break;

                        case 2:
                            statusTv.setText("待体验");
                            break;

                        case 3:
                            statusTv.setText("已发货");
                            break;

                        case 4:
                            statusTv.setText("待入场");
                            break;

                        case 6:
                            statusTv.setText("已发货");
                            break;
                    }
                }
                break;

            case 800:
                statusTv.setText("交易完成");
                break;

            case 500:
                statusTv.setText("交易关闭");
                break;

            // Any status not listed above, for example 300, shows no label.
            default:
                statusTv.setText("");
                break;
        }

        //去支付、取消订单
        if (status == 100) {
            // Pay and cancel are offered only while an order awaits payment (100).
            payTv.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);
        } else {
            payTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
        }

        // OrderFragment.delay sets this count to 1 after a successful extension, so rebinding
        // hides the extend button.
        int delayed_receipt_count = orderEntity.getDelayed_receipt_count();

        if (status == 600) {
            if (delayed_receipt_count >= 1) {
                //已经延长过收货时间的，就不显示延长收货时间
                extendedTv.setVisibility(View.GONE);
            } else {
                //600需要有延长收货和确认收货的按钮
                extendedTv.setVisibility(View.VISIBLE);
            }
            // Confirm receipt shows for every 600 order, whether or not the receipt time was
            // extended.
            sureTv.setVisibility(View.VISIBLE);
        } else {
            extendedTv.setVisibility(View.GONE);
            sureTv.setVisibility(View.GONE);
        }

        // The bottom layout depends on both fields. For example, status 600 with transport 0 hides
        // it, while 600 with transport 1 shows it.
        if (status == 600 && transport == 1) {
            layoutBottom.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.GONE);
        }

        martStatusColorState(status, statusTv);

    }

    /**
     * Closed (500) and completed (800) orders use color_969696. Every other status, including
     * unknown ones, uses color_323232.
     */
    private void martStatusColorState(int status, TextView statusTv) {
        int statusColorId = R.color.color_969696;
        if (status != 500 && status != 800)
            statusColorId = R.color.color_323232;
        statusTv.setTextColor(ContextCompat.getColor(mContext, statusColorId));
    }
}
