/*
 * Lists search results as rows showing each project's name and its cover loaded as a circular
 * avatar, with one row layout for every entry.
 */
package com.nordator.miaoke.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProjectSearchedAdapter extends BaseQuickAdapter<ProjectItemEntity,BaseViewHolder> {

    public ProjectSearchedAdapter(List<ProjectItemEntity> data) {
        super(data);
        mLayoutResId = R.layout.item_project_searched;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectItemEntity item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item!= null) {

            View itemView = helper.itemView;

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if(lp == null) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            }
            // The first row gets an x18 top margin; the others reset it to 0, because recycled
            // holders would otherwise keep the first row's margin.
            if(helper.getAdapterPosition() == 0) {
                lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x18);
            }else {
                lp.topMargin = 0;
            }
            itemView.setLayoutParams(lp);

            CircleImageView image = helper.getView(R.id.civ_avatar);
            TextView name = helper.getView(R.id.tv_name);
            name.setText(item.getName());
            // The cover URL is passed as is, with no size suffix.
            ImageUtils.loadAvatar(image,item.getCover());
        }
    }
}
