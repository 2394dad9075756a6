// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), an outside service not available here:
// WeChat counts as installed; a sign-in request is answered that the user cancelled, and a share
// request is kept in memory (WXAPIFactory.getLastSentRequest) and answered as sent.
package com.tencent.mm.opensdk.modelbase;

/**
 * WeChat's answer to a BaseReq.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
}
