/*
 * Creates a fresh recipient on the test server with three inbox messages from two senders and
 * opens the messages screen as that user. It checks that messages group into one row per session,
 * with the unread count on the session whose messages are unread. It then deletes the read session
 * and checks that the server hides only that session's row for this user. Rows are written
 * straight into the server's inboxes table before the screen opens, so the screen's first load
 * sees them.
 */
package com.nordator.miaoke.ui.common;

import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.ui.news.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Message sessions (Mine -> bell): the sessions with their unread counts, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MessageSessionsTest {

  /**
   * Stores one inbox row and returns it. The test later reads the field "hidden" from this same
   * returned object. The session id puts the smaller of the two ids first by string order, so both
   * directions share one id. For example, "10002" and "61234" give "10002_61234" whichever one
   * sends.
   */
  private static JsonObject message(int id, String from, String to, String text, boolean read) {
    JsonObject row = new JsonObject();
    row.addProperty("id", id);
    row.addProperty("sessionid", from.compareTo(to) < 0 ? from + "_" + to : to + "_" + from);
    row.addProperty("userid", from);
    row.addProperty("to_userid", to);
    row.addProperty("wmsg", text);
    row.addProperty("media", "");
    row.addProperty("type", 1);
    row.addProperty("read", read);
    row.addProperty("create_time", "2026-12-16T08:00:00Z");
    server().table("inboxes").add(row);
    return row;
  }

  /**
   * Lays out the first RecyclerView found at 720 by 1280. Without a layout pass,
   * findViewHolderForAdapterPosition returns null for every row.
   */
  private static RecyclerView list(NewsActivity news) {
    RecyclerView list = find(news.getWindow().getDecorView());
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);
    return list;
  }

  /**
   * Depth-first search that returns the first RecyclerView in child order, or null when the tree
   * has none.
   */
  private static RecyclerView find(View view) {
    if (view instanceof RecyclerView) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        RecyclerView found = find(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void sessionsShowUnreadCountsAndOneIsDeleted() {
    // The recipient's id varies with the clock, so repeated runs against one server get different
    // users.
    int n = 60000 + (int) (System.nanoTime() % 9000);
    String me = String.valueOf(n);
    JsonObject user = new JsonObject();
    user.addProperty("id", n);
    user.addProperty("userid", me);
    // The mobile number is "1374" followed by n padded to seven digits. For example, n = 61234
    // gives "13740061234", eleven digits.
    user.addProperty("mobile", "1374" + String.format("%07d", n));
    user.addProperty("nickname", "收信人");
    server().table("users").add(user);
    // The token goes both into the stored preferences and into the shared API client, so the
    // screen and its requests both act as this new user.
    String token = server().signIn(user).get("token").getAsString();
    AppPreferences.setToken(RuntimeEnvironment.getApplication(), token);
    AppPreferences.setUserId(RuntimeEnvironment.getApplication(), me);
    ApiClient.getInstance().setToken(token);
    // Each n % 1000 gets its own block of ten message ids. For example, n = 61234 gives 702340,
    // and the three messages take 702340 to 702342.
    int base = 700000 + (n % 1000) * 10;
    message(base, "10002", me, "茶树发芽了吗", false);
    message(base + 1, "10002", me, "记得浇水", false);
    JsonObject read = message(base + 2, "10003", me, "周末去采茶", true);

    NewsActivity news = open(NewsActivity.class);
    RecyclerView list = list(news);
    // Three messages make two sessions: 10002 with two unread messages, and 10003 with one read
    // message.
    assertEquals(2, list.getAdapter().getItemCount());
    View first = list.findViewHolderForAdapterPosition(0).itemView;
    View second = list.findViewHolderForAdapterPosition(1).itemView;
    // The row order is not relied on. The 10002 session is the row whose summary shows its later
    // message, 记得浇水.
    View unread = ((TextView) first.findViewById(R.id.tv_news_describe)).getText().toString().equals("记得浇水") ? first : second;
    assertEquals("2", ((TextView) unread.findViewById(R.id.dp_news_count)).getText().toString());

    View readRow = unread == first ? second : first;
    // The read session with 10003 is the one deleted.
    readRow.findViewById(R.id.item_tv_delete).performClick();
    settle();
    assertEquals("删除成功", toast());
    // list lays the list out again, so the count reflects the list after the deletion.
    assertEquals(1, list(news).getAdapter().getItemCount());
    // Deletion hides the row for this user only: the deleted session's row gains a hidden array
    // naming the user, and the other session's rows get no hidden field at all.
    JsonArray hidden = read.getAsJsonArray("hidden");
    assertTrue(hidden != null && hidden.toString().contains(me));
    for (JsonElement row : server().table("inboxes")) {
      if (row.getAsJsonObject().get("sessionid").getAsString().startsWith("10002_" + me)) {
        assertTrue(!row.getAsJsonObject().has("hidden"));
      }
    }
  }
}
