/*
 * Binds TicketBean items into item_ticket rows. Six optional detail lines appear only when their
 * text is non-empty. Tapping tv_rule expands or collapses a rules section and swaps its arrow
 * icon. A red-packet strip shows when red_id is positive. Text colours and the status icon are
 * chosen from status, and then all are forced to grey with a separate icon once the server time
 * passes end_time. Holders are not recycled, so each row keeps its own click listener and expand
 * state.
 */
package com.nordator.miaoke.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.TicketBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class TicketAdapter extends BaseQuickAdapter<TicketBean, BaseViewHolder> {
    public TicketAdapter(List<TicketBean> data) {
        super(R.layout.item_ticket, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketBean item) {
        // Keeping the holder out of the recycle pool stops the expand state of one ticket's rules
        // section from being reused by another ticket's row.
        helper.setIsRecyclable(false);
        // Only the first row gets the x28 top margin. Every other position is explicitly set to 0.
        helper.itemMarginTop(helper.getAdapterPosition() == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.x28) : 0);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        ImageView ivRedPacket = helper.getView(R.id.iv_redPacket);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvEffectiveDate = helper.getView(R.id.tv_effective_date);
        TextView tvCode = helper.getView(R.id.tv_code);
        TextView tvRedPacket = helper.getView(R.id.tv_redPacket);
        TextView tvRule = helper.getView(R.id.tv_rule);
        TextView tvShare = helper.getView(R.id.tv_share);
        final ExpandableLinearLayout expandableLayout = helper.getView(R.id.expandableLayout);
        expandableLayout.setInRecyclerView(true);
        TextView tvMethod = helper.getView(R.id.tv_method);
        TextView tvExchangeDre = helper.getView(R.id.tv_exchange_dre);
        TextView tvIntoDre = helper.getView(R.id.tv_into_dre);
        TextView tvRefund = helper.getView(R.id.tv_refund);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvIntro = helper.getView(R.id.tv_intro);
        RelativeLayout RlMethod = helper.getView(R.id.Rl_method);
        RelativeLayout RlExchangeDre = helper.getView(R.id.Rl_exchange_dre);
        RelativeLayout RlIntoDre = helper.getView(R.id.Rl_into_dre);
        RelativeLayout RlRefund = helper.getView(R.id.Rl_refund);
        RelativeLayout RlMoney = helper.getView(R.id.Rl_money);
        RelativeLayout RlIntro = helper.getView(R.id.Rl_intro);
        LinearLayout ll = helper.getView(R.id.ll_redPacket);
        // Each of the six optional lines follows the same rule. A null or empty value hides its
        // whole row with GONE. Otherwise the row is shown with the text. Both branches set
        // visibility, so a row never keeps a state left over from an earlier bind.
        if(!TextUtils.isEmpty(item.getUsage())){
            RlMethod.setVisibility(View.VISIBLE);
            tvMethod.setText(item.getUsage());
        }else {
            RlMethod.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getTicket_address())){
            RlExchangeDre.setVisibility(View.VISIBLE);
            tvExchangeDre.setText(item.getTicket_address());
        }else {
            RlExchangeDre.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getEntry_address())){
            RlIntoDre.setVisibility(View.VISIBLE);
            tvIntoDre.setText(item.getEntry_address());
        }else {
            RlIntoDre.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getReform())){
            RlRefund.setVisibility(View.VISIBLE);
            tvRefund.setText(item.getReform());
        }else {
            RlRefund.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getCost())){
            RlMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(item.getCost());
        }else {
            RlMoney.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getRemark())){
            RlIntro.setVisibility(View.VISIBLE);
            tvIntro.setText(item.getRemark());
        }else {
            RlIntro.setVisibility(View.GONE);
        }
        // The four drawables are loaded on every bind. The two arrow icons are captured by the
        // click listener below.
        final Drawable expandedIcon = mContext.getResources().getDrawable(R.mipmap.wdpq_sygz_sq);
        final Drawable collapsedIcon = mContext.getResources().getDrawable(R.mipmap.wdpq_sygz);
        final Drawable redPacketIcon = mContext.getResources().getDrawable(R.mipmap.wdpq_hbpq);
        final Drawable redPacketWxIcon = mContext.getResources().getDrawable(R.mipmap.wdpq_hbpq_wx);
        // The listener reads isExpanded() at click time, so the arrow always matches the layout's
        // real state. setBounds is required because setCompoundDrawables draws a drawable at its
        // own bounds, and without bounds the icon would not appear.
        View.OnClickListener onClickListener = new View.OnClickListener() {//内部类点击事件
            @Override
            public void onClick(View v) {

                if (expandableLayout.isExpanded()) {
                    collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
                    tvRule.setCompoundDrawables(null, null, collapsedIcon, null);
                    expandableLayout.collapse();
                    //已展开
                } else {
                    expandedIcon.setBounds(0, 0, expandedIcon.getMinimumWidth(), expandedIcon.getMinimumHeight());
                    tvRule.setCompoundDrawables(null, null, expandedIcon, null);
                    expandableLayout.expand();
                    //已收起
                }

            }
        };
        tvRule.setOnClickListener(onClickListener);
        String title = item.getTitle();
        int status = item.getStatus();
        String orderSn = item.getOrder_sn();
        String ticketCode = item.getId();
        String startTime = item.getStart_time();
        String endTime = item.getEnd_time();
        int useLimit = item.getUse_limit();
        int shareCount = item.getShare_count();
        int redId = item.getRed_id();
        tvTitle.setText(title);
        // The code line shows the ticket id after the label, and the share line embeds the share
        // count. For example, a share count of 3 gives "分享3次".
        tvCode.setText("编码：" + ticketCode);
        tvShare.setText("分享" + shareCount + "次");
        // Both branches format start and end as yyyy-MM-dd. A positive use_limit, such as 2,
        // appends "，限使用2次". A value of 0 or below ends the sentence with "有效。" instead.
        if (useLimit > 0) {
            tvEffectiveDate.setText(DateUtils.formatIsoDate("yyyy-MM-dd", startTime) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", endTime) + "有效，限使用" + useLimit + "次");
        } else {
            tvEffectiveDate.setText(DateUtils.formatIsoDate("yyyy-MM-dd", startTime) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", endTime) + "有效。");
        }
        // The red-packet strip depends only on red_id being positive. Status does not affect it.
        if (redId > 0) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
        //根据状态显示不同颜色
        switch (status) {
            case 0:
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_323232));
                tvEffectiveDate.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                tvCode.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                tvRedPacket.setTextColor(mContext.getResources().getColor(R.color.color_ff5656));
                tvRule.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                tvShare.setTextColor(mContext.getResources().getColor(R.color.color_main));
                ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_wsy));
                ivRedPacket.setImageDrawable(redPacketIcon);
                break;
            case 1:
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvEffectiveDate.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvCode.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvRedPacket.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvRule.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvShare.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_ysy));
                ivRedPacket.setImageDrawable(redPacketWxIcon);
                break;
            case 2:
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvEffectiveDate.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvCode.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvRedPacket.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvRule.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvShare.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_ytk));
                ivRedPacket.setImageDrawable(redPacketWxIcon);
                break;
            case 3:
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvEffectiveDate.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvCode.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvRedPacket.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvRule.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                tvShare.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
                ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_fsz));
                ivRedPacket.setImageDrawable(redPacketWxIcon);
                break;
            default:
                break;
        }
        // This check must come after the switch, because it overrides the switch's choices. The
        // server time from ApiClient and the parsed end_time are compared in milliseconds. Only a
        // strictly later time counts as expired, so a time exactly equal to end_time keeps the
        // status colours. An unused ticket whose end time has passed is therefore shown grey, with
        // the expired icon and the faded red-packet icon.
        long now = ApiClient.getInstance().getServerTime().getTime();
        Date date = DateUtils.parseIsoDateTime(endTime);
        if (now > date.getTime()) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
            tvEffectiveDate.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
            tvCode.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
            tvRedPacket.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
            tvRule.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
            tvShare.setTextColor(mContext.getResources().getColor(R.color.color_9a9a9a));
            ivStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_ygq));
            ivRedPacket.setImageDrawable(redPacketWxIcon);
        }
    }


}
