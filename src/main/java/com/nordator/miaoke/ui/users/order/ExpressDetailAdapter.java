/*
 * Binds one express trace per row as a vertical timeline. The first entry in the list is drawn in
 * a dark color with its own icon, and later entries are drawn in grey. Connector pieces are hidden
 * at the two ends so the line starts at the first entry and stops at the last. Each row's text is
 * linkified and paired with a touch handler in that row's color.
 */
package com.nordator.miaoke.ui.users.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.LinkSpanBuilder;
import com.nordator.miaoke.commons.SpanTouchMovementMethod;
import com.nordator.miaoke.entities.ExpressTrace;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class ExpressDetailAdapter extends BaseQuickAdapter<ExpressTrace, BaseViewHolder> {


    /**
     * Rebuilt on every bind with the row's color, then attached to that row's content view.
     */
    private SpanTouchMovementMethod textMovement;

    public ExpressDetailAdapter(int layoutResId, List<ExpressTrace> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressTrace item) {
        if (item != null) {
            TextView tv_top = (TextView) helper.getView(R.id.tv_top);
            TextView tv_bottom = (TextView) helper.getView(R.id.tv_bottom);
            ImageView img_pic = (ImageView) helper.getView(R.id.img_pic);
            LineHorizontal line = (LineHorizontal) helper.getView(R.id.line);
            TextView tv_content = (TextView) helper.getView(R.id.tv_content);
            TextView tv_time = (TextView) helper.getView(R.id.tv_time);
            // One is subtracted because the activity's header sits at adapter position 0. With
            // three traces at adapter positions 1, 2 and 3, this gives indexes 0, 1 and 2.
            int postion = helper.getAdapterPosition() - 1;
            if (postion == 0) {
                textMovement = new SpanTouchMovementMethod(mContext.getResources().getColor(R.color.color_323232));
                tv_content.setTextColor(mContext.getResources().getColor(R.color.color_323232));
                tv_top.setVisibility(View.INVISIBLE);
                img_pic.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_bar_new));
            } else {
                textMovement = new SpanTouchMovementMethod(mContext.getResources().getColor(R.color.color_969696));
                tv_content.setTextColor(mContext.getResources().getColor(R.color.color_969696));
                img_pic.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_bar_o));
                tv_top.setVisibility(View.VISIBLE);
            }

            // With three traces, only index 2 equals size minus one, so only that row hides its
            // lower connector and line. A single trace hides both its top and bottom pieces.
            if (getData().size() - 1 == postion) {
                tv_bottom.setVisibility(View.INVISIBLE);
                line.setVisibility(View.INVISIBLE);
            } else {
                tv_bottom.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }

            tv_content.setText(LinkSpanBuilder.linkify(item.getContext()));
            tv_content.setMovementMethod(textMovement);
            // The trace time goes through DateUtils.formatIsoDate with the pattern shown.
            tv_time.setText(DateUtils.formatIsoDate("yyyy-MM-dd HH:mm:ss", item.getTime()));
        }
    }
}
