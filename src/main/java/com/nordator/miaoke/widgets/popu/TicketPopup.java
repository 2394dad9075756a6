/*
 * Shows the details of an admission ticket in a bottom popup. The constructor stores the goods
 * entity and fills the layout at once. The title comes from the name, and each of six optional
 * fields (usage, ticket address, entry address, the text from getReform, cost, remark) shows its
 * row only when its text is non-empty and hides the whole row otherwise. A close icon dismisses
 * the popup, and there are no other callbacks.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.ProjectGoodsEntity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 入场券显示信息
 */
public class TicketPopup extends BasePopupWindow {

    /**
     * May be null; bindEvent then changes no text or row and only wires the close icon.
     */
    private ProjectGoodsEntity sku;

    public TicketPopup(Activity context, ProjectGoodsEntity sku) {
        super(context);
        this.sku = sku;
        setAutoLocatePopup(true);
        bindEvent();
    }

    /**
     * Called from the constructor, so sku is assigned before it; content is set once here, and
     * later changes to the entity do not reach the views.
     */
    private void bindEvent() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_colse = (ImageView) findViewById(R.id.img_colse);

        TextView tv_method = (TextView) findViewById(R.id.tv_method);
        TextView tv_exchange_dre = (TextView) findViewById(R.id.tv_exchange_dre);
        TextView tv_into_dre = (TextView) findViewById(R.id.tv_into_dre);
        TextView tv_refund = (TextView) findViewById(R.id.tv_refund);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        TextView tv_intro = (TextView) findViewById(R.id.tv_intro);

        RelativeLayout rl_method = (RelativeLayout) findViewById(R.id.Rl_method);
        RelativeLayout rl_exchange_dre = (RelativeLayout) findViewById(R.id.Rl_exchange_dre);
        RelativeLayout rl_into_dre = (RelativeLayout) findViewById(R.id.Rl_into_dre);
        RelativeLayout rl_refund = (RelativeLayout) findViewById(R.id.Rl_refund);
        RelativeLayout rl_money = (RelativeLayout) findViewById(R.id.Rl_money);
        RelativeLayout rl_intro = (RelativeLayout) findViewById(R.id.Rl_intro);

        // With a null sku no row visibility is touched, so every row keeps the visibility the
        // layout declares.
        if (sku != null) {
            tv_title.setText(sku.getName());

            // TextUtils.isEmpty is true for both null and "", so a usage of "" hides Rl_method
            // instead of showing an empty row; each field below follows the same pattern.
            if (!TextUtils.isEmpty(sku.getUsage())) {
                rl_method.setVisibility(View.VISIBLE);
                tv_method.setText(sku.getUsage());
            } else {
                rl_method.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(sku.getTicket_address())) {
                rl_exchange_dre.setVisibility(View.VISIBLE);
                tv_exchange_dre.setText(sku.getTicket_address());
            } else {
                rl_exchange_dre.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(sku.getEntry_address())) {
                rl_into_dre.setVisibility(View.VISIBLE);
                tv_into_dre.setText(sku.getEntry_address());
            } else {
                rl_into_dre.setVisibility(View.GONE);
            }

            // The refund row takes its text from getReform.
            if (!TextUtils.isEmpty(sku.getReform())) {
                rl_refund.setVisibility(View.VISIBLE);
                tv_refund.setText(sku.getReform());
            } else {
                rl_refund.setVisibility(View.GONE);
            }

            // Cost is tested only as text, so a value such as "0" is still shown; only null or ""
            // hides the row.
            if (!TextUtils.isEmpty(sku.getCost())) {
                rl_money.setVisibility(View.VISIBLE);
                tv_money.setText(sku.getCost());
            } else {
                rl_money.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(sku.getRemark())) {
                rl_intro.setVisibility(View.VISIBLE);
                tv_intro.setText(sku.getRemark());
            } else {
                rl_intro.setVisibility(View.GONE);
            }
        }


        // Wired even when sku is null, so the close icon can still dismiss the popup.
        iv_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.ticket_popup);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in over 500 ms; dismiss runs the same path in reverse.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }
}
