/*
 * Drives the signed-in user's own dynamics list and a user home under Robolectric, against an
 * in-process server whose JSON tables the tests both seed and inspect. Each test signs in, clicks
 * from MainActivity to the screen under test, and drains the intents the main screen started by
 * itself. It then lays out the RecyclerView at a fixed 1080 by 20000 size so its rows exist as
 * children it can search by text. Posts are added to the discovers table before the screen opens,
 * so the first load includes them. Results are checked on server rows, toasts, started intents and
 * the requests recorded by the WeChat and QQ share libraries.
 */
package com.nordator.miaoke.ui.users;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.videodynamic.widgets.VideoUI;
import com.nordator.miaoke.wxapi.WXEntryActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** My own dynamics (Mine -> 动态 count): list, like, open, share, delete; and inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicsTest {

  /**
   * Opens the dynamics list the way a user does: the Mine tab, then the dynamics count. The Mine
   * click can start intents of its own, so the queue is emptied first. Without that, the
   * nextStarted() after the count click would return one of those intents instead of the
   * MyDynamicActivity intent checked below.
   */
  private static MyDynamicActivity mine(String mobile) {
    signIn(mobile);
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, R.id.tv_status_count);
    Intent started = nextStarted();
    assertEquals(MyDynamicActivity.class.getName(), started.getComponent().getClassName());
    return open(MyDynamicActivity.class, started);
  }

  /**
   * Measures and lays out the list at exactly 1080 by 20000 pixels, so the RecyclerView binds
   * every row that fits in that height. Only those rows are children, so the helpers below see
   * nothing past 20000 pixels. Each helper calls this again, so a list changed by an earlier
   * action is read after a fresh layout.
   */
  private static RecyclerView list(MyDynamicActivity activity) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list;
  }

  /**
   * Collects the content text of every laid-out row in child order. Children without a
   * tv_discover_content view add nothing, so a list with no posts yields [].
   */
  private static List<String> shown(MyDynamicActivity activity) {
    RecyclerView list = list(activity);
    List<String> seen = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView view = list.getChildAt(i).findViewById(R.id.tv_discover_content);
      if (view != null) {
        seen.add(view.getText().toString());
      }
    }
    return seen;
  }

  /**
   * Returns the first child whose content text equals the given text exactly. With no match it
   * fails, and the message lists the texts that were shown instead.
   */
  private static View row(MyDynamicActivity activity, String text) {
    RecyclerView list = list(activity);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView view = list.getChildAt(i).findViewById(R.id.tv_discover_content);
      if (view != null && view.getText().toString().equals(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError(text + " not in " + shown(activity));
  }

  /** A post of this user's own, added to the server's state. */
  private static JsonObject post(String userid, String text) {
    // The new id is one past the largest existing id: with ids 1, 2 and 5 the new post gets 6, and
    // with an empty table it gets 1. Ids are read as ints, so every existing row must carry a
    // numeric id.
    int max = 0;
    for (JsonElement e : server().table("discovers")) {
      max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
    }
    JsonObject row = new JsonObject();
    row.addProperty("id", max + 1);
    row.addProperty("userid", userid);
    row.addProperty("type", 1);
    row.addProperty("wmsg", text);
    row.addProperty("content", "");
    row.add("media", new JsonArray());
    row.addProperty("state", 0);
    row.addProperty("share_count", 0);
    row.addProperty("create_time", "2026-12-12T09:00:00Z");
    // The returned object is the one added to the table. This is what lets a test read later
    // server-side changes through it, as the QQ share test does with share_count.
    server().table("discovers").add(row);
    return row;
  }

  /**
   * True when some praise row links this post's id to the user. Both ids are compared as strings,
   * so a numeric 6 and a text "6" match.
   */
  private static boolean praised(JsonObject post, String userid) {
    for (JsonElement e : server().table("discover_praises")) {
      JsonObject p = e.getAsJsonObject();
      if (p.get("discover_id").getAsString().equals(post.get("id").getAsString())
          && p.get("userid").getAsString().equals(userid)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Taps the option whose item string equals the label in the most recently shown popup. The
   * position doubles as the item id in performItemClick, and settle() runs the resulting work
   * before this returns. If the popup holds no AdapterView, find returns null and this throws a
   * NullPointerException rather than the "no" AssertionError.
   */
  private static void choose(String label) {
    View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    AdapterView<?> options = find(content);
    for (int i = 0; i < options.getAdapter().getCount(); i++) {
      if (String.valueOf(options.getAdapter().getItem(i)).equals(label)) {
        options.performItemClick(null, i, i);
        settle();
        return;
      }
    }
    throw new AssertionError("no " + label);
  }

  /**
   * Depth-first search: returns the view itself if it is an AdapterView, else the first one found
   * among its descendants in child order, else null.
   */
  private static AdapterView<?> find(View view) {
    if (view instanceof AdapterView) {
      return (AdapterView<?>) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        AdapterView<?> found = find(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void myDynamicsListOnlyMineAndALikeCounts() {
    // The post is seeded before sign-in so the list's first load includes it. The list must hold
    // exactly this one entry, so any other post of this user showing up fails the test.
    JsonObject post = post("10004", "我的第一条动态·点赞");
    MyDynamicActivity screen = mine("13800000004");
    assertEquals("[我的第一条动态·点赞]", shown(screen).toString());

    // One tap on the praise icon must both write a praise row for user 10004 and show the success
    // toast.
    row(screen, "我的第一条动态·点赞").findViewById(R.id.iv_praise).performClick();
    settle();
    assertTrue(praised(post, "10004"));
    assertEquals("点赞成功", toast());
  }

  @Test
  public void deletingMyDynamicRemovesItEverywhere() {
    JsonObject post = post("10005", "要删除的动态");
    MyDynamicActivity screen = mine("13800000005");
    // On the user's own post the report/delete icon opens a popup list. After the delete option is
    // chosen, the row must be gone from the server table and from a fresh layout of the list.
    row(screen, "要删除的动态").findViewById(R.id.iv_report_delete).performClick();
    settle();
    choose("删除");
    assertEquals("删除成功", toast());
    assertNull(server().find("discovers", "id", post.get("id").getAsString()));
    assertTrue(!shown(screen).contains("要删除的动态"));
  }

  @Test
  public void aDynamicOpensItsDetailAndSharesToWechat() {
    JsonObject post = post("10003", "分享一下这条动态");
    MyDynamicActivity screen = mine("13800000003");
    // Tapping the text opens the detail screen for a result, so the intent is read from the
    // for-result queue rather than through nextStarted().
    row(screen, "分享一下这条动态").findViewById(R.id.tv_discover_content).performClick();
    settle();
    Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(HotDynamicDetailActivity.class.getName(), detail.getComponent().getClassName());

    // The WeChat API keeps every sent request. Counting before and after proves the share sends
    // exactly one, and that request's webpage URL must contain the post id.
    int sent = WXAPIFactory.getSentRequests().size();
    row(screen, "分享一下这条动态").findViewById(R.id.iv_share).performClick();
    settle();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.ll_share_wxfriends).performClick();
    settle();
    assertEquals(sent + 1, WXAPIFactory.getSentRequests().size());
    SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastSentRequest();
    assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains(post.get("id").getAsString()));
    assertTrue(follow(WXEntryActivity.class).isFinishing());
  }

  @Test
  public void onAFansHomeADynamicIsLikedUnlikedAndReported() {
    // Reaches another user's home through the fans list. Every row whose username matches is
    // clicked, then settle() runs before the started home is opened; the post with id 2 must be
    // shown on that home.
    signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, R.id.tv_fans_count);
    MyFansActivity fans = open(MyFansActivity.class, nextStarted());
    RecyclerView fanList = fans.findViewById(R.id.recyclerView);
    fanList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    fanList.layout(0, 0, 1080, 20000);
    for (int i = 0; i < fanList.getChildCount(); i++) {
      TextView name = fanList.getChildAt(i).findViewById(R.id.tv_username);
      if (name != null && name.getText().toString().equals("山茶")) {
        fanList.getChildAt(i).performClick();
      }
    }
    settle();
    UserHomeActivity home = open(UserHomeActivity.class, nextStarted());
    JsonObject post = server().find("discovers", "id", "2");
    String text = post.get("wmsg").getAsString();
    // Liking is a toggle, so the test records the starting state. One tap must flip it and a
    // second must restore it, whatever the seed data holds.
    boolean before = praised(post, "10001");

    homeRow(home, text).findViewById(R.id.iv_praise).performClick();
    settle();
    assertEquals(!before, praised(post, "10001"));
    homeRow(home, text).findViewById(R.id.iv_praise).performClick();
    settle();
    assertEquals(before, praised(post, "10001"));

    // On someone else's post the popup offers a report option. Choosing it must start
    // ReportActivity with the post id passed as the key-value extra "id=2".
    homeRow(home, text).findViewById(R.id.iv_report_delete).performClick();
    settle();
    choose("举报");
    Intent report = nextStarted();
    assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
    assertEquals("id=2", report.getStringExtra("SOURCE_ID_KV"));
  }

  /**
   * The same lookup as row(), but on a UserHomeActivity, with its own layout pass at 1080 by 20000
   * and a shorter failure message.
   */
  private static View homeRow(UserHomeActivity home, String text) {
    RecyclerView list = home.findViewById(R.id.recyclerView);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView view = list.getChildAt(i).findViewById(R.id.tv_discover_content);
      if (view != null && view.getText().toString().equals(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError(text + " not on the home");
  }

  @Test
  public void invitingFriendsSharesMyInvitationLink() {
    // Invitations start from the add button on the attention tab. The WeChat invite must go to a
    // chat session, and the WeChat and QQ shares must both carry the same invitation URL, which
    // ends with this user's id.
    signIn("13800000002");
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_attention);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, R.id.iv_add_attention);
    Intent started = nextStarted();
    assertEquals(AddFriendsActivity.class.getName(), started.getComponent().getClassName());
    AddFriendsActivity add = open(AddFriendsActivity.class, started);
    String link = "https://m.sharehost.example/share/invitation?id=10002";

    click(add, R.id.ll_invite_weichat);
    SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastSentRequest();
    assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    assertTrue(follow(WXEntryActivity.class).isFinishing());

    click(add, R.id.ll_invite_qq);
    assertEquals(link, Tencent.getLastShareParams().getString("targetUrl"));
  }

  @Test
  public void aDynamicOnMyHomeSharedToQqIsCounted() throws InterruptedException {
    // share_count starts at 0 in post(). After one QQ share the server is expected to have raised
    // it to 1 on the same row object.
    JsonObject post = post("10002", "分享到QQ的动态");
    signIn("13800000002");
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, R.id.v_user_home_go);
    UserHomeActivity home = open(UserHomeActivity.class, nextStarted());
    Thread.sleep(1100); // the app reports at most one share a second
    homeRow(home, "分享到QQ的动态").findViewById(R.id.iv_share).performClick();
    settle();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.ll_share_qq).performClick();
    settle();
    // The QQ target URL must end with this post's id, for example id=7 for a post seeded with id
    // 7.
    assertTrue(Tencent.getLastShareParams().getString("targetUrl").endsWith("id=" + post.get("id").getAsString()));
    assertEquals(1, post.get("share_count").getAsInt());
  }

  @Test
  public void onWifiTheFirstVideoOfMyDynamicsPlaysWhenTheListStops() {
    // Attaches a video and a cover to the seeded post so its row shows a player. The test reads
    // child 0, so this post must be the first row.
    JsonObject post = post("10001", "我拍的茶园视频");
    JsonObject video = new JsonObject();
    video.addProperty("url", "files/seed/tea-garden.mp4");
    video.addProperty("duration", 7500);
    video.addProperty("width", 640);
    video.addProperty("height", 360);
    post.add("video", video);
    JsonObject cover = new JsonObject();
    cover.addProperty("url", "files/seed/66bb6a-640x480.png");
    post.add("cover", cover);
    // Fakes a connected Wi-Fi network and saves the previous network info. The finally block
    // restores that info and releases all players, so later tests start neither on Wi-Fi nor with
    // a live player.
    ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo before = network.getActiveNetworkInfo();
    shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    try {
      MyDynamicActivity screen = mine("13800000001");
      RecyclerView list = screen.findViewById(R.id.recyclerView);
      VideoUI player = list.getChildAt(0).findViewById(R.id.videoplayer);
      // State 0 is asserted before any touch, so a playing state afterwards can only come from the
      // drag.
      assertEquals(0, player.getCurrentState());

      // the user drags the list down at its top and lets go
      long t = SystemClock.uptimeMillis();
      // The finger goes down at y=150, moves to y=250 within 100 ms, then holds still until 2000
      // ms before lifting. The last movement therefore has no speed and the release leaves nothing
      // to fling, so the list comes to rest. That is when the first video must start and become
      // the manager's current player.
      list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
      list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 250, 0));
      list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 100, 250, 0));
      list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 100, 250, 0));
      settle();
      assertEquals(VideoUI.CURRENT_STATE_PLAYING, player.getCurrentState());
      assertTrue(GSYVideoManager.instance().getCurrentPlayer() == player);
    } finally {
      GSYVideoManager.releaseAllVideos();
      shadowOf(network).setActiveNetworkInfo(before);
    }
  }
}
