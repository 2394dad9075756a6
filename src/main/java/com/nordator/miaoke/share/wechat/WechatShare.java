/*
 * Sends web pages and images to WeChat and builds login authorization requests through one lazily
 * created IWXAPI bound to the application context. Each share assembles a WXMediaMessage with a
 * 150x150 thumbnail, wraps it in a SendMessageToWX request and hands it to sendRequest, which
 * sends only when WeChat is installed. compressBitmap caps the web-page thumbnail size by lowering
 * JPEG quality step by step.
 */
package com.nordator.miaoke.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.nordator.miaoke.share.ShareInfo;
import com.nordator.miaokecore.utils.EncryptUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

public class WechatShare {

    private WechatShare(){}


    private static IWXAPI api;

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            synchronized (WechatShare.class) {
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
                }
            }
        }
        return api;
    }

    public static boolean sendRequest(Context context, BaseReq req){
        IWXAPI api = getApi(context);
        // Without WeChat installed the user gets a toast, the method returns false and nothing is
        // sent.
        if (api.isWXAppInstalled()) {
            return api.sendReq(req);
        } else {
            ToastUtils.show(context, "您还没有安装微信APP！");
            return false;
        }
    }

    public static void shareWebpage(Context context, ShareInfo shareInfo, int scene) {
        if (shareInfo == null) return;
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareInfo.getUrl();

        WXMediaMessage mediaMessage = new WXMediaMessage(wxWebpageObject);
        mediaMessage.title = shareInfo.getTitle();
        mediaMessage.description = shareInfo.getSummary();
        byte[] bytes = null;
        if(shareInfo.getImageBitmap() != null){
            // Scales to a fixed 150x150, so non-square images are stretched.
            Bitmap bitmap = Bitmap.createScaledBitmap(shareInfo.getImageBitmap(), 150, 150, true);
            mediaMessage.setThumbImage(bitmap);
            bytes = compressBitmap(bitmap, 32 * 1024);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        // Overwrites the thumbnail data with the size-capped bytes from compressBitmap; it is null
        // when the share info has no bitmap.
        mediaMessage.thumbData = bytes;
        // Any scene other than WXSceneSession is sent to WXSceneTimeline.
        req.scene = scene == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        sendRequest(context, req);
    }

    public static void shareImage(Context context, Bitmap bitmap, int scene){
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imgObj;

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
        mediaMessage.setThumbImage(scaledBitmap);
        // The scaled copy is recycled right after setThumbImage, so it must not be used past this
        // point.
        scaledBitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        sendRequest(context, req);
    }

    /**
     * Tries PNG first, then re-encodes as JPEG at quality 100, 90 and so on while the output
     * exceeds max bytes, returning the last attempt even if still over max. E.g. with max 32768, a
     * 50 KB PNG is re-encoded at JPEG 100, and if that gives 20 KB the loop ends there.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int max) {
        int quality = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        while (baos.toByteArray().length > max) { // 压缩后的数据仍大于max时继续压缩

            // The loop stops once quality reaches 10, so JPEG 20 is the lowest quality ever tried.
            if(quality == 10)break;

            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 按quality%压缩，把压缩后的数据存放到baos中
            quality -= 10;// 每次都减少10
        }

        return baos.toByteArray();
    }

    public static SendAuth.Req createAuthRequest(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = generateState();
        return req;
    }

    public static String generateState(){
        // A random number from 0 to 9999 as decimal text, passed through EncryptUtils.encrypt to
        // form the auth state.
        return EncryptUtils.encrypt(String.valueOf(new SecureRandom().nextInt(10000)));
    }

}
