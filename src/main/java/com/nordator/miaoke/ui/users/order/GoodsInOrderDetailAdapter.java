/*
 * Binds order-detail goods rows in a ListView, using both the sku and the whole order. The order's
 * transport and type decide whether the pickup block shows, and its status decides whether the
 * after-sale button appears. The sku's service status sets that button's label and enabled state.
 * Taps go back to the owning OrderDetailActivity: the after-sale label launches
 * SalesAfterTypeActivity with the order and row position, and the tree and ticket views call
 * loadTrees and loadTickets. Rows are recycled through a tag-stored ViewHolder, as in
 * GoodsInOrderAdapter.
 */
package com.nordator.miaoke.ui.users.order;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.entities.OrderSkuEntity;
import com.nordator.miaoke.entities.OrderTreeQrcodesEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.List;

public class GoodsInOrderDetailAdapter extends BaseAdapter {

    /**
     * The caller's list, kept by reference; clear empties it too.
     */
    private final List<OrderSkuEntity> mList;
    /**
     * Must not be null once rows bind, since getView reads its type, transport and status without
     * a check.
     */
    private OrderEntity mOrderInfo;
    /**
     * Receives the tree and ticket callbacks and serves as the context for launching the
     * after-sale screen.
     */
    private OrderDetailActivity mActivity;

    public GoodsInOrderDetailAdapter(List<OrderSkuEntity> list, OrderEntity orderInfo, OrderDetailActivity activity) {
        this.mList = list;
        this.mOrderInfo = orderInfo;
        this.mActivity = activity;
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_in_order_item_new, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderSkuEntity sku = getItem(position);

        if (sku != null) {
            LinearLayout ll_ziti = viewHolder.getView(R.id.ll_ziti);
            TextView tv_user_ti = viewHolder.getView(R.id.tv_user_ti);
            int type = mOrderInfo.getType();
            // The pickup block shows only when transport is 0 and the order type is 3 or 6. For
            // example, transport 0 with type 5 hides it, and so does transport 1 with type 3.
            if (mOrderInfo.getTransport() == 0) {
                if (type == 3 || type == 6) {
                    ll_ziti.setVisibility(View.VISIBLE);
                } else {
                    ll_ziti.setVisibility(View.GONE);
                }
            } else {
                ll_ziti.setVisibility(View.GONE);
            }

            // The address parts are joined with no separators, and the text is set even when the
            // pickup block is hidden.
            tv_user_ti.setText(sku.getProviance() + sku.getCity() + sku.getDistrict() + sku.getTown() + sku.getAddress());
            RoundedImageView iv_goods_image = viewHolder.getView(R.id.iv_goods_image);
            TextView tv_goods_name = viewHolder.getView(R.id.tv_goods_name);
            TextView tv_tree = viewHolder.getView(R.id.tv_tree);
            TextView tv_ticket = viewHolder.getView(R.id.tv_ticket);
            TextView tv_spec_name = viewHolder.getView(R.id.tv_spec_name);
            TextView tv_tree_code = viewHolder.getView(R.id.tv_tree_code);
            TextView tv_goods_price = viewHolder.getView(R.id.tv_goods_price);
            final TextView tv_salestate = viewHolder.getView(R.id.tv_salestate);
            TextView tv_goods_count = viewHolder.getView(R.id.tv_goods_count);
            TextView tv_shop_name = viewHolder.getView(R.id.tv_shop_name);

            ImageUtils.loadImageWithDefault(iv_goods_image, sku.getCover(), R.mipmap.defualt_img_base);

            ProjectItemEntity item = sku.getItem();
            if (item != null) {
                tv_goods_name.setText(item.getName());
            }

            tv_shop_name.setText(sku.getName());
            tv_spec_name.setText(sku.getSpec());
            tv_goods_price.setText(PriceFormatter.formatFenAsYuan(sku.getPrice()));
            tv_goods_count.setText(StringUtils.concat('x', sku.getQuantity()));

            //树码
            if (sku.getExtraObj() != null && sku.getExtraObj().getData() != null && !TextUtils.isEmpty(sku.getExtraObj().getData().getQrcode())) {
                tv_tree_code.setVisibility(View.GONE);
                tv_tree_code.setText(StringUtils.concat("树码：", sku.getExtraObj().getData().getQrcode()));
            } else {
                List<OrderTreeQrcodesEntity> qrList = sku.getTree_qrcodes();
                if (qrList != null && qrList.size() > 0) {
                    // The sku's own first code is shown; the row's position in the sku list does
                    // not index this list.
                    OrderTreeQrcodesEntity codeEntity = qrList.get(0);
                    if (codeEntity != null) {
                        tv_tree_code.setText(StringUtils.concat("树码：", codeEntity.getQrcode()));
                        tv_tree_code.setVisibility(View.GONE);
                    } else {
                        tv_tree_code.setVisibility(View.GONE);
                    }
                } else {
                    tv_tree_code.setVisibility(View.GONE);
                }
            }

            int order_status = mOrderInfo.getStatus();
            int skuType = sku.getType();
            switch (order_status) {
                case 200:
                case 800:
                    if (skuType == 1)
                        tv_tree.setVisibility(View.GONE);
                    else
                        tv_tree.setVisibility(View.GONE);
                    break;
                default:
                    tv_tree.setVisibility(View.GONE);
            }
            switch (order_status) {
                case 200:
                case 800:
                    if (skuType == 4)
                        tv_ticket.setVisibility(View.GONE);
                    else
                        tv_ticket.setVisibility(View.GONE);
                    break;
                default:
                    tv_ticket.setVisibility(View.GONE);
            }

            //售后状态
            switch (order_status) {
                // Order statuses 200, 600 and 800 show the after-sale button; any other status
                // hides it.
                case 200:
                case 600:
                case 800:
                    tv_salestate.setVisibility(View.VISIBLE);
                    int status = sku.getService_status();
                    // Service status 0 or 500 allows a new request, 800 shows a finished refund,
                    // and any other value is treated as in progress. The last two cases disable
                    // the button.
                    switch (status) {
                        case 0:
                        case 500:
                            tv_salestate.setText("申请售后");
                            tv_salestate.setEnabled(true);
                            break;
                        case 800:
                            tv_salestate.setText("退款成功");
                            tv_salestate.setEnabled(false);
                            break;
                        default:
                            tv_salestate.setEnabled(false);
                            tv_salestate.setText("售后处理中");
                            break;
                    }
                    break;
                default:
                    tv_salestate.setVisibility(View.GONE);
            }

            // A listener is set on every bind so that a recycled row acts on its current position;
            // a hidden button still gets one.
            tv_salestate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text, not the enabled flag, decides whether a tap launches the
                    // after-sale flow. Changing the label string above therefore also changes this
                    // check.
                    if (tv_salestate.getText().toString().equals("申请售后")) {
                        // The row position, which indexes mList, is passed along as the line to
                        // act on.
                        SalesAfterTypeActivity.launch(mActivity, mOrderInfo, position);
                    }
                }
            });
            tv_tree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap carries no row data; the activity receives null.
                    mActivity.loadTrees(null);
                }
            });
            tv_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.loadTickets(null);
                }
            });
        }
        return convertView;
    }

    @Override
    public OrderSkuEntity getItem(int position) {
        // Returns null outside 0 to count minus one, which makes getView skip binding that row.
        return position >= 0 && position < getCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        /**
         * A per-row cache of child views keyed by id, filled on first lookup.
         */
        private final SparseArray<View> views = new SparseArray<View>();
        private final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            // Lets getView recover this holder from a recycled convertView.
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
