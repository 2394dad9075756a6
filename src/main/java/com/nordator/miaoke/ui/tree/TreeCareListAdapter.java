/*
 * Binds each cared-for tree entry to a list row that shows the tree's cover image and its display
 * name.
 */
package com.nordator.miaoke.ui.tree;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.TreeEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class TreeCareListAdapter extends BaseQuickAdapter<MyTreeEntity, BaseViewHolder> {

    public TreeCareListAdapter(List<MyTreeEntity> data) {
        super(R.layout.item_care_tree, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTreeEntity item) {
        ImageView imgPic = helper.getView(R.id.img_pic);
        TextView tvGuanming = helper.getView(R.id.tv_guanming);
        // If the entry or its tree is null, the row keeps whatever image and text the reused view
        // last showed.
        if (item != null) {
            TreeEntity treeEntity = item.getTree();
            if (treeEntity != null) {
                // The cover is loaded through insertSuffixAsWebp with "-320". When the cover is
                // empty, no load happens and the default image is shown instead.
                if (!TextUtils.isEmpty(treeEntity.getCover())) {
                    ImageUtils.loadImageWithDefault(imgPic, CommonUtils.insertSuffixAsWebp(treeEntity.getCover(), "-320"), R.mipmap.default_img);
                } else {
                    imgPic.setImageResource(R.mipmap.default_img);
                }
                // The alias is shown when it is non-empty, and the tree's name otherwise.
                if (!TextUtils.isEmpty(treeEntity.getAlias())) {
                    tvGuanming.setText(treeEntity.getAlias());
                } else {
                    tvGuanming.setText(treeEntity.getName());
                }
            }
        }
    }
}
