/*
 * Robolectric tests for the friend side of the energy game and the prop shop, run as user 10001,
 * who is signed in before each test. Most tests reach a screen from the forest tab or the friends'
 * ranking, act on it, and then compare the fake server's tables with what the screen shows.
 * Several tests add rows to the shared users, follows or energy_balls tables, or change a user's
 * energy, and undo that in a finally block so later tests see the seed. Popups are read through
 * Robolectric's latest popup window, so each check must follow the tap that showed the popup.
 */
package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.follow;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.forest;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.tap;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.widgets.waterview.WaterEnergy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The energy game around friends: their forest, the prop shop, exchange orders. */
@RunWith(RobolectricTestRunner.class)
public class ForestTest {

  /**
   * Also called directly by a test after it edits this user's energy, so that the stored user
   * comes from a sign-in made after the change.
   */
  @Before
  public void signIn() {
    JsonObject user = Screens.signIn("13800000001");
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
  }

  /**
   * Reads the energy field straight from the server's users row. It throws if the row or the field
   * is absent.
   */
  private static long energy(String userid) {
    return server().find("users", "userid", userid).get("energy").getAsLong();
  }

  /** The energy drop of this ball in the friend's forest. */
  private static WaterEnergy drop(HisForestActivity forest, long ballId) {
    // Only the water view's direct children are checked, each matched by the ball id in its bean.
    // Returns null when that ball is not shown, which the caller asserts against.
    ViewGroup water = forest.findViewById(R.id.wv_water);
    for (int i = 0; i < water.getChildCount(); i++) {
      View child = water.getChildAt(i);
      if (child instanceof WaterEnergy && ((WaterEnergy) child).getEnergyBean().getId() == ballId) {
        return (WaterEnergy) child;
      }
    }
    return null;
  }

