/*
 * A Robolectric test that puts a photo message and a card message straight into the fake server's
 * inboxes table. It then signs in as the recipient and opens the chat from the Mine tab's news
 * list. Clicking the photo must start ShowImageActivity with the photo's media, and clicking the
 * card must start a VIEW intent for its redirect.
 */
package com.nordator.miaoke.ui.users;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.ui.common.ShowImageActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.news.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A chat's photo opens full screen; a system card opens its link. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

  private static RecyclerView list(Activity activity) {
    // The list is laid out 20000 px tall, so every message row exists as a child and the search
    // can see it.
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list;
  }

  /**
   * Returns the first laid-out row view with this id that is VISIBLE, skipping rows where that
   * view is hidden. When none is found, it fails with the id's resource entry name.
   */
  private static View rowWith(Activity activity, int id) {
    RecyclerView list = list(activity);
    for (int i = 0; i < list.getChildCount(); i++) {
      View view = list.getChildAt(i).findViewById(id);
      if (view != null && view.getVisibility() == View.VISIBLE) {
        return view;
      }
    }
    throw new AssertionError("no row with " + activity.getResources().getResourceEntryName(id));
  }

  /**
   * Builds a message row as the server would store it, with empty text, the given media string and
   * type, marked unread, and appends it to inboxes.
   */
  private static void arrive(int id, String from, String to, int type, String media, int minute) {
    JsonObject row = new JsonObject();
    row.addProperty("id", id);
    // The session id puts the lower id first, in string order: from 10002 to 10004 gives
    // 10002_10004, and the same pair in reverse gives the same id.
    row.addProperty("sessionid", from.compareTo(to) < 0 ? from + "_" + to : to + "_" + from);
    row.addProperty("userid", from);
    row.addProperty("to_userid", to);
    row.addProperty("wmsg", "");
    row.addProperty("media", media);
    row.addProperty("type", type);
    row.addProperty("read", false);
    row.addProperty("create_time", "2026-12-16T09:" + minute + ":00Z");
    server().table("inboxes").add(row);
  }

  @Test
  public void aPhotoOpensFullScreenAndACardOpensItsLink() {
    // Type 1 carries a JSON array of images; type 5 carries a card object with title, message and
    // redirect. The minutes order the two messages in time.
    arrive(9801, "10002", "10004", 1, "[{\"url\":\"files/seed/66bb6a-640x480.png\",\"width\":640,\"height\":480}]", 10);
    arrive(9802, "10002", "10004", 5,
        "{\"title\":\"茶园开放日\",\"msg\":\"本周六欢迎来玩\",\"redirect\":\"https://m.sharehost.example/events/7\"}", 40);
    // The recipient signs in, so both messages arrive in that user's inbox.
    signIn("13800000004");
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    // Intents the main screen started by itself are drained, so the next one is the news screen's.
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, R.id.fl_mine_news);
    Activity news = open(NewsActivity.class, nextStarted());
    RecyclerView sessions = list(news);
    View session = null;
    List<String> names = new ArrayList<>();
    // Every session name seen is collected, so a failed lookup prints them all.
    for (int i = 0; i < sessions.getChildCount(); i++) {
      TextView name = sessions.getChildAt(i).findViewById(R.id.tv_news_name);
      if (name != null) {
        names.add(name.getText().toString());
        if (name.getText().toString().equals("绿水")) {
          session = sessions.getChildAt(i);
        }
      }
    }
    assertTrue(names.toString(), session != null);
    session.performClick();
    settle();
    ChatActivity chat = open(ChatActivity.class, nextStarted());

    rowWith(chat, R.id.iv_chat_media).performClick();
    settle();
    // The photo click must start ShowImageActivity, with its MEDIA list's first item pointing at
    // the stored url.
    Intent image = nextStarted();
    assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
    ArrayList<Parcelable> media = image.getParcelableArrayListExtra("MEDIA");
    assertTrue(((MediaEntity) media.get(0)).getUrl().endsWith("files/seed/66bb6a-640x480.png"));

    // The card row shows the card's message text.
    View card = rowWith(chat, R.id.tv_chat_message_content);
    assertEquals("本周六欢迎来玩", ((TextView) card).getText().toString());
    rowWith(chat, R.id.item_chat_message_layout).performClick();
    // The VIEW intent is read right after the click, with no settle() in between, and must carry
    // the card's redirect as its data.
    Intent link = nextStarted();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("https://m.sharehost.example/events/7", link.getDataString());
  }
}
