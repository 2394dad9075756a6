/*
 * Binds each item to a row: an icon chosen by the item's flag, its name, and its price followed by
 * "g能量", with tv_godui registered for child clicks.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Context;
import android.widget.ImageView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.EnetgyItemBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class GoodsDuiListAdapter extends BaseQuickAdapter<EnetgyItemBean.DataBean.EnergyItemBean,BaseViewHolder> {

    /**
     * Used only to look up the icon drawables.
     */
    private Context context;
    public GoodsDuiListAdapter(List<EnetgyItemBean.DataBean.EnergyItemBean> data, Context context) {
        super(R.layout.item_goods_dui, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnetgyItemBean.DataBean.EnergyItemBean item) {
        // Registered before the null check, so a row forwards tv_godui clicks even for a null
        // item.
        helper.addOnClickListener(R.id.tv_godui);
        if (item!=null){
            ImageView iv_left = helper.getView(R.id.iv_left);
            // Flags 100020, 100010 and 100000 each select one icon; any other flag leaves the
            // background unchanged.
            if (item.getFlag()==100020){
                iv_left.setBackground(context.getResources().getDrawable(R.mipmap.fst_djdh_ccl));
            }else if (item.getFlag()==100010){
                iv_left.setBackground(context.getResources().getDrawable(R.mipmap.fst_djdh_js));
            }else if (item.getFlag()==100000){
                iv_left.setBackground(context.getResources().getDrawable(R.mipmap.fst_djdh_cc));
            }
            helper.setText(R.id.tv_name,item.getName());
            helper.setText(R.id.tv_info,item.getPrice()+"g能量");
        }
    }
}
