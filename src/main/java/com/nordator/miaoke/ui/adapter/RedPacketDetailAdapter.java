/*
 * Binds each ticket of a red packet into a row showing its title, its "编码：" code and its validity
 * period.
 */
package com.nordator.miaoke.ui.adapter;

import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.TicketBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class RedPacketDetailAdapter extends BaseQuickAdapter<TicketBean, BaseViewHolder> {


    public RedPacketDetailAdapter(List<TicketBean> data) {
        super(R.layout.item_red_packet, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TicketBean ticket) {
        //标题
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        //有效日期
        TextView tv_effective_date = (TextView) helper.getView(R.id.tv_effective_date);
        //编码
        TextView tv_code = (TextView) helper.getView(R.id.tv_code);

        // A null ticket leaves all three views as they were.
        if (ticket != null) {
            String title = ticket.getTitle();
            String id = ticket.getId();
            String start_time = ticket.getStart_time();
            String end_time = ticket.getEnd_time();
            int use_limit = ticket.getUse_limit();

            tv_title.setText(title);
            tv_code.setText("编码：" + id);
            // A positive use limit appends the count: 3 gives "…有效，限使用3次", while 0 or less ends
            // with "有效。". Both dates are reformatted to yyyy-MM-dd.
            if (use_limit > 0) {
                tv_effective_date.setText(DateUtils.formatIsoDate("yyyy-MM-dd", start_time) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", end_time) + "有效，限使用" + use_limit + "次");
            }else{
                tv_effective_date.setText(DateUtils.formatIsoDate("yyyy-MM-dd", start_time) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", end_time) + "有效。");
            }
        }
    }
}
