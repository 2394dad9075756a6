/*
 * Checks another user's home under Robolectric: its header and fan count, following and
 * unfollowing, opening a chat, blocking and unblocking from the menu, and a remark that replaces
 * the shown nickname. Homes are reached as a user would reach them, through the fans list or a
 * user search. Each result is checked against the in-process server's follows, blacklists and
 * remarks tables, counted or scanned at test time. After each action the list is laid out again,
 * so the views inside its rows show the new state.
 */
package com.nordator.miaoke.ui.users;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.db.ChatDatabase;
import com.nordator.miaoke.entities.ChatEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Another user's home: header, follow, chat, block and remark. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

  /**
   * Signs in, opens Mine, drains the intents the main screen started by itself, clicks the given
   * entry and opens the started activity. The type comes from the caller's variable, and a
   * different activity fails with a ClassCastException on assignment.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Activity> T fromMine(String mobile, int entry) {
    signIn(mobile);
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, entry);
    return (T) openStarted(nextStarted());
  }

  /**
   * Loads the activity class named in the intent's component; an unknown name becomes an
   * AssertionError.
   */
  private static Activity openStarted(Intent started) {
    try {
      return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Lays out recyclerView at 1080 by 20000. Tests call it again after an action, so rows are bound
   * afresh before their views are read.
   */
  private static RecyclerView list(Activity activity) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list;
  }

  /** The row showing that text in the view with that id. */
  private static View row(Activity activity, int id, String shown) {
    // The failure message lists every text seen in that view, in child order.
    RecyclerView list = list(activity);
    List<String> seen = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView view = list.getChildAt(i).findViewById(id);
      if (view != null) {
        seen.add(view.getText().toString());
        if (view.getText().toString().equals(shown)) {
          return list.getChildAt(i);
        }
      }
    }
    throw new AssertionError(shown + " not in " + seen);
  }

  /** Taps the entry with that label in the showing list popup. */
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
   * among its descendants, else null.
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

  private static View popup(int id) {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
  }

  /**
   * Counts the follow rows whose followed_userid is this user, giving the fan total as the server
   * holds it, or 0 when there are none.
   */
  private static int fans(String userid) {
    int n = 0;
    for (JsonElement row : server().table("follows")) {
      n += row.getAsJsonObject().get("followed_userid").getAsString().equals(userid) ? 1 : 0;
    }
    return n;
  }

  /** Mine -> my fans -> the fan's row. */
  private static UserHomeActivity fanHome(String mobile, String fanName) {
    // Opens this account's fans list, taps the row showing the fan's name, and lays out the
    // resulting home before returning it.
    MyFansActivity fansScreen = fromMine(mobile, R.id.tv_fans_count);
    row(fansScreen, R.id.tv_username, fanName).performClick();
    settle();
    UserHomeActivity home = (UserHomeActivity) openStarted(nextStarted());
    list(home);
    return home;
  }

  /**
   * True if some blacklist row records that userid blocked other. Direction matters: the reverse
   * pair does not count.
   */
  private static boolean blocked(String userid, String other) {
    for (JsonElement row : server().table("blacklists")) {
      JsonObject b = row.getAsJsonObject();
      if (b.get("userid").getAsString().equals(userid) && b.get("block_userid").getAsString().equals(other)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void aFansHomeShowsTheirProfileAndCounts() {
    UserHomeActivity home = fanHome("13800000001", "山茶");
    assertEquals("山茶", text(home, R.id.tv_nickname));
    // The fan count is shown with a trailing space, so the expected text is the server count
    // followed by one space.
    assertEquals(fans("10003") + " ", text(home, R.id.tv_fans_count));
    assertEquals(View.VISIBLE, home.findViewById(R.id.tv_chat).getVisibility());
    assertEquals("已关注", text(home, R.id.tv_concern));
  }

  @Test
  public void followingFromTheHomeChangesTheCountsAndChatOpens() {
    // Starts directly from AddFriendsActivity and searches by name, which reaches a user this
    // account does not yet follow, as the first label assertion requires.
    signIn("13800000004");
    AddFriendsActivity add = open(AddFriendsActivity.class);
    click(add, R.id.bar_iv_image);
    SearchUserActivity search = (SearchUserActivity) openStarted(nextStarted());
    type(search, R.id.bar_et_input, "山茶");
    click(search, R.id.bar_tv_menu);
    row(search, R.id.tv_username, "山茶").performClick();
    settle();
    UserHomeActivity home = (UserHomeActivity) openStarted(nextStarted());
    list(home);
    int before = fans("10003");
    assertEquals("关注", text(home, R.id.tv_concern));

    // Following takes effect on one tap, while unfollowing asks for confirmation in a popup first.
    // Each step must move the server's fan count by exactly one.
    click(home, R.id.tv_concern);
    assertEquals("已关注", text(home, R.id.tv_concern));
    assertEquals(before + 1, fans("10003"));

    click(home, R.id.tv_concern);
    popup(R.id.tv_sure).performClick();
    settle();
    assertEquals("关注", text(home, R.id.tv_concern));
    assertEquals(before, fans("10003"));

    // Chat must start ChatActivity with the viewed user, id 10003, as its CHAT_USER extra.
    click(home, R.id.tv_chat);
    Intent chat = nextStarted();
    assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    assertEquals("10003", ((UserEntity) chat.getSerializableExtra("CHAT_USER")).getUserid());
  }

  @Test
  public void blockingFromTheMenuAndUnblocking() {
    UserHomeActivity home = fanHome("13800000001", "山茶");
    // The top-bar image opens the menu popup that choose() reads.
    click(home, R.id.bar_iv_image);
    choose("拉黑");
    popup(R.id.tv_cancel).performClick(); // 确定拉黑
    settle();
    assertEquals("拉黑成功", toast());
    assertTrue(blocked("10001", "10003"));
    // While blocked, the home must show the unblock button and hide chat. Unblocking takes one tap
    // with no confirmation.
    list(home);
    assertEquals(View.VISIBLE, home.findViewById(R.id.tv_cancel_block).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.tv_chat).getVisibility());

    click(home, R.id.tv_cancel_block);
    assertTrue(!blocked("10001", "10003"));
    list(home);
    assertEquals(View.GONE, home.findViewById(R.id.tv_cancel_block).getVisibility());
  }

  @Test
  public void aRemarkReplacesTheNickname() {
    UserHomeActivity home = fanHome("13800000001", "绿水");
    click(home, R.id.bar_iv_image);
    choose("设置备注");
    // The remark screen is started for a result, which the test opens itself. After it finishes,
    // its result code goes back to the home with no data, and the home must then show the remark
    // in place of the nickname.
    Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
    SetRemarkActivity remark = open(SetRemarkActivity.class, started);
    type(remark, R.id.et_tag_des, "老李");
    click(remark, R.id.bar_tv_menu);
    try {
      assertEquals("设置成功", toast());
      assertTrue(remark.isFinishing());
      shadowOf(home).receiveResult(started, shadowOf(remark).getResultCode(), null);
      settle();
      list(home);
      assertEquals("老李", text(home, R.id.tv_nickname));
    } finally {
      // This cleanup runs even when an assertion above fails. It keeps the last remark row that
      // targets user 10002, checks that it holds the new remark, and removes it so later tests see
      // no remark.
      JsonObject row = null;
      for (JsonElement r : server().table("remarks")) {
        if (r.getAsJsonObject().get("target_userid").getAsString().equals("10002")) {
          row = r.getAsJsonObject();
        }
      }
      assertNotNull(row);
      assertEquals("老李", row.get("remark").getAsString());
      server().table("remarks").remove(row);
    }
  }
}
