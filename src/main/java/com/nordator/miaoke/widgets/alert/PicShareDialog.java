/*
 * Bottom sheet that shares an image to WeChat chat, WeChat Moments, QQ or Weibo. The bitmap and
 * URL are kept in static fields shared by every instance; setShareContent sets them and the nested
 * PicShareHandler reads them. setShareListener gives a handler a link back to the dialog so that
 * its QQ path can reach shareCallback. A tap on an option is forwarded to the listener and then
 * the popup is dismissed. The one-argument show does nothing while no bitmap is set.
 */
package com.nordator.miaoke.widgets.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.share.weibo.WeiboShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class PicShareDialog extends BasePopup implements View.OnClickListener {

    /**
     * Static, so the bitmap set most recently by any instance is the one every handler shares and
     * every dialog checks before showing.
     */
    public static Bitmap shareBitmap;
    public static String shareUrl;
    private PicShareListener listener;
    private QqShare.BaseListener shareCallback;
    private boolean qqSelected = false;
    private Context context;

    public PicShareDialog(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pop_pic_share, null);
        contentView.findViewById(R.id.ll_share_wxfriends).setOnClickListener(this);
        contentView.findViewById(R.id.ll_share_wxcircle).setOnClickListener(this);
        contentView.findViewById(R.id.ll_share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.ll_share_sinawb).setOnClickListener(this);
        contentView.findViewById(R.id.v_pop_blank).setOnClickListener(this);
        contentView.findViewById(R.id.tv_pop_cancel).setOnClickListener(this);
        // Called after the click wiring, so createWindow's own dismiss listener replaces this
        // dialog's listener on v_pop_blank; both paths end in dismiss.
        createWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0x90000000, true, true);
    }

    public void setShareCallback(QqShare.BaseListener callback) {
        shareCallback = callback;
    }

    public void setShareContent(Bitmap bitmap, String shareUrl) {
        this.shareBitmap = bitmap;
        this.shareUrl = shareUrl;
    }

    public void setShareListener(PicShareListener listener) {
        this.listener = listener;
        // Only a PicShareHandler gets the back-link; any other listener type is stored but
        // receives no dialog reference.
        if (listener instanceof PicShareHandler) {
            ((PicShareHandler) listener).dialog = this;
        }
    }

    @Override
    public void onClick(View view) {
        // Reset on every tap, so it is true only when the latest tap was the QQ option.
        qqSelected = false;
        if (listener != null) {
            switch (view.getId()) {
                case R.id.ll_share_wxcircle:
                    listener.shareToWxCircle();
                    break;
                case R.id.ll_share_wxfriends:
                    listener.shareToWxFriends();
                    break;
                case R.id.ll_share_qq:
                    qqSelected = true;
                    listener.shareToQq();
                    break;
                case R.id.ll_share_sinawb:
                    listener.shareToWeibo();
                    break;
            }
        }
        // Runs for every click that reaches here, such as cancel, and also when no listener is
        // set.
        dismiss();
    }

    @Override
    public Dismissible showAtLocation(View parent) {
        // Without a bitmap nothing is shown, and the method still returns this.
        if (shareBitmap == null) return this;
        return showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface PicShareListener {
        void shareToWxCircle();
        void shareToWeibo();
        void shareToWxFriends();
        void shareToQq();
    }

    public static class PicShareHandler implements PicShareListener {

        private Activity activity;
        private PicShareDialog dialog;

        public PicShareHandler(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void shareToWxCircle() {
            // Each handler method does nothing while the shared bitmap is null.
            if (shareBitmap != null) {
                WechatShare.shareImage(activity, shareBitmap, SendMessageToWX.Req.WXSceneTimeline);
            }
        }

        @Override
        public void shareToWeibo() {
            if (shareBitmap != null) {
                WeiboShare.shareImage(activity, shareBitmap);
            }
        }

        @Override
        public void shareToWxFriends() {
            if (shareBitmap != null) {
                WechatShare.shareImage(activity, shareBitmap, SendMessageToWX.Req.WXSceneSession);
            }
        }

        @Override
        public void shareToQq() {
            if (shareBitmap != null) {
                // Passes the URL rather than the bitmap. dialog is set only after this handler has
                // been given to setShareListener, so that call must happen before QQ is tapped.
                // The callback is whatever setShareCallback last stored.
                QqShare.shareImageToQq(activity, shareUrl, dialog.shareCallback);
            }
        }
    }

}
