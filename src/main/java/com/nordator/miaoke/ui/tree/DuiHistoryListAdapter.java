/*
 * Binds each exchange order to one row of item_goods_dui_list. The flag selects one of three
 * icons, and the creation time, name, quantity and amount are written into the row's text views.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Context;
import android.widget.ImageView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.DuiListBean;
import com.nordator.miaoke.ui.countdown.TimeFormatUtils;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class DuiHistoryListAdapter extends BaseQuickAdapter<DuiListBean.DataBean.OrderBean, BaseViewHolder> {
    private Context context;

    public DuiHistoryListAdapter(List<DuiListBean.DataBean.OrderBean> data, Context context) {
        super(R.layout.item_goods_dui_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DuiListBean.DataBean.OrderBean item) {
        // Registered on every bind, before the null check, so tv_godui reports child clicks even
        // for a null item.
        helper.addOnClickListener(R.id.tv_godui);

        if (item != null) {
            ImageView iv = helper.getView(R.id.iv_left);
            // Flags other than these three leave the icon's background as it already was.
            if (item.getFlag() == 100020) {
                iv.setBackground(context.getResources().getDrawable(R.mipmap.fst_djdh_ccl));
            } else if (item.getFlag() == 100010) {
                iv.setBackground(context.getResources().getDrawable(R.mipmap.fst_djdh_js));

            } else if (item.getFlag() == 100000) {
                iv.setBackground(context.getResources().getDrawable(R.mipmap.fst_djdh_cc));

            }
            // The creation time is shown as normalized by TimeFormatUtils, not as the raw string.
            helper.setText(R.id.tv_time, TimeFormatUtils.normalizeDateTime(item.getCreate_time()));
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_info, "x" + item.getQuantity());
            // The amount gets a "g" suffix; for example, 60 is shown as "60g".
            helper.setText(R.id.tv_price, item.getAmount() + "g");
        }
    }
}
