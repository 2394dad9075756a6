/*
 * Binds ProjectGoodsEntity items into item_sku rows that show the item's name, its price formatted
 * with a yuan prefix, and a book button. The book button's background and click registration
 * depend on stock. Clicks on the note view, and on the book view when the item has stock, are
 * registered as child clicks with the holder.
 */
package com.nordator.miaoke.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class SkuAdapter extends BaseQuickAdapter<ProjectGoodsEntity, BaseViewHolder> {
    private Context context;

    public SkuAdapter(List<ProjectGoodsEntity> data) {
        super(R.layout.item_sku, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectGoodsEntity item) {
        // Holders are marked not recyclable, so a row bound with a clickable book view is never
        // reused for an out-of-stock item, which would not re-register or clear that click.
        helper.setIsRecyclable(false);
        TextView tvTicket = helper.getView(R.id.tv_ticket);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvNote = helper.getView(R.id.tv_note);
        TextView tvBook = helper.getView(R.id.tv_book);
        // The note click is registered on every row, even when item is null.
        helper.addOnClickListener(R.id.tv_note);
        if (item != null) {
            int price = item.getPrice();
            tvTicket.setText(item.getName());
            tvPrice.setText(PriceFormatter.formatYuanPrefix(price));
            // Only an inventory of exactly 0 gets the gray background and no book click. Any other
            // value, including a negative one, gets the green background and becomes clickable.
            if (item.getInventory() == 0) {
                // context is only set by the two-argument constructor, so the view's own resources
                // are used here for rows bound through either constructor.
                tvBook.setBackground(tvBook.getResources().getDrawable(R.drawable.gray_round_r20));
            } else {
                helper.addOnClickListener(R.id.tv_book);
                tvBook.setBackground(tvBook.getResources().getDrawable(R.drawable.green_round_r20));

            }
        }
    }

    public SkuAdapter(List<ProjectGoodsEntity> data, Context context) {
        super(R.layout.item_sku, data);
        this.context = context;
    }
}
