/*
 * Shows each project as its cover image and name. A null entry leaves the recycled row's views
 * untouched.
 */
package com.nordator.miaoke.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

public class ProjectInShopAdapter extends BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> {

    /**
     * The constructor is protected, so only this package or subclasses create it. It passes 0 as
     * the layout resource id.
     */
    protected ProjectInShopAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectItemEntity item) {

        if (item != null) {

            ImageView iv_image = helper.getView(R.id.iv_image);
            TextView tv_project = helper.getView(R.id.tv_project);

            ImageUtils.loadImage(iv_image, item.getCover());
            tv_project.setText(item.getName());

        }

    }
}
