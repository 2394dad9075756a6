/*
 * Binds each background option in a list to its row, showing the option's seasonal image and name.
 * A marker view is shown only on the row whose numeric id, written as text, equals the typeId
 * given at construction. Nothing here changes typeId after construction.
 */
package com.nordator.miaoke.ui.tree;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.TimeBackgroundUtils;
import com.nordator.miaoke.entities.treeBgbean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class TreeBgAdapter extends BaseQuickAdapter<treeBgbean.DataBean.BackgroundBean, BaseViewHolder> {
   //条目：树木背景信息
    private String typeId;

    /**
     * typeId is compared as a string against each item's int id; a null or empty value marks no
     * row.
     */
    public TreeBgAdapter(int layoutResId, List<treeBgbean.DataBean.BackgroundBean> data, String typeId) {
        super(layoutResId, data);

       this.typeId = typeId;
    }

    @Override
    protected void convert(BaseViewHolder helper, treeBgbean.DataBean.BackgroundBean item) {
        // A null item leaves the row exactly as the reused view last showed it.
        if (item!= null){
            String name = item.getName();
            ImageView iv_tree = helper.getView(R.id.iv_tree);
            TextView tv_name = helper.getView(R.id.tv_name);
            ImageView iv_select = helper.getView(R.id.iv_select);
            TextView tv_num = helper.getView(R.id.tv_num);

            List<treeBgbean.DataBean.BackgroundBean.ImageBean> imageBeanList = item.getImage();
            //背景id
            int id = item.getId();

            //获得季节图片
            TimeBackgroundUtils.setSeasonalImage(imageBeanList,iv_tree);

            tv_name.setText(name);
            Log.e("lyb","typeID="+typeId);

            // Example: with typeId "12", an item with id 12 becomes "12", which matches, so the
            // marker is visible; id 7 hides it. Every branch sets the visibility so a reused row
            // never keeps an old marker.
            if (!TextUtils.isEmpty(typeId)){
                //设置当前选择的背景
                String currBg = String.valueOf(id);
                if (currBg.equals(typeId)){
                    tv_num.setVisibility(View.VISIBLE);
                }else {
                    tv_num.setVisibility(View.GONE);
                }
            }else {
                tv_num.setVisibility(View.GONE);
            }
        }
    }
}
