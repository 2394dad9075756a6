// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), an outside service not available here:
// WeChat counts as installed; a sign-in request is answered that the user cancelled, and a share
// request is kept in memory (WXAPIFactory.getLastSentRequest) and answered as sent.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Sign-in with WeChat.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /**
     * code is the authorization code, set only when errCode is ERR_OK; state echoes the request.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
