/*
 * Shows each courier row with its name and shows the top spacer only on the first row.
 */
package com.nordator.miaoke.ui.users.order;

import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.ExpressEntity;
import com.nordator.miaoke.widgets.space.TopSpace;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class ChooseExpressAdapter extends BaseQuickAdapter<ExpressEntity.ExpressBean, BaseViewHolder> {

    public ChooseExpressAdapter(List<ExpressEntity.ExpressBean> data) {
        super(R.layout.item_choose_express, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExpressEntity.ExpressBean item) {
        if (item != null) {
            TopSpace topSpace = holder.getView(R.id.topSpace);
            TextView tv_speed = holder.getView(R.id.tv_speed);
            // Rows are recycled, so the spacer is also set to GONE on every other row; otherwise a
            // reused first-row view would keep showing it.
            if (holder.getAdapterPosition() == 0) {
                topSpace.setVisibility(View.VISIBLE);
            } else {
                topSpace.setVisibility(View.GONE);
            }
            tv_speed.setText(item.getName());
        }
    }
}
