// Stand-in for WeChat Pay in the WeChat open SDK (com.tencent.mm.opensdk.modelpay), a billing
// service not available here: WeChat Pay's answer to a PayReq, which the rest of the stand-in
// (WXAPIFactory) always gives as unpaid (cancelled by the user), to the app's WXPayEntryActivity.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
