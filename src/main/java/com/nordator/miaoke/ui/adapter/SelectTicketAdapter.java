/*
 * Binds selectable ticket rows with a select toggle, a collapsible rules section, and the ticket's
 * title, code, validity, share count, red-packet tag and status icon. The rules section shows only
 * the optional rows that have text. Selection is stored on the TicketBean, so each bind redraws
 * the select icon from the bean. Each toggle is reported to the IndexListener given at
 * construction. The rules icon and expand state are switched inside click listeners created on
 * each bind.
 */
package com.nordator.miaoke.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.TicketBean;
import com.nordator.miaoke.listeners.IndexListener;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class SelectTicketAdapter extends BaseQuickAdapter<TicketBean, BaseViewHolder> {


    /**
     * Receives -1 when a ticket is deselected and 1 when one is selected; no position is passed.
     */
    private IndexListener listener;

    public SelectTicketAdapter(List<TicketBean> data, IndexListener listener) {
        super(R.layout.item_select_ticket, data);
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, TicketBean ticket) {
        // The holder is marked non-recyclable, so RecyclerView does not reuse these views for
        // another ticket. The expanded state of the rules section stays with them.
        helper.setIsRecyclable(false);
        // Only the first row gets the x28 top offset.
        int itemMarginTop = helper.getAdapterPosition() == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.x28) : 0;
        helper.itemMarginTop(itemMarginTop);
        //状态图标
        ImageView iv_status = (ImageView) helper.getView(R.id.iv_status);
        //选择图标
        ImageView iv_select = (ImageView) helper.getView(R.id.iv_select);
        //标题
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        //有效日期
        TextView tv_effective_date = (TextView) helper.getView(R.id.tv_effective_date);
        //编码
        TextView tv_code = (TextView) helper.getView(R.id.tv_code);
        //是否含有红包
        TextView tv_redPacket = (TextView) helper.getView(R.id.tv_redPacket);
        //使用规则
        TextView tv_rule = (TextView) helper.getView(R.id.tv_rule);
        //分享次数
        TextView tv_share = (TextView) helper.getView(R.id.tv_share);
        //扩展布局
        ExpandableLinearLayout expandableLayout = (ExpandableLinearLayout) helper.getView(R.id.expandableLayout);
        expandableLayout.setInRecyclerView(true);
        //使用方法
        TextView tv_method = (TextView) helper.getView(R.id.tv_method);
        //兑换地址
        TextView tv_exchange_dre = (TextView) helper.getView(R.id.tv_exchange_dre);
        //入园地址
        TextView tv_into_dre = (TextView) helper.getView(R.id.tv_into_dre);
        //退改规则
        TextView tv_refund = (TextView) helper.getView(R.id.tv_refund);
        //费用
        TextView tv_money = (TextView) helper.getView(R.id.tv_money);
        //备注
        TextView tv_intro = (TextView) helper.getView(R.id.tv_intro);

        //使用方法
        RelativeLayout Rl_method = (RelativeLayout) helper.getView(R.id.Rl_method);
        //兑换地址
        RelativeLayout Rl_exchange_dre = (RelativeLayout) helper.getView(R.id.Rl_exchange_dre);
        //入园地址
        RelativeLayout Rl_into_dre = (RelativeLayout) helper.getView(R.id.Rl_into_dre);
        //退改规则
        RelativeLayout Rl_refund = (RelativeLayout) helper.getView(R.id.Rl_refund);
        //费用
        RelativeLayout Rl_money = (RelativeLayout) helper.getView(R.id.Rl_money);
        //备注
        RelativeLayout Rl_intro = (RelativeLayout) helper.getView(R.id.Rl_intro);

        //选择布局
        RelativeLayout rl_select = (RelativeLayout) helper.getView(R.id.rl_select);

        // The select icon is redrawn from the bean's flag on each bind rather than taken from the
        // view.
        if (ticket.isSelect()) {
            iv_select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pay_pressed_icon));
        } else {
            iv_select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pay_normal_icon));
        }
        rl_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deselecting reports -1 before clearing the flag, while selecting sets the flag
                // before reporting 1. The listener therefore sees the bean still selected in both
                // cases.
                if (ticket.isSelect()) {
                    listener.onIndexChanged(-1);
                    ticket.setSelect(false);
                    iv_select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pay_normal_icon));
                } else {
                    ticket.setSelect(true);
                    listener.onIndexChanged(1);
                    iv_select.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pay_pressed_icon));
                }
            }
        });



        //使用规则
        if (TextUtils.isEmpty(ticket.getUsage())) {
            Rl_method.setVisibility(View.GONE);
        } else {
            Rl_method.setVisibility(View.VISIBLE);
            tv_method.setText(ticket.getUsage());
        }
        if (TextUtils.isEmpty(ticket.getTicket_address())) {
            Rl_exchange_dre.setVisibility(View.GONE);
        } else {
            Rl_exchange_dre.setVisibility(View.VISIBLE);
            tv_exchange_dre.setText(ticket.getTicket_address());
        }
        if (TextUtils.isEmpty(ticket.getEntry_address())) {
            Rl_into_dre.setVisibility(View.GONE);
        } else {
            Rl_into_dre.setVisibility(View.VISIBLE);
            tv_into_dre.setText(ticket.getEntry_address());
        }
        if (TextUtils.isEmpty(ticket.getReform())) {
            Rl_refund.setVisibility(View.GONE);
        } else {
            Rl_refund.setVisibility(View.VISIBLE);
            tv_refund.setText(ticket.getReform());
        }
        if (TextUtils.isEmpty(ticket.getCost())) {
            Rl_money.setVisibility(View.GONE);
        } else {
            Rl_money.setVisibility(View.VISIBLE);
            tv_money.setText(ticket.getCost());
        }
        if (TextUtils.isEmpty(ticket.getRemark())) {
            Rl_intro.setVisibility(View.GONE);
        } else {
            Rl_intro.setVisibility(View.VISIBLE);
            tv_intro.setText(ticket.getRemark());
        }
        //规则
        final Drawable expandedIcon = mContext.getResources().getDrawable(R.mipmap.wdpq_sygz_sq);
        // Both icons are loaded once per bind and captured by the click listener below.
        final Drawable collapsedIcon = mContext.getResources().getDrawable(R.mipmap.wdpq_sygz);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state decides the action: an expanded section collapses and gets the
                // collapsed icon, otherwise it expands and gets the expanded icon.
                if (expandableLayout.isExpanded()) {
                    // Bounds from the drawable's minimum size are set first, because
                    // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing for
                    // a drawable without bounds.
                    collapsedIcon.setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
                    tv_rule.setCompoundDrawables(null, null, collapsedIcon, null);
                    expandableLayout.collapse();
                } else {
                    expandedIcon.setBounds(0, 0, expandedIcon.getMinimumWidth(), expandedIcon.getMinimumHeight());
                    tv_rule.setCompoundDrawables(null, null, expandedIcon, null);
                    expandableLayout.expand();
                }
            }
        });

        String title = ticket.getTitle();
        int status = ticket.getStatus();

        ticket.getOrder_sn();
        String id = ticket.getId();
        String start_time = ticket.getStart_time();
        String end_time = ticket.getEnd_time();
        int use_limit = ticket.getUse_limit();
        int share_count = ticket.getShare_count();
        int red_id = ticket.getRed_id();

        tv_title.setText(title);
        tv_code.setText("编码：" + id);
        // The share count is shown as "分享N次"; for example 2 gives "分享2次".
        tv_share.setText("分享" + share_count + "次");
        // A use_limit above 0 adds the usage count to the validity text, using the same wording as
        // the red-packet detail rows.
        if (use_limit > 0) {
            tv_effective_date.setText(DateUtils.formatIsoDate("yyyy-MM-dd", start_time) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", end_time) + "有效，限使用" + use_limit + "次");
        } else {
            tv_effective_date.setText(DateUtils.formatIsoDate("yyyy-MM-dd", start_time) + "到" + DateUtils.formatIsoDate("yyyy-MM-dd", end_time) + "有效。");
        }
        //是否有红包
        if (red_id > 0) {
            tv_redPacket.setVisibility(View.VISIBLE);
        } else {
            tv_redPacket.setVisibility(View.GONE);
        }
        // Codes 0 to 3 each pick a status icon; any other status leaves the icon as the layout or
        // an earlier bind set it.
        switch (status) {
            //未使用
            case 0:
                iv_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_wsy));
                break;
            //已使用
            case 1:
                iv_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_ysy));
                break;
            //已退款
            case 2:
                iv_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_ytk));
                break;
            case 3:
                iv_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wdpq_fsz));
                break;
        }
    }


}
