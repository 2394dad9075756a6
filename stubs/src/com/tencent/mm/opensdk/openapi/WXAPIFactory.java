// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), an outside service not available here:
// WeChat counts as installed; a sign-in request is answered that the user cancelled, a payment that
// it is unpaid (cancelled), and a share request is kept in memory (WXAPIFactory.getLastSentRequest)
// and answered as sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nordator.miaokecore.utils.EventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates the IWXAPI handle and keeps every request sent through it, readable in order.
 */
public class WXAPIFactory {

    /**
     * Event code under which the app receives a WeChat sign-in answer (a SendAuth.Resp).
     */
    private static final int AUTH_EVENT = 123;

    /**
     * Event code under which the app receives a WeChat Pay answer (its error code).
     */
    private static final int PAY_EVENT = 5;

    /**
     * Event code under which the share screens receive a share that went out (its answer).
     */
    private static final int SHARE_EVENT = 100;

    private static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI();
    }

    /**
     * Every request sent so far, oldest first.
     */
    public static List<BaseReq> getSentRequests() {
        synchronized (sentRequests) {
            return new ArrayList<>(sentRequests);
        }
    }

    /**
     * The request sent last, or null when none was sent.
     */
    public static BaseReq getLastSentRequest() {
        synchronized (sentRequests) {
            return sentRequests.isEmpty() ? null : sentRequests.get(sentRequests.size() - 1);
        }
    }

    private static class LocalWXAPI implements IWXAPI {
        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null) return false;
            sentRequests.add(req);
            if (req instanceof SendAuth.Req) {
                // Nobody signs in here: the answer comes back later, on the main thread, as if
                // the user had cancelled in WeChat.
                final SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.errStr = "user cancelled";
                resp.transaction = req.transaction;
                resp.state = ((SendAuth.Req) req).state;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(AUTH_EVENT, resp, (byte) 2);
                    }
                });
            }
            if (req instanceof SendMessageToWX.Req) {
                // The share is answered as sent, on the main thread, as WeChat does on return.
                final SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = req.transaction;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(SHARE_EVENT, resp, (byte) 2);
                    }
                });
            }
            if (req instanceof PayReq) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(PAY_EVENT, BaseResp.ErrCode.ERR_USER_CANCEL, (byte) 2);
                    }
                });
            }
            return true;
        }
    }
}
