// Stand-in for the UnionPay payment SDK (com.unionpay), a billing service not available here:
// startPay opens the stand-in cashier (com.unionpay.uppay.PayActivity, to be declared in the
// manifest), which ends every payment unpaid: the calling activity's onActivityResult gets the
// extra "pay_result" = "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** The request code the cashier's answer comes back with. */
    public static final int REQUEST_CODE = 10;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    /**
     * @param tn   the transaction number the server got for the order
     * @param mode "00" for the production service, "01" for the test service
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        if (activity == null || TextUtils.isEmpty(tn)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, tn);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            return PLUGIN_NOT_FOUND;
        }
        return PLUGIN_VALID;
    }
}