  /** The prop shop, from the bag of the energy-forest tab. */
  private static NewGoodsDuiActivity shop() {
    // The bag icon opens a popup, and its exchange item starts the shop.
    forest().findViewById(R.id.img_bag).performClick();
    settle();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.tv_dui).performClick();
    settle();
    return follow(NewGoodsDuiActivity.class);
  }

  @Test
  public void energyCollectedInAFriendsForestMovesOncePerBall() {
    ForestFankActivity ranking = tap(forest(), R.id.img_icon_rank, ForestFankActivity.class);
    row(ranking, "山茶").performClick();
    settle();
    HisForestActivity forest = follow(HisForestActivity.class);
    // The ball row is kept as the server's own object, so its remain field shows the server's
    // change after the tap.
    JsonObject ball = server().find("energy_balls", "id", "9");
    long mine = energy("10001");
    WaterEnergy drop = drop(forest, 9);
    assertNotNull("ball 9 not shown", drop);
    drop.performClick();
    settle();
    // Collecting ball 9 adds 6g to my energy and leaves 24 in the ball.
    assertEquals(mine + 6, energy("10001"));
    assertEquals(24, ball.get("remain").getAsInt());
    // A second tap on the same drop must change neither number, so a ball can be collected only
    // once.
    drop.performClick();
    settle();
    assertEquals(mine + 6, energy("10001"));
    assertEquals(24, ball.get("remain").getAsInt());
  }

  @Test
  public void aFriendsBallRipeWithinAMinuteCountsDownOnTheRanking() {
    // own rows: 10001 follows 10004, whose only ball ripens in 50 seconds
    JsonObject follow = new JsonObject();
    follow.addProperty("id", 9901);
    follow.addProperty("userid", "10001");
    follow.addProperty("followed_userid", "10004");
    follow.addProperty("create_time", "2026-12-16T08:00:00Z");
    // Both times use the server's text format in local time. The start lies 50 s ahead, so the
    // ball is not ripe yet but ripens within the minute.
    java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
    long now = System.currentTimeMillis();
    JsonObject ball = new JsonObject();
    ball.addProperty("id", 9901);
    ball.addProperty("userid", "10004");
    ball.addProperty("name", "步行");
    ball.addProperty("energy", 7);
    ball.addProperty("remain", 7);
    ball.addProperty("start_time", format.format(new java.util.Date(now + 50_000)));
    ball.addProperty("end_time", format.format(new java.util.Date(now + 86_400_000)));
    // These rows exist only for this test and are removed in the finally block, even when an
    // assertion fails.
    server().table("follows").add(follow);
    server().table("energy_balls").add(ball);
    try {
      ForestFankActivity ranking = tap(forest(), R.id.img_icon_rank, ForestFankActivity.class);
      // 10004 is shown under the remark 10001 gave it in the seed
      android.widget.TextView time = row(ranking, "茶园王老板").findViewById(R.id.tv_time);
      assertEquals(View.VISIBLE, time.getVisibility());
      // The countdown shows seconds followed by an apostrophe. With 50 s of lead minus the loading
      // time, any two-digit value from 10 to 49 is accepted.
      assertTrue(time.getText().toString().matches("[1-4][0-9]'"));
    } finally {
      server().table("follows").remove(follow);
      server().table("energy_balls").remove(ball);
    }
  }

  @Test
  public void withLessEnergyThanEveryFriendIRankLast() {
    // 10001 follows 10002 (80g) and 10003 (300g)
    JsonObject me = server().find("users", "userid", "10001");
    // The old energy is kept so the finally block can restore the shared users row. 50g is below
    // both friends' energy.
    long was = me.get("energy").getAsLong();
    me.addProperty("energy", 50);
    try {
      signIn();
      ForestFankActivity ranking = Screens.open(ForestFankActivity.class);
      android.support.v7.widget.RecyclerView list = ranking.findViewById(R.id.recyclerView);
      com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter<?, ?> rows =
          (com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter<?, ?>) list.getAdapter();
      // Two friends plus my own entry make three items, and at index 2 mine is last.
      assertEquals(3, rows.getData().size());
      assertTrue(rows.getItem(2) instanceof UserEntity);
      // third place: the bronze medal in the header
      android.widget.ImageView medal = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_fank);
      assertEquals(R.mipmap.icon_ranked_three, shadowOf(medal.getDrawable()).getCreatedFromResId());
    } finally {
      me.addProperty("energy", was);
    }
  }

  @Test
  public void aRankingPageThatFailedComesWhenRetried() {
    // 10 more followed users: the ranking runs to a second page
    java.util.List<JsonObject> added = new java.util.ArrayList<>();
    for (int i = 1; i <= 10; i++) {
      // Each extra user is a copy of user 10003's row with a new id, userid 77001 to 77010, an
      // empty mobile and an energy from 1 to 10.
      JsonObject user = server().find("users", "userid", "10003").deepCopy();
      user.addProperty("id", 7700 + i);
      user.addProperty("userid", String.valueOf(77000 + i));
      user.addProperty("mobile", "");
      user.addProperty("energy", i);
      JsonObject follow = new JsonObject();
      follow.addProperty("id", 7700 + i);
      follow.addProperty("userid", "10001");
      follow.addProperty("followed_userid", String.valueOf(77000 + i));
      server().table("users").add(user);
      server().table("follows").add(follow);
      // Both kinds of row go into added, and the finally block tells them apart by the
      // followed_userid key.
      added.add(user);
      added.add(follow);
    }
    try {
      ForestFankActivity ranking = Screens.open(ForestFankActivity.class);
      android.support.v7.widget.RecyclerView list = ranking.findViewById(R.id.recyclerView);
      com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter<?, ?> rows =
          (com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter<?, ?>) list.getAdapter();
      // the second page finds no server, then the server is back
      String address = System.getProperty("miaoke.api.url");
      // Nothing listens on port 1 of the loopback address, so the page requested while this
      // property is set fails.
      System.setProperty("miaoke.api.url", "http://127.0.0.1:1/");
      Screens.signIn("13800000001");
      // Scrolling to the last item makes the list ask for its next page, which fails and shows the
      // retry text.
      list.scrollToPosition(rows.getItemCount() - 1);
      settle();
      // The address is restored before the retry, so the retried page reaches the server.
      System.setProperty("miaoke.api.url", address);
      Screens.signIn("13800000001");
      ((View) Screens.withText(list, "加载失败，请点我重试").getParent()).performClick();
      settle();
      // the 12 followed users and my own row
      assertEquals(13, rows.getData().size());
    } finally {
      for (JsonObject row : added) {
        // Each added row is removed from the table its key shows it came from.
        server().table(row.has("followed_userid") ? "follows" : "users").remove(row);
      }
    }
  }

  @Test
  public void theBagInAFriendsForestShowsWhenMyWaterCanExpires() throws Exception {
    // Takes the end time of the first prop, in table order, that belongs to user 10001 and has
    // flag 100010. The end == null check ignores any later match. If none matches, parse throws on
    // null.
    String end = null;
    for (com.google.gson.JsonElement e : server().table("energy_props")) {
      JsonObject prop = e.getAsJsonObject();
      if (end == null && prop.get("userid").getAsString().equals("10001") && prop.get("flag").getAsInt() == 100010) {
        end = prop.get("end_time").getAsString();
      }
    }
    // The pattern treats Z as a literal, so the stored time is read as local time and its date is
    // kept as written.
    String expires = new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.CHINA)
        .format(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.CHINA).parse(end));
    ForestFankActivity ranking = tap(forest(), R.id.img_icon_rank, ForestFankActivity.class);
    row(ranking, "山茶").performClick();
    settle();
    HisForestActivity forest = follow(HisForestActivity.class);
    forest.findViewById(R.id.img_bag).performClick();
    settle();
    View bag = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertTrue(shows(bag, "(有效期限:" + expires + ")"));
  }

  /**
   * Depth-first search that returns true at the first TextView whose text contains the string. The
   * loop condition also covers views that are not ViewGroups, so for them the loop runs zero
   * times.
   */
  private static boolean shows(View view, String text) {
    if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
      return true;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (shows(((ViewGroup) view).getChildAt(i), text)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void exchangingPropsSpendsEnergyAndShowsTheOrder() {
    // The baseline for the checks below: buying two props adds one order, two prop rows and a 50g
    // charge.
    int orders = server().table("energy_orders").size();
    int props = server().table("energy_props").size();
    long mine = energy("10001");
    NewGoodsDuiActivity shop = shop();
    row(shop, "杀虫剂").findViewById(R.id.tv_godui).performClick();
    settle();
    DaoJuDuiHuanActivity item = follow(DaoJuDuiHuanActivity.class);
    assertEquals("25g能量", text(item, R.id.tv_price));
    // a count changed after a first look: the confirmation shows the price of the count sent
    type(item, R.id.et_count, "1");
    click(item, R.id.tv_godui);
    // The first confirmation is cancelled, so nothing is spent. The second is for 2 props at 25g
    // each, which is 50g.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.tv_cancel).performClick();
    type(item, R.id.et_count, "2");
    click(item, R.id.tv_godui);
    View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertTrue(((android.widget.TextView) confirm.findViewById(R.id.tv_message)).getText().toString().contains("50g"));
    confirm.findViewById(R.id.tv_sure).performClick();
    settle();
    DuiDetailActivity detail = follow(DuiDetailActivity.class);
    assertEquals(mine - 50, energy("10001"));
    assertEquals(orders + 1, server().table("energy_orders").size());
    assertEquals(props + 2, server().table("energy_props").size());
    // The new order was appended at index orders, the table's size before the purchase.
    JsonObject order = server().table("energy_orders").get(orders).getAsJsonObject();
    assertEquals("杀虫剂", text(detail, R.id.tv_name));
    // The detail screen shows the energy spent as a negative number.
    assertEquals("-50", text(detail, R.id.tv_1));
    assertEquals(order.get("order_sn").getAsString(), text(detail, R.id.tv_3));
  }

  @Test
  public void theExchangeHistoryListsOwnOrdersAndOpensOne() {
    JsonObject order = new JsonObject();
    order.addProperty("id", server().table("energy_orders").size() + 100);
    order.addProperty("order_sn", "202612150800009901");
    order.addProperty("userid", "10001");
    order.addProperty("item_id", 2);
    order.addProperty("flag", 100000);
    order.addProperty("name", "铲子");
    order.addProperty("price", 15);
    order.addProperty("quantity", 3);
    // The amount is 15 times 3. The history row shows the quantity as x3 and the amount with a g.
    order.addProperty("amount", 45);
    order.addProperty("status", 200);
    order.addProperty("create_time", "2026-12-15T08:00:00Z");
    server().table("energy_orders").add(order);
    NewGoodsDuiActivity shop = shop();
    // The menu item in the shop's bar starts the exchange history.
    click(shop, R.id.bar_tv_menu);
    DaojuDuiHistoryActivity history = follow(DaojuDuiHistoryActivity.class);
    View row = row(history, "x3");
    assertEquals("45g", ((android.widget.TextView) row.findViewById(R.id.tv_price)).getText().toString());
    row.performClick();
    settle();
    DuiDetailActivity detail = follow(DuiDetailActivity.class);
    assertEquals("202612150800009901", text(detail, R.id.tv_3));
  }
}
