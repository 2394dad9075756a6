// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), an outside service not available here:
// WeChat counts as installed; a sign-in request is answered that the user cancelled, and a share
// request is kept in memory (WXAPIFactory.getLastSentRequest) and answered as sent.
package com.tencent.mm.opensdk.modelbase;

/**
 * A request sent to WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {
    /**
     * Set by the caller to match the later response with this request.
     */
    public String transaction;
}
