/*
 * Binds tree-type rows in a BaseQuickAdapter, showing a cartoon image, a name, and a selection
 * tick on the row whose id equals the typeId given at construction.
 */
package com.nordator.miaoke.ui.tree;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CartoonBackgroundUtils;
import com.nordator.miaoke.entities.Cartoon;
import com.nordator.miaoke.entities.TreeTypeBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * @package: com.nordator.miaoke.ui.tree
 * @class: TreeTypeAdapter
 */

public class TreeTypeAdapter extends BaseQuickAdapter<TreeTypeBean, BaseViewHolder> {
	/**
	 * Id of the preselected type; when it is empty or null, no row is ticked.
	 */
	private String typeId;

	public TreeTypeAdapter(int layoutResId, List<TreeTypeBean> data, String typeId) {
		super(layoutResId, data);
		this.typeId = typeId;
	}

	@Override
	protected void convert(BaseViewHolder helper, TreeTypeBean item) {
		// A null item leaves the recycled row's views as they were.
		if(item == null){
			return;
		}
		String name = item.getName();
		ImageView iv_tree = (ImageView) helper.getView(R.id.iv_tree);
		TextView tv_name = (TextView) helper.getView(R.id.tv_name);
		ImageView iv_select = (ImageView) helper.getView(R.id.iv_select);

		List<Cartoon> cartoon = item.getCartoon();
		String id = item.getId();

		CartoonBackgroundUtils.setCartoonImage(cartoon, iv_tree);
		tv_name.setText(name);

		Log.e("lyb","typeID=" + typeId);
		// The tick shows only when typeId is non-empty and equal to the row's id. Example: a
		// typeId of "5" ticks only the row whose id is "5".
		if (!(TextUtils.isEmpty(typeId) || !id.equals(typeId))) {
            iv_select.setVisibility(View.VISIBLE);

        } else {
            iv_select.setVisibility(View.GONE);
        }
	}
}
