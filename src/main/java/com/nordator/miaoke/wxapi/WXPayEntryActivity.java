package com.nordator.miaoke.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaokecore.utils.EventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat Pay hands its answer to this screen, which shows nothing: the error code goes to the
 * paying screen as event 5.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WechatShare.getApi(this).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getInstance().post(5, resp.errCode, (byte) 2);
        finish();
    }
}
