/*
 * Binds each ticket to an item_order_ticket row with its title, id code, validity dates and a
 * status badge image. Both dates are formatted as yyyy-MM-dd through DateUtils. The use limit is
 * appended to the validity text only when it is positive.
 */
package com.nordator.miaoke.ui.users.order;

import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.TicketBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class OrderTicketAdapter extends BaseQuickAdapter<TicketBean, BaseViewHolder> {

    public OrderTicketAdapter(List<TicketBean> data) {
        super(data);
        mLayoutResId = R.layout.item_order_ticket;
    }

    @Override
    protected void convert(final BaseViewHolder vh, final TicketBean ticketBean) {

        // A null ticket returns before any view is touched.
        if (ticketBean == null) return;
        TextView tvTime = (TextView) vh.getView(R.id.tv_time);
        TextView tvTreeCode = (TextView) vh.getView(R.id.tv_tree_code);
        TextView tvCode = (TextView) vh.getView(R.id.tv_code);
        ImageView imageView = (ImageView) vh.getView(R.id.iv_status);
        String title = ticketBean.getTitle();
        tvTreeCode.setText(title);

        int use_limit = ticketBean.getUse_limit();
        String start_time = ticketBean.getStart_time();
        String end_time = ticketBean.getEnd_time();
        tvCode.setText("编码：" + ticketBean.getId());
        // A limit of 0 or below counts as no limit. For example, 3 appends the number of allowed
        // uses, while 0 ends the text right after the date range.
        if (use_limit > 0) {
            tvTime.setText(DateUtils.formatIsoDate("yyyy-MM-dd", start_time) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", end_time) + "有效，限使用" + use_limit + "次");
        } else {
            tvTime.setText(DateUtils.formatIsoDate("yyyy-MM-dd", start_time) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", end_time) + "有效。");
        }

        int status = ticketBean.getStatus();

        // Statuses 0 to 3 each select a badge. Any other value leaves the image as it was.
        switch (status) {
            case 0:
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_wsy));
                break;

            case 1:
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_ysy));
                break;

            case 2:
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_ytk));
                break;

            case 3:
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_fsz));
                break;
        }
    }
}
