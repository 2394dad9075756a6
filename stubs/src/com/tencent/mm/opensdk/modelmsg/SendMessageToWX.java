// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), an outside service not available here:
// WeChat counts as installed; a sign-in request is answered that the user cancelled, and a share
// request is kept in memory (WXAPIFactory.getLastSentRequest) and answered as sent.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Shares a message into a chat (WXSceneSession) or onto the timeline (WXSceneTimeline).
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    /**
     * WeChat's answer to a share request.
     */
    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }
}
