/*
 * Binds ProjectItemEntity search results into item_villgae_search rows. Each row shows a type
 * label and icon chosen from the item's type, and the item's name with every case-insensitive
 * occurrence of its search key coloured in the main colour. convert picks the label and then
 * passes the name and key to highlightKeyword, which builds the coloured text.
 */
package com.nordator.miaoke.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VillageSearchAdapter extends BaseQuickAdapter<ProjectItemEntity, BaseViewHolder> {
    /**
     * This field is overwritten on every bind and read straight away, so it only ever holds the
     * text of the row bound last.
     */
    private SpannableString highlightedName;

    public VillageSearchAdapter(List<ProjectItemEntity> data) {
        super(R.layout.item_villgae_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectItemEntity item) {

        if (item != null) {
            ImageView ivType = helper.getView(R.id.iv_type);
            ImageView ivInto = helper.getView(R.id.iv_into);
            TextView tvKey = helper.getView(R.id.tv_key);
            TextView tvType = helper.getView(R.id.tv_type);
            int type = item.getType();
            String key = item.getKey();
            String name = item.getName();
            // Types 1 to 4 and 6 set a label and icon. Any other type, including 5, clears both,
            // so a recycled row does not keep what it last showed.
            if (type == 1) {//种植
                tvType.setText("种植");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_rzx_icon));
            } else if (type == 2) {
                tvType.setText("体验");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_tyx_icon));
            } else if (type == 3) {
                tvType.setText("严选");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_yxx_icon));
            } else if (type == 4) {
                tvType.setText("票券");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_mpx_icon));
            }else if (type == 6) {
                tvType.setText("兑换");
                ivType.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.xc_energy_icon));
            } else {
                tvType.setText("");
                ivType.setImageDrawable(null);
            }
            // VillageSearchNewAdapter uses the same layout and toggles these two views by
            // position. Here they are fixed on each bind, so every row hides ivInto and shows
            // tvType.
            ivInto.setVisibility(View.GONE);
            tvType.setVisibility(View.VISIBLE);
            highlightedName = highlightKeyword(mContext.getResources().getColor(R.color.color_main), name, key);
            tvKey.setText(highlightedName);

        }
    }

    /**
     * Both strings are lowercased and the keyword is quoted, so regex symbols such as "." match
     * literally. Spans are placed at offsets taken from the lowercased copy, which line up with
     * the original only while lowercasing keeps the length unchanged. For example, text "Apple
     * Farm" with keyword "app" colours characters 0 to 3, "App". text and keyword must not be
     * null.
     */
    public SpannableString highlightKeyword(int color, String text, String keyword) {
        String lowerText = text.toLowerCase();
        Matcher m = Pattern.compile(Pattern.quote(keyword.toLowerCase())).matcher(lowerText);
        SpannableString ss = new SpannableString(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
