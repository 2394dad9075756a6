package com.nordator.miaoke.wxapi;

import com.nordator.miaokecore.utils.EventBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat Pay hands its answer to this screen, which shows nothing and reads it as WXEntryActivity
 * does: the error code goes to the paying screen as event 5.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getInstance().post(5, resp.errCode, EventBus.MODE_CURRENT);
        finish();
    }
}
