/*
 * Fills a ListView with the goods lines of an order, one row per OrderSkuEntity: cover image, item
 * name, shop name, spec, price and quantity. Rows are recycled through convertView, with a
 * ViewHolder stored in the view's tag that caches child views by id. The list passed in is kept by
 * reference, so clear empties the caller's list as well.
 */
package com.nordator.miaoke.ui.users.order;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.List;

public class GoodsInOrderAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private final List<OrderSkuEntity> mList;
    private OrderEntity order;

    public GoodsInOrderAdapter(List<OrderSkuEntity> list,OrderEntity orderInfo) {
        this.mList = list;
        this.order = orderInfo;
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout, and the ViewHolder constructor tags it; a recycled row
        // gets its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_in_order_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderSkuEntity sku = getItem(position);

        // getItem returns null for out-of-range positions. In that case nothing is rebound, and a
        // recycled row keeps its old content.
        if (sku != null) {

            RoundedImageView iv_goods_image = viewHolder.getView(R.id.iv_goods_image);
            TextView tv_goods_name = viewHolder.getView(R.id.tv_goods_name);
            TextView tv_spec_name = viewHolder.getView(R.id.tv_spec_name);
            TextView tv_goods_price = viewHolder.getView(R.id.tv_goods_price);
            TextView tv_tree_code = viewHolder.getView(R.id.tv_tree_code);
            TextView tv_salestate = viewHolder.getView(R.id.tv_salestate);
            TextView tv_goods_count = viewHolder.getView(R.id.tv_goods_count);
            TextView tv_shop_name = viewHolder.getView(R.id.tv_shop_name);

            ImageUtils.loadImageWithDefault(iv_goods_image, sku.getCover(), R.mipmap.defualt_img_base);

            ProjectItemEntity item = sku.getItem();
            // When the sku has no item entity, the name view is left unchanged.
            if (item != null){
                tv_goods_name.setText(item.getName());
            }

            tv_shop_name.setText(sku.getName());
            tv_spec_name.setText(sku.getSpec());
            // Type 6 lines show the energy value followed by "g" in place of a money price. Every
            // other type runs its price through PriceFormatter.formatFenAsYuan.
            if (sku.getType() == 6) {
                tv_goods_price.setText(sku.getEnergy() + "g");
            } else {
                tv_goods_price.setText(PriceFormatter.formatFenAsYuan(sku.getPrice()));
            }
            // The quantity is joined after an 'x' marker.
            tv_goods_count.setText(StringUtils.concat('x', sku.getQuantity()));
        }
        return convertView;
    }

    @Override
    public OrderSkuEntity getItem(int position) {
        // The bounds check covers both negative positions and positions past the end, returning
        // null instead of throwing.
        return position >= 0 && position < getCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        /**
         * Caches each child view after its first findViewById, so later binds of the same row skip
         * the lookup.
         */
        private final SparseArray<View> views = new SparseArray<View>();
        private final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            // Tagging here lets getView recover the holder from a recycled convertView.
            itemView.setTag(this);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }
    }
}
