/*
 * Exercises ticket sharing and red packet flows against the test server's tables. A ticket image
 * is shared to WeChat and QQ, raising its share count, and the QQ share runs again once the
 * storage prompt is granted. All usable tickets go into a WeChat red packet link, and a one-ticket
 * packet is sent to a friend who then claims it. Private helpers walk the screens by searching the
 * decor tree: list finds the visible RecyclerView and bar finds bottom-bar views outside rows.
 * Each step reads the intent the previous screen started and opens the next screen with it.
 * Outcomes are checked on the red_packets and ticket19s rows.
 */
package com.nordator.miaoke.ui.ticket;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A ticket shared as an image; tickets wrapped in red packets for WeChat or a friend, who opens it. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {

  /**
   * Signs in through the shared helper and also stores the returned user row's userid in
   * AppPreferences, so code reading the user id from preferences sees this account.
   */
  private static void signIn(String mobile) {
    JsonObject user = Screens.signIn(mobile);
    AppPreferences.setUserId(RuntimeEnvironment.getApplication(), user.get("userid").getAsString());
  }

  /**
   * Depth-first search for the first visible RecyclerView, or null; a hidden one does not match
   * but its children are still searched because it is a ViewGroup.
   */
  private static RecyclerView list(View view) {
    if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        RecyclerView found = list(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static RecyclerView list(Activity activity) {
    return list(activity.getWindow().getDecorView());
  }

  /** The view with that id outside the lists (rows carry views of the same ids). */
  private static View bar(View view, int id) {
    if (view.getId() == id) {
      return view;
    }
    // RecyclerViews are never entered, so a row carrying the same id is not returned, though a
    // RecyclerView can still match on its own id above.
    if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = bar(((ViewGroup) view).getChildAt(i), id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void clickBar(Activity activity, int id) {
    bar(activity.getWindow().getDecorView(), id).performClick();
    settle();
  }

  /**
   * Scans every red_packets row and keeps, for that user, the one with the largest numeric id;
   * null when the user has none.
   */
  private static JsonObject newestPacketOf(String userid) {
    JsonObject newest = null;
    for (JsonElement row : server().table("red_packets")) {
      JsonObject p = row.getAsJsonObject();
      if (p.get("userid").getAsString().equals(userid) && (newest == null || p.get("id").getAsInt() > newest.get("id").getAsInt())) {
        newest = p;
      }
    }
    return newest;
  }

  /** My tickets -> send red packet -> choose tickets: the screen that lists the usable ones. */
  private static SelectTicketActivity selectTickets() {
    MyTicketActivity mine = open(MyTicketActivity.class);
    clickBar(mine, R.id.tv_redPacket);
    Intent select = nextStarted();
    // The started intent is checked to target the select screen and then used to open it, so its
    // extras reach that screen.
    assertEquals(SelectTicketActivity.class.getName(), select.getComponent().getClassName());
    return open(SelectTicketActivity.class, select);
  }

  /** The first usable ticket as a one-ticket red packet for a friend: the friend picker. */
  private static SelectMkActivity pickFriendFor(String title) {
    SelectTicketActivity select = selectTickets();
    // Ticks only the first usable row, so the packet holds a single ticket.
    list(select).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_select).performClick();
    clickBar(select, R.id.tv_redPacket);
    SendRedBagActivity bag = open(SendRedBagActivity.class, nextStarted());
    // The count typed here matches the one ticked row; in the WeChat test a count of 2 becomes the
    // packet's number.
    type(bag, R.id.et_account, "1");
    type(bag, R.id.et_des, title);
    // The friend route is picked before sending; the WeChat test picks ll_send_wechat instead and
    // gets a share link.
    click(bag, R.id.ll_send_mk);
    click(bag, R.id.tv_send);
    Intent friends = nextStarted();
    assertEquals(SelectMkActivity.class.getName(), friends.getComponent().getClassName());
    return open(SelectMkActivity.class, friends);
  }

  @Test
  public void aTicketIsSharedToWechatAndQqAsAnImage() {
    signIn("13800000002");
    // Storage permission is granted up front, so the share does not stop at the permission prompt
    // that the next test walks through.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // The seed row may have no share_count, which then counts as zero, so the two shares below
    // must reach before + 1 and before + 2.
    int before = server().find("ticket19s", "kid", "T62101").has("share_count")
        ? server().find("ticket19s", "kid", "T62101").get("share_count").getAsInt() : 0;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class);
    intent.putExtra("Id", "T62101");
    TicketDetailActivity detail = open(TicketDetailActivity.class, intent);
    click(detail, R.id.bar_tv_menu);
    Intent share = nextStarted();
    assertEquals(TicketShareActivity.class.getName(), share.getComponent().getClassName());

    TicketShareActivity screen = open(TicketShareActivity.class, share);
    assertEquals("编码：201", Screens.text(screen, R.id.tv_code));
    click(screen, R.id.ll_share_wxfriends);
    assertTrue(((SendMessageToWX.Req) WXAPIFactory.getLastSentRequest()).message.mediaObject instanceof WXImageObject);
    // The share count is read after the WeChat entry screen is followed, the point at which the
    // server row must already be incremented.
    follow(WXEntryActivity.class);
    assertEquals(before + 1, server().find("ticket19s", "kid", "T62101").get("share_count").getAsInt());
    click(screen, R.id.ll_share_qq);
    assertEquals(5, Tencent.getLastShareParams().getInt("req_type"));
    assertEquals("分享成功", Screens.toast());
    assertEquals(before + 2, server().find("ticket19s", "kid", "T62101").get("share_count").getAsInt());
  }

  /** QQ is handed the ticket image that the storage prompt's grant saved. */
  @Test
  public void qqGetsTheTicketImageSavedAfterTheStoragePrompt() {
    signIn("13800000002");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class);
    intent.putExtra("Id", "T62101");
    click(open(TicketDetailActivity.class, intent), R.id.bar_tv_menu);
    TicketShareActivity screen = open(TicketShareActivity.class, nextStarted());
    // Counted before the click, so the assertion proves exactly one QQ share happens and only
    // after the grant.
    int shares = Tencent.getSharedRequests().size();
    click(screen, R.id.ll_share_qq);
    // the system prompt: the user allows it
    ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
    String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    Intent answer = new Intent();
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked);
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED});
    shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, answer);
    settle();
    assertEquals(shares + 1, Tencent.getSharedRequests().size());
    String picture = Tencent.getLastShareParams().getString("imageLocalUrl");
    // The path is the failure message, so a missing or empty image file shows which file was
    // handed to QQ.
    assertTrue(picture, picture != null && new File(picture).length() > 0);
  }

  @Test
  public void allChosenTicketsGoToWechatAsARedPacket() {
    signIn("13800000004");
    SelectTicketActivity select = selectTickets();
    int usable = list(select).getAdapter().getItemCount();
    // At least two usable tickets are needed, so select-all packs more than the single ticket a
    // friend packet uses.
    assertTrue(usable >= 2);
    clickBar(select, R.id.ll_AllSelect);
    clickBar(select, R.id.tv_redPacket);
    Intent send = nextStarted();
    assertEquals(SendRedBagActivity.class.getName(), send.getComponent().getClassName());

    SendRedBagActivity bag = open(SendRedBagActivity.class, send);
    type(bag, R.id.et_account, "2");
    type(bag, R.id.et_des, "一起去爬茶山");
    click(bag, R.id.ll_send_wechat);
    click(bag, R.id.tv_send);
    JsonObject packet = newestPacketOf("10004");
    assertEquals("一起去爬茶山", packet.get("title").getAsString());
    assertEquals(2, packet.get("number").getAsInt());
    // The packet's ticket_ids must be as many as the ids the select screen passed on in the
    // seceletId extra.
    assertEquals(send.getStringArrayListExtra("seceletId").size(), packet.getAsJsonArray("ticket_ids").size());
    WXWebpageObject page = (WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.getLastSentRequest()).message.mediaObject;
    // The WeChat link must end with this packet's id, so the link opens the packet just stored.
    assertTrue(page.webpageUrl, page.webpageUrl.endsWith("/share/redpacket?id=" + packet.get("id").getAsString()));
    assertTrue(follow(WXEntryActivity.class).isFinishing());
  }

  @Test
  public void aFriendOpensTheRedPacketAndGetsTheTicket() {
    signIn("13800000002");
    SelectMkActivity mk = pickFriendFor("送你一张徒步票");
    // The ticket chosen in pickFriendFor comes back as the first id in the friend picker's
    // seceletId extra.
    String ticketId = mk.getIntent().getStringArrayListExtra("seceletId").get(0);
    ((RecyclerView) mk.findViewById(R.id.rlv)).findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    // Sends to the friend tapped in the first row; the packet stored must name 10001, the account
    // signed in next, and the ticket's status becomes 3 while unclaimed.
    click(mk, R.id.bar_tv_menu);
    JsonObject packet = newestPacketOf("10002");
    assertEquals("10001", packet.get("to_userid").getAsString());
    assertEquals("送你一张徒步票", packet.get("title").getAsString());
    assertEquals(3, server().find("ticket19s", "id", ticketId).get("status").getAsInt());

    // Switches to the receiver; with redType 0, the first row of the records list must be the
    // packet just sent.
    signIn("13800000001");
    Intent received = new Intent(RuntimeEnvironment.getApplication(), ReceiveRedPacketActivity.class);
    received.putExtra("redType", 0);
    ReceiveRedPacketActivity records = open(ReceiveRedPacketActivity.class, received);
    list(records).findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    Intent detail = nextStarted();
    assertEquals(TkDetailActivity.class.getName(), detail.getComponent().getClassName());
    // The detail screen receives the packet id as bagId.
    assertEquals(packet.get("id").getAsString(), detail.getStringExtra("bagId"));

    TkDetailActivity open = open(TkDetailActivity.class, detail);
    assertEquals("送你一张徒步票", Screens.text(open, R.id.tv_normal));
    click(open, R.id.tv_lin);
    assertEquals("领取成功！", Screens.toast());
    JsonObject ticket = server().find("ticket19s", "id", ticketId);
    // Claiming moves the ticket to the receiver and sets status 0; the counter then reads one of
    // one packet and one of one ticket.
    assertEquals("10001", ticket.get("userid").getAsString());
    assertEquals(0, ticket.get("status").getAsInt());
    assertEquals("领取1/1个,共1/1张", Screens.text(open, R.id.tv_ling_num));
  }

  @Test
  public void afterARefreshTheFriendNoLongerChosenGetsNoPacket() {
    signIn("13800000002");
    SelectMkActivity mk = pickFriendFor("刷新前选的好友");
    ((RecyclerView) mk.findViewById(R.id.rlv)).findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    ((SmartRefreshLayout) mk.findViewById(R.id.slr)).autoRefresh();
    settle();
    click(mk, R.id.bar_tv_menu);
    assertEquals("请选择用户", Screens.toast());
    assertFalse(mk.isFinishing());
  }
}
