/*
 * Binds tree QR code items to rows of the item_order_tree layout, showing the one tree name given
 * at construction in every row beside each item's own QR code text.
 */
package com.nordator.miaoke.ui.users.order;

import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.TreeCodeListBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class OrderTreeAdapter extends BaseQuickAdapter<TreeCodeListBean.DataBean.TreeQrcodesBean, BaseViewHolder> {
    private String name;

    public OrderTreeAdapter(List<TreeCodeListBean.DataBean.TreeQrcodesBean> data, String name) {
        super(data);
        this.name = name;
        mLayoutResId = R.layout.item_order_tree;
    }

    @Override
    protected void convert(BaseViewHolder helper, TreeCodeListBean.DataBean.TreeQrcodesBean item) {
        // A null item is left unbound, so a recycled row keeps whatever text it showed before.
        if (item != null) {
            TextView tvName = helper.getView(R.id.tv_tree_name);
            TextView tvCode = helper.getView(R.id.tv_tree_code);
            tvName.setText(name);
            tvCode.setText(item.getQrcode() );
        }
    }
}
