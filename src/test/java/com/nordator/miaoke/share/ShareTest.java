/*
 * Walks from the settings screen's about row into the web screen, checks the page it loads, then
 * shares that page once through each channel of the bar menu. After each share it reads the last
 * request that the WeChat, QQ or Weibo SDK class recorded and checks the scene or the shared URL.
 */
package com.nordator.miaoke.share;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.common.WebActivity;
import com.nordator.miaoke.ui.setting.SettingActivity;
import com.nordator.miaoke.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page (settings -> about) and its share menu to WeChat, QQ and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

  /**
   * Taps the bar's menu button and then the channel's row inside the most recent popup window the
   * application recorded. settle then runs the pending work, so the SDK's record holds this share
   * before the caller reads it.
   */
  private static void share(WebActivity web, int channel) {
    click(web, R.id.bar_tv_menu);
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(channel).performClick();
    settle();
  }

  @Test
  public void aboutPageLoadsAndSharesToEachApp() {
    signIn("13800000001");
    SettingActivity setting = open(SettingActivity.class);
    click(setting, R.id.rl_about);
    Intent intent = shadowOf(setting).getNextStartedActivity();
    WebActivity web = open(WebActivity.class, intent);
    String url = "https://m.shop.example/app/about.html";
    // The page lives in the fragment placed in fl_container, and its root view is cast straight to
    // WebView.
    WebView view = (WebView) web.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
    assertEquals(url, shadowOf(view).getLastLoadedUrl());

    share(web, R.id.ll_share_wxfriends);
    // This is the request handed to the WeChat API by the share just made. WXSceneSession means a
    // chat with friends, and the page URL travels as a web page object.
    SendMessageToWX.Req friends = (SendMessageToWX.Req) WXAPIFactory.getLastSentRequest();
    assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
    assertEquals(url, ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
    // The WeChat entry screen reached after the share must be finishing at once, leaving the web
    // screen in front.
    assertTrue(follow(WXEntryActivity.class).isFinishing());

    share(web, R.id.ll_share_wxcircle);
    // For the moments share only the scene is checked, since the URL path is the same as for
    // friends.
    assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.getLastSentRequest()).scene);
    assertTrue(follow(WXEntryActivity.class).isFinishing());

    share(web, R.id.ll_share_qq);
    assertEquals(url, Tencent.getLastShareParams().getString("targetUrl"));
    // Only the QQ share reports success with a toast.
    assertEquals("分享成功", toast());

    share(web, R.id.ll_share_sinawb);
    assertEquals(url, WbShareHandler.getLastSharedMessage().textObject.actionUrl);
  }
}
