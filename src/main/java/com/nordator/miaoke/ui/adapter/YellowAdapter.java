/*
 * Binds town shop items to rows of the item_yellow2 layout. Each row shows province, city,
 * district and town joined as the address, and the shop name with every match of the item's key
 * coloured in the main colour. convert sets the row spacing, then passes the name to
 * highlightMatches, which is public and can be called on its own.
 */
package com.nordator.miaoke.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YellowAdapter extends BaseQuickAdapter<YellowListBean.DataBean.TownShopsBean, BaseViewHolder> {
    public YellowAdapter(List<YellowListBean.DataBean.TownShopsBean> data) {
        super(data);
        mLayoutResId = R.layout.item_yellow2;
    }


    @Override
    protected void convert(BaseViewHolder helper, YellowListBean.DataBean.TownShopsBean item) {
        if (item != null) {
            View view = helper.itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Only the row at adapter position 0 gets the x18 top margin. Every other row is set
            // back to 0, because a recycled view keeps the margin from its last bind.
            lp.topMargin = (helper.getAdapterPosition() == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.x18) : 0);
            view.setLayoutParams(lp);
            TextView tvName = helper.getView(R.id.tv_name);
            TextView tvAdd = helper.getView(R.id.tv_add);
            // The parts are joined with no separator, and a null part is added as the text "null"
            // by Java string concatenation.
            tvAdd.setText(item.getProvince() + item.getCity() + item.getDistrict() + item.getTown());
            // An empty key would give zero-length matches at every index, so highlighting runs
            // only when both name and key have text.
            if (!TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(item.getKey())) {
                int mainColor = mContext.getResources().getColor(R.color.color_main);
                tvName.setText(highlightMatches(mainColor, item.getName(), item.getKey()));
            } else {
                tvName.setText(item.getName());
            }
        }
    }

    /**
     * Matches without regard to case by lowercasing both strings. The key is quoted so regex
     * characters in it match literally. Found offsets are then applied to the original-case
     * content, so the text keeps its case. Example: content "Tea House", key "EA" gives "tea
     * house" and "ea", a match at 1..3, and "ea" is coloured.
     */
    public SpannableString highlightMatches(int color, String content, String text) {
        String contentStr = content.toLowerCase();
        String textStr = text.toLowerCase();
        Pattern pattern = Pattern.compile(Pattern.quote(textStr));
        Matcher matcher = pattern.matcher(contentStr);
        SpannableString ss = new SpannableString(content);
        // Each find resumes after the previous match, so overlapping matches are skipped: "aaa"
        // with key "aa" colours only 0..2.
        while (matcher.find()) {
            // 注意这里写 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
