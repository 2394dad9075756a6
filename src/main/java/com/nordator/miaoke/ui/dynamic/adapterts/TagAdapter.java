/*
 * Lists tag strings using two row types. The exact string "最近使用" becomes a title row with a clear
 * button, and every other string becomes a plain tag row. Both layouts show their text in
 * item_tv_text.
 */
package com.nordator.miaoke.ui.dynamic.adapterts;

import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;

import java.util.List;

/**
 * Description : Tag
 */

public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagAdapter(List<String> data) {
        super(data);
        MultiTypeDelegate<String> multiTypeDelegate = new MultiTypeDelegate<String>() {
            @Override
            protected int getItemType(String item) {
                // Type 0 is chosen only by an exact match, so any other string, including null,
                // maps to type 1.
                return !"最近使用".equals(item) ? 1 : 0;
            }
        };
        multiTypeDelegate.registerItemType(0, R.layout.item_dynamic_tag_title).registerItemType(1, R.layout.item_dynamic_tag);
        setMultiTypeDelegate(multiTypeDelegate);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The switch uses the registered type keys, 0 for title rows and 1 for tag rows.
        switch (helper.getItemViewType()){
            case 0:
                TextView tvText =  helper.getView(R.id.item_tv_text);
                // Only the title row exposes its clear button to the adapter's child click
                // listener.
                helper.addOnClickListener(R.id.tv_clear);
                tvText.setText(item);
                break;
            case 1:
                TextView tvContent = helper.getView(R.id.item_tv_text);
                tvContent.setText(item);
                break;
            default:
                break;
        }
    }
}
