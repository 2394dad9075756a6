/*
 * Handles the two buttons of the cancel-order confirmation popup. Cancel only closes the popup.
 * Confirm sends the cancellation for the window's order, using the reason code and remark captured
 * when CancelOrderWindow built this listener, and then closes the popup.
 */
package com.nordator.miaoke.ui.users.order;

import com.nordator.miaoke.R;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;

class CancelOrderClickListener implements CenterScalePopup.OnButtonClickListener {
    final int reasonCode;
    final String remark;
    final CancelOrderWindow cancelWindow;

    CancelOrderClickListener(CancelOrderWindow window, int reasonCode, String remark) {
        this.cancelWindow = window;
        this.reasonCode = reasonCode;
        this.remark = remark;
    }

    @Override
    public void onButtonClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancelWindow.fragment.cancelConfirmPopup.dismiss();
                break;
            case R.id.tv_sure:
                // cancelWithReason only enqueues the request, so the popup closes before the
                // server answers.
                cancelWindow.fragment.cancelWithReason(reasonCode, remark, cancelWindow.entity);
                cancelWindow.fragment.cancelConfirmPopup.dismiss();
                break;
        }
    }

}
