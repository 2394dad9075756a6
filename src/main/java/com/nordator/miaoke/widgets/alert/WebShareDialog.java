/*
 * Bottom sheet that shares a web page to WeChat chat, WeChat Moments, QQ or Weibo, or copies its
 * link. setShareData turns a WebEntity into a private ShareInfo that uses the app icon as its
 * thumbnail. WebShareHandler reads that data through the back-link that setShareListener sets.
 * Option taps go to the listener and then dismiss. For QQ, the host must pass its onActivityResult
 * through handleActivityResult so that the result reaches shareCallback.
 */
package com.nordator.miaoke.widgets.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.ShareHelper;
import com.nordator.miaoke.entities.WebEntity;
import com.nordator.miaoke.share.ShareInfo;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.share.weibo.WeiboShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WebShareDialog extends BasePopup implements View.OnClickListener {

	private WebShareListener listener;
	private ShareInfo shareData;
	private QqShare.BaseListener shareCallback;
	private boolean qqSelected = false;
	private Context context;
	public WebShareDialog(Context context) {
		this.context = context;
		View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pop_web_share, null);
		contentView.findViewById(R.id.ll_share_wxfriends).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share_wxcircle).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share_qq).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share_sinawb).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share_links).setOnClickListener(this);
		contentView.findViewById(R.id.v_pop_blank).setOnClickListener(this);
		contentView.findViewById(R.id.tv_pop_cancel).setOnClickListener(this);
		// Called after the click wiring, so createWindow's own dismiss listener replaces this
		// dialog's listener on v_pop_blank; both paths end in dismiss.
		createWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0x90000000, true, true);
	}

    /**
     * Forwards only when the latest tap was the QQ option; onClick clears the flag on every other
     * tap, and other results are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqSelected) {
            QqShare.onActivityResult(requestCode, resultCode, data, shareCallback);
        }
    }

    public void setShareCallback(QqShare.BaseListener callback) {
		this.shareCallback = callback;
	}

	public void setShareData(WebEntity entity) {
		// A null entity leaves any earlier share data in place.
		if (entity != null) {
			WebShareData data = new WebShareData();
			data.content = entity.getContent();
			// Decodes the launcher icon again on each call to serve as the thumbnail bitmap.
			data.thumbnail = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
			data.title = entity.getTitle();
			data.url = entity.getUrl();
			shareData = data;
		}
	}

	public void setShareListener(WebShareListener listener) {
		this.listener = listener;
		if (listener instanceof WebShareHandler) {
			((WebShareHandler) listener).dialog = this;
		}
	}

	@Override
	public void onClick(View view) {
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
                case R.id.ll_share_links:
					listener.shareLink();
					break;

			}
		}
		// Dismisses after every click, whether or not a listener handled it.
		dismiss();
	}

	@Override
	public Dismissible showAtLocation(View parent) {
		// Nothing is shown until setShareData has received a non-null entity.
		if (shareData == null) return this;
		return showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public interface WebShareListener {
		void shareToWxCircle();
		void shareToWeibo();
		void shareToWxFriends();
		void shareToQq();
		void shareLink();
	}

	public static class WebShareHandler implements WebShareListener {

		private Activity activity;
		private WebShareDialog dialog;
		public WebShareHandler(Activity activity) {
			this.activity = activity;
		}
		@Override
		public void shareToWxCircle() {
			// Each handler method does nothing until setShareListener has linked the dialog and
			// share data exists. After starting a share, it records a channel id with ShareHelper:
			// 2 for WeChat chat, 3 for Moments, 4 for QQ and 5 for Weibo.
			if (dialog != null && dialog.shareData != null) {
				WechatShare.shareWebpage(activity, dialog.shareData, SendMessageToWX.Req.WXSceneTimeline);
				ShareHelper.setPendingShareId(3);
			}
		}

		@Override
		public void shareToWeibo() {
			if (dialog != null && dialog.shareData != null) {
				WeiboShare.getInstance(activity).shareWebpage(activity, dialog.shareData);
				ShareHelper.setPendingShareId(5);
			}
		}

		@Override
		public void shareToWxFriends() {
			if (dialog != null && dialog.shareData != null) {
				WechatShare.shareWebpage(activity, dialog.shareData, SendMessageToWX.Req.WXSceneSession);
				ShareHelper.setPendingShareId(2);
			}
		}

		@Override
		public void shareToQq() {
			// QQ also requires a callback set through setShareCallback; without one, nothing is
			// shared and no id is recorded.
			if (dialog != null && dialog.shareData != null && dialog.shareCallback != null) {
				QqShare.shareToQq(activity, dialog.shareData, dialog.shareCallback);
				ShareHelper.setPendingShareId(4);
			}
		}
		@Override
		public void shareLink() {
			// Copies only the URL to the clipboard; this path records no pending share id.
			if (dialog != null && dialog.shareData != null) {
				CommonUtils.copyToClipboard(activity, dialog.shareData.getUrl());
			}
		}
	}

	/**
	 * Holder that adapts the entity's fields to ShareInfo: getSummary returns the content and
	 * getImageBitmap returns the launcher thumbnail.
	 */
	private static class WebShareData implements ShareInfo {
		private String title;
		private String content;
		private String url;
		private String subtitle;
		private Bitmap thumbnail;
		@Override
		public String getImageUrl() {
			return subtitle;
		}
		@Override
		public String getSummary() {
			return content;
		}
		@Override
		public Bitmap getImageBitmap() {
			return thumbnail;
		}
		@Override
		public String getTitle() {
			return title;
		}
		@Override
		public String getUrl() {
			return url;
		}
	}
}
