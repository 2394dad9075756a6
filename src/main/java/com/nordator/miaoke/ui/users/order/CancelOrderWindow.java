package com.nordator.miaoke.ui.users.order;

import android.content.Context;

import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.widgets.alert.OrderCancelDialog;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;

/**
 * Cancel-reason dialog bound to one fragment and one order. Submitting opens a second confirmation
 * before anything is sent.
 */
class CancelOrderWindow extends OrderCancelDialog {
    final OrderFragment fragment;
    final OrderEntity entity;

    CancelOrderWindow(OrderFragment fragment,Context context, OrderEntity entity) {
        super(context);
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onSubmit(int reasonCode, final String remark) {
        // Created for each submit, so it carries this reason and remark, and stored on the
        // fragment, whose onDestroyView dismisses and clears it.
        fragment.cancelConfirmPopup = new CenterScalePopup(fragment.mActivity, "订单取消后不能恢复，是否取消？", "取消订单", "返回",
                new CancelOrderClickListener(this,reasonCode, remark));
        fragment.cancelConfirmPopup.showPopupWindow();
    }
}
