// Stand-in for WeChat Pay in the WeChat open SDK (com.tencent.mm.opensdk.modelpay), a billing
// service not available here: the payment request the app hands to IWXAPI.sendReq, carrying the
// prepaid order the server signed. The rest of the SDK stand-in (IWXAPI) answers it; billing here
// always ends unpaid (the user cancelled).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
