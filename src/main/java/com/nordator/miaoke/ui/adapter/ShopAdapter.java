/*
 * Binds each ProjectShopEntity into an item_project_searched row that shows the entity's name and
 * its avatar in a circular image, and gives only the row at adapter position 0 a top margin of the
 * x18 dimension.
 */
package com.nordator.miaoke.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<ProjectShopEntity, BaseViewHolder> {
    public ShopAdapter(List<ProjectShopEntity> data) {
        super(data);
        // The row layout id is assigned to the inherited field after calling super(data), rather
        // than being passed to the superclass constructor.
        this.mLayoutResId = R.layout.item_project_searched;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectShopEntity item) {

        if (item != null) {
            View itemView = helper.itemView;
            // The cast requires the row's params to be MarginLayoutParams. When the row has no
            // params yet, a full-width, wrap-content set is created so that the margin can still
            // be applied.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Every bind writes the margin, and rows other than position 0 get 0. A recycled view
            // that was once first therefore drops the margin.
            lp.topMargin = helper.getAdapterPosition() == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.x18) : 0;
            itemView.setLayoutParams(lp);
            CircleImageView circleImageView = helper.getView(R.id.civ_avatar);

            TextView name = helper.getView(R.id.tv_name);
            name.setText(item.getName());
            ImageUtils.loadAvatar(circleImageView, CommonUtils.insertSuffix(item.getAvatar(), "-320"));

        }
    }
}
