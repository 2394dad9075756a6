/*
 * Binds purchasable project goods into rows showing price, remaining stock, name, intro and an
 * order button whose text comes from the goods type. Delivery fee and estimated ship date rows are
 * optional. The type code decides which of the two delivery rows appear.
 */
package com.nordator.miaoke.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.List;

public class ProjectGoodsAdapter extends BaseQuickAdapter<ProjectGoodsEntity, BaseViewHolder> {

    public ProjectGoodsAdapter(List<ProjectGoodsEntity> data) {
        super(data);
        mLayoutResId = R.layout.item_project_goods;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectGoodsEntity item) {
        // This listener is registered before the null check, so the order button reports taps for
        // every row.
        helper.addOnClickListener(R.id.tv_order_now);
        if (item != null) {
            TextView tv_price = helper.getView(R.id.tv_price);
            TextView tv_remain = helper.getView(R.id.tv_remain);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_desc = helper.getView(R.id.tv_desc);
            TextView tv_deliver = helper.getView(R.id.tv_deliver);
            TextView tv_send_time = helper.getView(R.id.tv_send_time);
            TextView tv_order_now = helper.getView(R.id.tv_order_now);

            // The price goes through formatFenAsYuan, the same call used for the freight below.
            tv_price.setText(PriceFormatter.formatFenAsYuan(item.getPrice()));

            tv_remain.setText(StringUtils.concat("剩余", item.getInventory(), "份"));

            if (item.saleable()) {
                tv_order_now.setBackgroundResource(R.drawable.green_round_r25);
            } else {
                tv_order_now.setBackgroundResource(R.drawable.gray_round_r25);
            }

            tv_name.setText(item.getName());
            tv_desc.setText(item.getIntro());

            int type = item.getType();

            // Types 1010, 1300, 1100 and 2 are treated as one group that hides both the freight
            // row and the ship date.
            boolean isServe = type == 1010
                    || type == 1300
                    || type == 1100
                    || type == 2;

            String deliverTag = ProjectGoodsEntity.getDeliveryOption(type);

            tv_order_now.setText(deliverTag);

            if (isServe) {
                tv_deliver.setVisibility(View.GONE);
            } else {
                tv_deliver.setVisibility(View.VISIBLE);
                int freight = item.getExpress_fee();
                // A positive fee is shown as "配送费用：" plus the formatted amount plus "元". Zero or a
                // negative fee shows the free-shipping text instead.
                String freightText = freight > 0 ? StringUtils.concat("配送费用：", PriceFormatter.formatFenAsYuan(freight), "元") : "配送费用：免运费";
                tv_deliver.setText(freightText);
            }

            String sendTime = item.getEstimate_deliver_time();

            // The ship date shows only for types outside that group, other than 2000, that have a
            // non-empty time. Otherwise it becomes INVISIBLE and keeps its space, unlike the
            // freight row, which uses GONE.
            if (!isServe && type != 2000 && !TextUtils.isEmpty(sendTime)) {
                tv_send_time.setVisibility(View.VISIBLE);
                tv_send_time.setText(StringUtils.concat("预计发货时间：", DateUtils.formatIsoDate("yyyy年MM月dd日", sendTime)));
            } else {
                tv_send_time.setVisibility(View.INVISIBLE);
            }
        }
    }
}
