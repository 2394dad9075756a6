// Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service not available here: every
// payment ends unpaid, answered as if the user cancelled in the cashier ("resultStatus={6001}").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the payment of the signed order string and returns the cashier's answer,
     * "resultStatus={..};result={..};memo={..}". Called off the main thread, as the real one.
     * An empty order is refused as a failed order (4000).
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            return "resultStatus={4000};result={};memo={订单支付失败}";
        }
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }
}
