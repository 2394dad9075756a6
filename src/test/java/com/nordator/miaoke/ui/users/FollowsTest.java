/*
 * Tests follow relations against the fake server's follows and users tables. It covers the fans
 * list, the follows list, unfollowing and following back, searching fans or all users, and the
 * recommended-user screens. Expected lists are computed from the server tables through fansOf,
 * nicknames and follows rather than written out. Screen rows are matched by the text of their
 * username view. Two tests add follow rows and remove them in a finally block, so a failed
 * assertion still leaves the table as it was for later reads.
 */
package com.nordator.miaoke.ui.users;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Fans, follows, user search and recommended users. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

  /**
   * Signs in, opens Mine, taps the entry with that id and opens the activity the tap started. The
   * unchecked cast fails at the caller when the named type is wrong.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Activity> T fromMine(String mobile, int entry) {
    signIn(mobile);
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    // Drains the Intents queued before the tap. The empty loop relies on each nextStarted call
    // taking one Intent.
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, entry);
    return (T) openStarted(nextStarted());
  }

  /**
   * Loads the activity class named in the Intent's component and opens it with that Intent, so
   * extras reach it. A missing class becomes an AssertionError.
   */
  private static Activity openStarted(Intent started) {
    try {
      return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Takes a root and an id because these screens use different list ids. It lays the list out at
   * 1080 by 20000 pixels so the rows exist as children.
   */
  private static RecyclerView list(View root, int id) {
    RecyclerView list = root.findViewById(id);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list;
  }

  /** The names shown in the list's rows. */
  private static List<String> names(View root, int id) {
    RecyclerView list = list(root, id);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      // Rows with no username view are skipped.
      TextView name = list.getChildAt(i).findViewById(R.id.tv_username);
      if (name != null) {
        out.add(name.getText().toString());
      }
    }
    return out;
  }

  /**
   * The first row whose username view shows exactly that name. On a miss, the error lists all
   * shown names.
   */
  private static View rowNamed(View root, int id, String name) {
    RecyclerView list = list(root, id);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView shown = list.getChildAt(i).findViewById(R.id.tv_username);
      if (shown != null && shown.getText().toString().equals(name)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError(name + " not in " + names(root, id));
  }

  /**
   * Taps the sure button in the latest popup window, so it must come right after the tap that
   * opened the confirmation.
   */
  private static void confirm() {
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.tv_sure).performClick();
    settle();
  }

  /**
   * True when any follows row has userid following followed.
   */
  private static boolean follows(String userid, String followed) {
    for (JsonElement row : server().table("follows")) {
      JsonObject f = row.getAsJsonObject();
      if (f.get("userid").getAsString().equals(userid) && f.get("followed_userid").getAsString().equals(followed)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Maps userids to nicknames in the given order through the users table.
   */
  private static List<String> nicknames(List<String> userids) {
    List<String> out = new ArrayList<>();
    for (String userid : userids) {
      out.add(server().find("users", "userid", userid).get("nickname").getAsString());
    }
    return out;
  }

  /**
   * Userids of the rows whose followed_userid is that user, in table order. Duplicate rows stay
   * duplicated.
   */
  private static List<String> fansOf(String userid) {
    List<String> out = new ArrayList<>();
    for (JsonElement row : server().table("follows")) {
      if (row.getAsJsonObject().get("followed_userid").getAsString().equals(userid)) {
        out.add(row.getAsJsonObject().get("userid").getAsString());
      }
    }
    return out;
  }

  @Test
  public void myFansAreListed() {
    MyFansActivity fans = fromMine("13800000001", R.id.tv_fans_count);
    List<String> shown = names(fans.getWindow().getDecorView(), R.id.recyclerView);
    // Compares sizes as well as containment, since containsAll alone would pass with extra rows
    // and the screen order may differ from the table order.
    assertEquals(nicknames(fansOf("10001")).size(), shown.size());
    assertTrue(shown.containsAll(nicknames(fansOf("10001"))));
  }

  @Test
  public void unfollowingFromMyFollowsRemovesTheRowAndFollowingBackFromSearch() {
    MyIdolActivity idols = fromMine("13800000002", R.id.tv_idol_count);
    View page = idols.getWindow().getDecorView();
    assertTrue(follows("10002", "10001"));
    // The fan count before lets the test prove that unfollowing removed exactly one row and
    // following back restored it.
    int fansBefore = fansOf("10001").size();
    rowNamed(page, R.id.rv_list, "青山").findViewById(R.id.tv_attention_opera).performClick();
    settle();
    // The unfollow tap only opens a confirmation. Nothing changes on the server until confirm taps
    // sure.
    confirm();
    assertEquals("取消关注成功", toast());
    assertTrue(!follows("10002", "10001"));
    assertEquals(fansBefore - 1, fansOf("10001").size());
    assertTrue(!names(page, R.id.rv_list).contains("青山"));

    // Follow back: from the search screen reached through the add-friends toolbar icon.
    AddFriendsActivity add = open(AddFriendsActivity.class);
    click(add, R.id.bar_iv_image);
    SearchUserActivity search = (SearchUserActivity) openStarted(nextStarted());
    type(search, R.id.bar_et_input, "青山");
    click(search, R.id.bar_tv_menu);
    View row = rowNamed(search.getWindow().getDecorView(), R.id.recyclerView, "青山");
    // After the unfollow, the search row's button must offer to follow again.
    assertEquals("关注", ((TextView) row.findViewById(R.id.tv_attention_opera)).getText().toString());
    row.findViewById(R.id.tv_attention_opera).performClick();
    settle();
    assertEquals("关注成功", toast());
    assertTrue(follows("10002", "10001"));
    assertEquals(fansBefore, fansOf("10001").size());
  }

  @Test
  public void theShopsTabListsOnlyFollowedShops() {
    signIn("13800000003");
    // Seeds 10003 following 10004 so the shops tab has one followed shop. The finally block
    // removes the row even when an assertion fails.
    JsonObject follow = new JsonObject();
    follow.addProperty("id", 9301);
    follow.addProperty("userid", "10003");
    follow.addProperty("followed_userid", "10004");
    follow.addProperty("create_time", "2026-12-01T08:00:00Z");
    server().table("follows").add(follow);
    try {
      MyIdolActivity idols = fromMine("13800000003", R.id.tv_idol_count);
      android.support.v4.view.ViewPager pager = idols.findViewById(R.id.vp_order);
      pager.setCurrentItem(1);
      settle();
      // Reads the page-1 fragment's view from the pager's adapter. When that fragment has no view,
      // names are read from the whole window instead.
      View shops = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
      List<String> shown = names(shops != null ? shops : idols.getWindow().getDecorView(), R.id.rv_list);
      assertTrue(shown.toString(), shown.contains("龙井茶园"));
      assertTrue(shown.toString(), !shown.contains("青山"));
    } finally {
      server().table("follows").remove(follow);
    }
  }

  @Test
  public void searchingMyFansByKeyword() {
    MyFansActivity fans = fromMine("13800000001", R.id.tv_fans_count);
    click(fans, R.id.bar_iv_image);
    Intent started = nextStarted();
    // The search opened from the fans screen must carry WHO set to 1.
    assertEquals(1, started.getIntExtra("WHO", 0));
    SearchIdolAndFansActivity search = (SearchIdolAndFansActivity) openStarted(started);
    type(search, R.id.bar_et_input, "山");
    click(search, R.id.bar_tv_menu);
    List<String> expected = new ArrayList<>();
    // The expected list is the fans' nicknames containing the keyword, in table order. The list
    // equality below therefore also checks order.
    for (String name : nicknames(fansOf("10001"))) {
      if (name.contains("山")) {
        expected.add(name);
      }
    }
    assertEquals(expected, names(search.getWindow().getDecorView(), R.id.recyclerView));
  }

  @Test
  public void searchingAllUsersPagesThroughTheMatches() {
    // Thirteen users share a nickname prefix, three more than the ten the first page must show.
    // %04d pads i to four digits, so each mobile is distinct.
    for (int i = 0; i < 13; i++) {
      JsonObject user = new JsonObject();
      user.addProperty("id", 9400 + i);
      user.addProperty("userid", String.valueOf(19400 + i));
      user.addProperty("mobile", "1390094" + String.format("%04d", i));
      user.addProperty("nickname", "竹林友" + i);
      user.addProperty("cer_type", 0);
      user.addProperty("avatar", "");
      server().table("users").add(user);
    }
    signIn("13800000001");
    SearchUserActivity search = open(SearchUserActivity.class);
    type(search, R.id.bar_et_input, "竹林友");
    click(search, R.id.bar_tv_menu);
    settle();
    View root = search.getWindow().getDecorView();
    List<String> first = names(root, R.id.recyclerView);
    // The failure message includes the toast and the adapter's item count, to show whether the
    // search failed or only paged short.
    assertEquals(toast() + " " + ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount(), 10, first.size());
    // scrolling to the end asks for the next page
    settle();
    List<String> all = names(root, R.id.recyclerView);
    assertEquals(13, all.size());
    assertTrue(all.contains("竹林友12"));
  }

  @Test
  public void recommendedUsersAreTheOnesNotYetFollowed() {
    signIn("13800000001");
    AddFriendsActivity add = open(AddFriendsActivity.class);
    List<String> shown = names(add.getWindow().getDecorView(), R.id.rv_list);
    // 10001 named the shop 茶园王老板 with a remark
    assertTrue(shown.toString(), shown.contains("茶园王老板"));
    // None of these three names may be offered.
    assertTrue(shown.toString(), !shown.contains("绿水") && !shown.contains("青山") && !shown.contains("客服小喵"));
  }

  @Test
  public void followAllFollowsEveryRecommendedUser() {
    signIn("13800000005");
    RecommendFriendsActivity friends = open(RecommendFriendsActivity.class);
    List<String> shown = names(friends.getWindow().getDecorView(), R.id.recyclerView);
    // At least three shown users make the follow-all check meaningful.
    assertTrue(shown.size() >= 3);
    // Every user whose nickname was shown must then be followed by 10005.
    click(friends, R.id.tv_all);
    try {
      for (JsonElement row : server().table("users")) {
        JsonObject user = row.getAsJsonObject();
        if (shown.contains(user.get("nickname").getAsString())) {
          assertTrue(user.get("nickname").getAsString(), follows("10005", user.get("userid").getAsString()));
        }
      }
      // The close button must finish the screen.
      click(friends, R.id.img_colse);
      assertTrue(friends.isFinishing());
    } finally {
      // Rows are collected before removal so the table is not changed while it is being iterated.
      List<JsonElement> mine = new ArrayList<>();
      for (JsonElement row : server().table("follows")) {
        if (row.getAsJsonObject().get("userid").getAsString().equals("10005")) {
          mine.add(row);
        }
      }
      for (JsonElement row : mine) {
        server().table("follows").remove(row);
      }
    }
  }
}
