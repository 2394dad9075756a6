// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), an outside service not available here:
// the kinds of answer (BaseResp.getType) that WeChat hands to the app's entry screens.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}
