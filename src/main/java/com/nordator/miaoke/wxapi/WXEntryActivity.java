package com.nordator.miaoke.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nordator.miaoke.bases.ObservableData;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat hands its answers to sign-in and share requests to this screen, which shows nothing. A
 * granted sign-in goes to the screen that asked as event 123 (the SendAuth.Resp); a share that went
 * out goes to the share screens as event 100 and as ObservableData event one.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getInstance().post(123, resp, EventBus.MODE_CURRENT);
            } else {
                ToastUtils.show(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消授权" : "授权失败");
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getInstance().post(100, resp, EventBus.MODE_CURRENT);
            ObservableData.getInstance().notifyEventOne();
        }
        finish();
    }
}
