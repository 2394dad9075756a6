/*
 * Shares one dynamic through the three share channels of its detail screen and checks that the
 * server's share count rises once per share. The test adds its own dynamic row and keeps a
 * reference to it, so the count is read straight from that object. Each share opens the share
 * window, waits, taps a channel and checks the request that the channel's SDK received.
 */
package com.nordator.miaoke.ui.dynamic;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a dynamic from its detail through the share window; each share that went out is counted by the server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicShareTest {

  private static void share(int channel) throws InterruptedException {
    // the app reports at most one share a second
    Thread.sleep(1100);
    // The share window is the latest popup shown, opened by the iv_share tap made before each
    // call.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    popup.getContentView().findViewById(channel).performClick();
    settle();
  }

  @Test
  public void aDynamicSharedToWechatQqAndWeiboIsCounted() throws InterruptedException {
    // share_count is read from this same object, so the server has to update the stored row in
    // place for the asserts to see it.
    JsonObject discover = new JsonObject();
    discover.addProperty("id", 9301);
    discover.addProperty("userid", "10003");
    discover.addProperty("type", 1);
    discover.addProperty("wmsg", "山里的茶花开了");
    discover.addProperty("create_time", "2026-12-18T08:00:00Z");
    server().table("discovers").add(discover);
    signIn("13800000004");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotDynamicDetailActivity.class);
    intent.putExtra("INTENT_DISCOVER_ID", 9301);
    HotDynamicDetailActivity detail = open(HotDynamicDetailActivity.class, intent);
    String url = "https://m.share.example/share/discover?id=9301";

    click(detail, R.id.iv_share);
    share(R.id.ll_share_wxfriends);
    // The last request sent through the SDK is read back to check the scene and the link of the
    // webpage it shares.
    SendMessageToWX.Req friends = (SendMessageToWX.Req) WXAPIFactory.getLastSentRequest();
    assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
    assertEquals(url, ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
    // For this channel the count is checked only after WXEntryActivity has run, while the other
    // two are counted right after the share.
    follow(WXEntryActivity.class);
    assertEquals(1, discover.get("share_count").getAsInt());

    click(detail, R.id.iv_share);
    share(R.id.ll_share_qq);
    assertEquals(url, Tencent.getLastShareParams().getString("targetUrl"));
    assertEquals(2, discover.get("share_count").getAsInt());

    click(detail, R.id.iv_share);
    share(R.id.ll_share_sinawb);
    assertEquals(url, WbShareHandler.getLastSharedMessage().textObject.actionUrl);
    assertEquals(3, discover.get("share_count").getAsInt());
  }
}
