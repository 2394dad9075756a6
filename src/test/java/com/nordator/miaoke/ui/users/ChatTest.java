/*
 * Drives the chat screen under Robolectric against the fake server's tables. Each test signs in,
 * walks from the main screen to a ChatActivity, and acts on it by typing, tapping and picking
 * popup entries. It then checks three places that must agree: the server's inboxes rows, the rows
 * the RecyclerView lays out, and the local ChatDatabase cache. Some helpers navigate (fromMine,
 * session, openStarted), some read the screen (list, row, messages, choose) and some seed or read
 * server state (arrive, visible, cached). Each screen is reached by opening the Intent the
 * previous screen started, so the order of nextStarted calls matters.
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

/** Chat: history from the server and the local cache, sending, copying, deleting, the menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

  /**
   * Signs in with that mobile, opens the main screen, switches to the Mine tab, taps the entry
   * with that id and opens the activity the tap started. The cast to T is unchecked, so a caller
   * that names the wrong activity type fails with ClassCastException at its own assignment.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Activity> T fromMine(String mobile, int entry) {
    signIn(mobile);
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    // Drains the Intents queued before the tap so that the nextStarted call below returns the one
    // this entry starts. The empty loop ends only because each call takes one Intent until none is
    // left.
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, entry);
    return (T) openStarted(nextStarted());
  }

  /**
   * Turns a started Intent into a running activity by loading the class named in its component and
   * opening it with that same Intent, so the screen receives the extras. An unknown class name
   * becomes an AssertionError, which makes the test fail instead of erroring.
   */
  private static Activity openStarted(Intent started) {
    try {
      return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Forces a measure and layout at 1080 by 20000 pixels so the RecyclerView binds as many rows as
   * fit. Without a layout it has no children and every lookup below sees an empty list. The large
   * height lets a whole session be read at once.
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
    RecyclerView list = list(activity);
    // Records every text it sees so a miss reports what was on screen. Rows without a view of that
    // id are skipped.
    List<String> seen = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView view = list.getChildAt(i).findViewById(id);
      if (view != null) {
        seen.add(view.getText().toString());
        if (view.getText().toString().equals(shown)) {
          // Returns the whole row, not the TextView, so callers can find other views inside it.
          return list.getChildAt(i);
        }
      }
    }
    throw new AssertionError(shown + " not in " + seen);
  }

  /** Taps the entry with that label in the showing list popup. */
  private static void choose(String label) {
    // Uses the most recent popup window Robolectric recorded, so it must be called right after the
    // tap that opened the menu. Adapter items are matched through String.valueOf, so an item
    // matches when its string form equals the label.
    View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    AdapterView<?> options = find(content);
    for (int i = 0; i < options.getAdapter().getCount(); i++) {
      if (String.valueOf(options.getAdapter().getItem(i)).equals(label)) {
        // Clicking by position with a null view and the position as id reaches the item-click
        // listener the same way a tap on that row would.
        options.performItemClick(null, i, i);
        settle();
        return;
      }
    }
    throw new AssertionError("no " + label);
  }

  /**
   * Depth-first search for the first AdapterView in the popup's view tree. It returns null when
   * the tree holds none.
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
    // Looks up a view by id in the latest popup's content. The result is null when that content
    // has no such view.
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
  }

  /**
   * Rows of the session the given user has not hidden, in table order. A row is hidden when its
   * hidden array, written as JSON, contains the quoted user id. For example, ["10003"] hides the
   * row from 10003 but not from 10002, and the quotes stop 1000 from matching inside 10003.
   */
  private static List<JsonObject> visible(String sessionid, String userid) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement row : server().table("inboxes")) {
      JsonObject m = row.getAsJsonObject();
      if (m.get("sessionid").getAsString().equals(sessionid)
          && !(m.has("hidden") && m.getAsJsonArray("hidden").toString().contains("\"" + userid + "\""))) {
        out.add(m);
      }
    }
    return out;
  }

  /**
   * Message texts of the laid-out rows in child order. Rows with no message view are skipped.
   */
  private static List<String> messages(Activity chat) {
    RecyclerView list = list(chat);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView text = list.getChildAt(i).findViewById(R.id.tv_chat_message);
      if (text != null) {
        out.add(text.getText().toString());
      }
    }
    return out;
  }

  /**
   * The session's rows in the local database, newest first and capped at 100. The tests compare
   * only counts or absence, so the order does not matter to them.
   */
  private static List<ChatEntity> cached(String sessionid) {
    return ChatDatabase.getInstance(RuntimeEnvironment.getApplication())
        .queryChats("sessionid = ?", new String[] {sessionid}, "create_time desc", "100");
  }

  /** A message from one user to another, as the server keeps it. */
  private static JsonObject arrive(String from, String to, String text) {
    JsonObject row = new JsonObject();
    // The id is 9500 plus the current table size, so successive calls in one test get increasing
    // ids as long as no row is removed in between.
    row.addProperty("id", 9500 + server().table("inboxes").size());
    // Joins both ids with the smaller string first, so a message from 10001 to 10002 and one from
    // 10002 to 10001 both land in 10001_10002.
    row.addProperty("sessionid", from.compareTo(to) < 0 ? from + "_" + to : to + "_" + from);
    row.addProperty("userid", from);
    row.addProperty("to_userid", to);
    row.addProperty("wmsg", text);
    row.addProperty("media", "");
    row.addProperty("type", 1);
    row.addProperty("read", false);
    row.addProperty("create_time", "2026-12-16T08:00:00Z");
    // The row object itself goes into the table, so callers can later see fields the app writes on
    // it.
    server().table("inboxes").add(row);
    return row;
  }

  /** Mine -> messages -> the session with that user. */
  private static ChatActivity session(String mobile, String name) {
    // Mine, then the news list, then a tap on the row showing that name, then the chat screen that
    // tap started.
    Activity news = fromMine(mobile, R.id.fl_mine_news);
    row(news, R.id.tv_news_name, name).performClick();
    settle();
    return (ChatActivity) openStarted(nextStarted());
  }

  @Test
  public void historyIsShownAndCachedAndASentMessageArrives() {
    ChatActivity chat = session("13800000002", "青山");
    List<String> expected = new ArrayList<>();
    // The expected history comes from the server rather than being written out: the rows of
    // 10001_10002 not hidden from 10002, in table order. The screen must list them in the same
    // order, and the cache must hold the same count.
    for (JsonObject m : visible("10001_10002", "10002")) {
      expected.add(m.get("wmsg").getAsString());
    }
    assertEquals(expected, messages(chat));
    assertEquals(expected.size(), cached("10001_10002").size());

    // A send must append a server row addressed to 10001, show the text in the list and leave the
    // input empty.
    type(chat, R.id.et_message, "下周一起去茶园");
    click(chat, R.id.tv_send_message);
    assertEquals("发送成功", toast());
    List<JsonObject> after = visible("10001_10002", "10002");
    assertEquals("下周一起去茶园", after.get(after.size() - 1).get("wmsg").getAsString());
    assertEquals("10001", after.get(after.size() - 1).get("to_userid").getAsString());
    assertTrue(messages(chat).contains("下周一起去茶园"));
    assertEquals("", text(chat, R.id.et_message));
  }

  @Test
  public void newMessagesArriveByPollingUntilTheScreenCloses() {
    Activity news = fromMine("13800000002", R.id.fl_mine_news);
    row(news, R.id.tv_news_name, "青山").performClick();
    settle();
    // Builds the chat through a controller it keeps, not through openStarted, so it can later
    // pause, stop and destroy the activity.
    org.robolectric.android.controller.ActivityController<ChatActivity> closed =
        org.robolectric.Robolectric.buildActivity(ChatActivity.class, nextStarted()).setup();
    settle();
    ChatActivity chat = closed.get();
    arrive("10001", "10002", "茶叶到了吗？");
    // Four seconds of main-looper time let any scheduled poll run and pick up the message just
    // seeded on the server.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
    settle();
    assertTrue(messages(chat).contains("茶叶到了吗？"));

    // After destroy, four steps of thirty seconds must not bring the later message into the cache,
    // so fetching has to stop with the screen.
    closed.pause().stop().destroy();
    arrive("10001", "10002", "收到请回复");
    for (int i = 0; i < 4; i++) {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
      settle();
    }
    for (ChatEntity m : cached("10001_10002")) {
      assertTrue(!"收到请回复".equals(m.getWmsg()));
    }
  }

  @Test
  public void aMessageIsCopiedAndDeleted() {
    JsonObject mine = arrive("10003", "10001", "山里下雪了");
    ChatActivity chat = session("13800000003", "青山");
    View message = row(chat, R.id.tv_chat_message, "山里下雪了").findViewById(R.id.tv_chat_message);
    // A long press on the message text opens the menu whose entries choose picks by label.
    message.performLongClick();
    settle();
    choose("复制");
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("山里下雪了", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    row(chat, R.id.tv_chat_message, "山里下雪了").findViewById(R.id.tv_chat_message).performLongClick();
    settle();
    choose("删除");
    assertEquals("删除成功", toast());
    // Deleting hides the row from the deleting user on the server instead of removing it, drops it
    // from the list and removes it from the cache by id.
    assertTrue(mine.getAsJsonArray("hidden").toString().contains("10003"));
    assertTrue(!messages(chat).contains("山里下雪了"));
    for (ChatEntity m : cached(mine.get("sessionid").getAsString())) {
      assertTrue(m.getId() != mine.get("id").getAsInt());
    }
  }

  @Test
  public void theMenuBlocksAndClearsTheHistory() {
    // Seeds a message so the history is not empty before it is cleared.
    arrive("10001", "10003", "明天见");
    ChatActivity chat = session("13800000003", "青山");
    assertTrue(!messages(chat).isEmpty());
    // 10003 follows 10001, so the menu offers blocking
    click(chat, R.id.bar_iv_image);
    choose("拉黑");
    assertEquals("拉黑成功", toast());
    boolean blocked = false;
    // Looks for a row in which 10003 blocks 10001. The |= keeps the flag set once any row matches.
    for (JsonElement row : server().table("blacklists")) {
      blocked |= row.getAsJsonObject().get("userid").getAsString().equals("10003")
          && row.getAsJsonObject().get("block_userid").getAsString().equals("10001");
    }
    assertTrue(blocked);
    click(chat, R.id.bar_iv_image);
    choose("取消拉黑");
    assertEquals("取消成功", toast());

    // Clearing must hide every row of the session from 10003 on the server and empty both the list
    // and the cache.
    click(chat, R.id.bar_iv_image);
    choose("清空消息记录");
    assertEquals("清空成功", toast());
    assertTrue(visible("10001_10003", "10003").isEmpty());
    assertTrue(messages(chat).isEmpty());
    assertTrue(cached("10001_10003").isEmpty());
  }

  @Test
  public void aFirstMessageStartsASessionFoundAgainFromTheUsersHome() {
    // Starts a chat from another user's home screen, so no local session exists until the first
    // message is sent.
    signIn("13800000004");
    MainActivity main = open(MainActivity.class);
    UserEntity user = new UserEntity();
    user.setUserid("10002");
    UserHomeActivity.start(main, user);
    UserHomeActivity home = (UserHomeActivity) openStarted(nextStarted());
    list(home);
    click(home, R.id.tv_chat);
    ChatActivity chat = (ChatActivity) openStarted(nextStarted());
    type(chat, R.id.et_message, "你好，想买点茶");
    click(chat, R.id.tv_send_message);
    assertEquals("发送成功", toast());
    // The send creates the local session under the id built from both users, smaller first, and it
    // is found by the other user's id.
    assertEquals("10002_10004", ChatDatabase.getInstance(chat).querySessionByUser("10002").getSessionid());

    // Opening chat again from the same home screen must find that session and show exactly the one
    // sent message.
    click(home, R.id.tv_chat);
    ChatActivity again = (ChatActivity) openStarted(nextStarted());
    assertEquals(java.util.Collections.singletonList("你好，想买点茶"), messages(again));
  }
}
