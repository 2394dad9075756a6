/*
 * Tests the four tabs of the favourites screen: dynamics, stories, goods and tickets. Each test
 * first seeds favourite rows straight into the fake server's tables. It then opens the screen from
 * the main screen's Mine tab, moves the pager to one tab and takes that tab's fragment. Finally it
 * taps controls inside a row and checks both the server table and the texts the fragment lays out.
 * Rows are looked up again after each action instead of reusing the earlier view. Expected dynamic
 * texts come from the server's discovers table through contentOf rather than being written into
 * the test.
 */
package com.nordator.miaoke.ui.users;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.main.fragments.NewFavoriteListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** My favourites by kind: dynamics (live and deleted, praise, removal), stories (removal) and goods (open, removal). */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

  /** Mine -> 我的收藏, on the tab with that index; the fragment of that class. */
  private static <F extends Fragment> F tab(String mobile, int index, Class<F> type) {
    // Opens the favourites screen from Mine and asserts that the tap really started
    // MyCollectionActivity. It then selects the tab at that index and returns the first attached
    // fragment of the requested class. When none is attached, the test fails with the class's
    // simple name.
    signIn(mobile);
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    // Drains the Intents the main screen queued, so the nextStarted call below returns the one
    // this tap started. The loop relies on each call taking one Intent.
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, R.id.ll_mine_collects);
    Intent started = nextStarted();
    assertEquals(MyCollectionActivity.class.getName(), started.getComponent().getClassName());
    MyCollectionActivity screen = open(MyCollectionActivity.class, started);
    ((ViewPager) screen.findViewById(R.id.vp_collection)).setCurrentItem(index);
    settle();
    // Searches the attached fragments after the tab change, so the fragment for the selected page
    // has had the chance to attach.
    for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return type.cast(f);
      }
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  private static RecyclerView list(Fragment fragment) {
    // Measures and lays out the fragment's list at 1080 by 20000 pixels so the RecyclerView binds
    // its rows as children. Without this the list reads as empty.
    RecyclerView list = fragment.getView().findViewById(R.id.rv_list);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list;
  }

  /** The texts the rows show in the view with that id. */
  private static List<String> shown(Fragment fragment, int id) {
    RecyclerView list = list(fragment);
    List<String> seen = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView view = list.getChildAt(i).findViewById(id);
      // Only visible views count. A row that carries a view but hides it, such as the
      // deleted-content notice on a live dynamic, adds nothing.
      if (view != null && view.getVisibility() == View.VISIBLE) {
        seen.add(view.getText().toString());
      }
    }
    return seen;
  }

  /**
   * The first laid-out row whose view with that id shows exactly the text. On a miss, the error
   * lists the visible texts.
   */
  private static View row(Fragment fragment, int id, String text) {
    RecyclerView list = list(fragment);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView view = list.getChildAt(i).findViewById(id);
      if (view != null && view.getText().toString().equals(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError(text + " not in " + shown(fragment, id));
  }

  /**
   * Appends a favourite owned by userid that points, through a key such as discover_id, at the
   * thing favoured. It returns the same object that was added to the table.
   */
  private static JsonObject favorite(String table, String userid, String key, String value) {
    JsonObject row = new JsonObject();
    row.addProperty("id", nextId(table));
    row.addProperty("userid", userid);
    row.addProperty(key, value);
    row.addProperty("create_time", "2026-12-12T08:00:00Z");
    server().table(table).add(row);
    return row;
  }

  /**
   * The largest id in the table plus one, or 1 when the table is empty. For example, ids 3 and 7
   * give 8, so a seeded row never shares an id.
   */
  private static int nextId(String table) {
    int max = 0;
    for (JsonElement e : server().table(table)) {
      max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
    }
    return max + 1;
  }

  /**
   * The first row whose key and userid both match as strings, or null when there is none. The
   * tests assert null to prove a removal reached the server.
   */
  private static JsonObject find(String table, String key, String value, String userid) {
    for (JsonElement e : server().table(table)) {
      JsonObject row = e.getAsJsonObject();
      if (row.get(key).getAsString().equals(value) && row.get("userid").getAsString().equals(userid)) {
        return row;
      }
    }
    return null;
  }

  @Test
  public void favouriteDynamicsShowLiveAndDeletedRowsAndCanBeRemoved() {
    // One favourite points at a dynamic that the screen shows as content. The other, at 99999,
    // must appear only as the single deleted-content notice.
    JsonObject live = favorite("discover_favorites", "10004", "discover_id", "1");
    favorite("discover_favorites", "10004", "discover_id", "99999");
    MyDynamicCollectionFragment dynamics = tab("13800000004", 0, MyDynamicCollectionFragment.class);
    assertTrue(shown(dynamics, R.id.tv_discover_content).contains("今天在余杭种下了第一棵香樟"));
    assertEquals(1, shown(dynamics, R.id.item_tv_deleted).size());
    assertEquals("该内容已被发布者删除", shown(dynamics, R.id.item_tv_deleted).get(0));

    row(dynamics, R.id.tv_discover_content, "今天在余杭种下了第一棵香樟").findViewById(R.id.swipe_delete).performClick();
    settle();
    assertNull(find("discover_favorites", "discover_id", "1", "10004"));
    // Checks both that no matching row remains and that the seeded object itself left the table.
    assertTrue(!server().table("discover_favorites").contains(live));
    assertTrue(!shown(dynamics, R.id.tv_discover_content).contains("今天在余杭种下了第一棵香樟"));
  }

  @Test
  public void praisingAFavouriteDynamicCountsOnTheServerAndOnTheRow() {
    favorite("discover_favorites", "10005", "discover_id", "2");
    MyDynamicCollectionFragment dynamics = tab("13800000005", 0, MyDynamicCollectionFragment.class);
    View row = row(dynamics, R.id.tv_discover_content, contentOf("2"));
    // Only a change in the count is asserted, not a particular value, so the test holds whatever
    // praise count the fixtures give that dynamic.
    String before = ((TextView) row.findViewById(R.id.tv_praise_count)).getText().toString();
    row.findViewById(R.id.iv_praise).performClick();
    settle();
    assertNotNull(find("discover_praises", "discover_id", "2", "10005"));
    // The row is found again after the tap, since the list may have bound a new view for it.
    row = row(dynamics, R.id.tv_discover_content, contentOf("2"));
    assertTrue(!before.equals(((TextView) row.findViewById(R.id.tv_praise_count)).getText().toString()));

    // A second tap takes the praise back and removes its server row.
    row.findViewById(R.id.iv_praise).performClick();
    settle();
    assertNull(find("discover_praises", "discover_id", "2", "10005"));
  }

  @Test
  public void removingTheFirstAndTheLastStoryFavouriteLeavesTheOthers() {
    favorite("news_favorites", "10003", "news_id", "1");
    favorite("news_favorites", "10003", "news_id", "3");
    favorite("news_favorites", "10003", "news_id", "4");
    NewFavoriteListFragment stories = tab("13800000003", 1, NewFavoriteListFragment.class);
    // Titles must appear in seeding order. Removing the first and then the last checks that the
    // list and the server stay in step at both ends.
    assertEquals("[守林人的一天, 冬季果树修剪要点, 一棵老樟树的三百年]", shown(stories, R.id.tv_title).toString());

    row(stories, R.id.tv_title, "守林人的一天").findViewById(R.id.swipe_delete).performClick();
    settle();
    assertEquals("[冬季果树修剪要点, 一棵老樟树的三百年]", shown(stories, R.id.tv_title).toString());
    row(stories, R.id.tv_title, "一棵老樟树的三百年").findViewById(R.id.swipe_delete).performClick();
    settle();
    assertEquals("[冬季果树修剪要点]", shown(stories, R.id.tv_title).toString());
    assertNull(find("news_favorites", "news_id", "4", "10003"));
    assertNull(find("news_favorites", "news_id", "1", "10003"));
    assertNotNull(find("news_favorites", "news_id", "3", "10003"));
    // the only one left
    row(stories, R.id.tv_title, "冬季果树修剪要点").findViewById(R.id.swipe_delete).performClick();
    settle();
    assertTrue(shown(stories, R.id.tv_title).isEmpty());
    assertNull(find("news_favorites", "news_id", "3", "10003"));
  }

  @Test
  public void favouriteGoodsOpenTheirDetailAndCanBeRemoved() {
    favorite("item_favorites", "10003", "item_id", "2");
    MyStrictSelectFragment goods = tab("13800000003", 2, MyStrictSelectFragment.class);
    assertEquals("[明前龙井 250g]", shown(goods, R.id.tv_title).toString());

    // A tap on the item layout starts the goods detail. The row is looked up again before its
    // delete control is tapped.
    row(goods, R.id.tv_title, "明前龙井 250g").findViewById(R.id.ll_item_layout).performClick();
    settle();
    Intent detail = nextStarted();
    assertEquals(StrictSelectProjectDetailActivity.class.getName(), detail.getComponent().getClassName());

    row(goods, R.id.tv_title, "明前龙井 250g").findViewById(R.id.swipe_delete).performClick();
    settle();
    assertNull(find("item_favorites", "item_id", "2", "10003"));
    assertTrue(shown(goods, R.id.tv_title).isEmpty());
  }

  @Test
  public void aFavouriteDynamicOpensItsDetailAndItsAuthor() {
    favorite("discover_favorites", "10002", "discover_id", "7");
    MyDynamicCollectionFragment dynamics = tab("13800000002", 0, MyDynamicCollectionFragment.class);
    View row = row(dynamics, R.id.tv_discover_content, contentOf("7"));
    row.findViewById(R.id.tv_discover_content).performClick();
    settle();
    // The content tap starts the detail for a result, so its Intent is read from the activity's
    // for-result queue, not through nextStarted.
    Intent detail = shadowOf(dynamics.getActivity()).getNextStartedActivityForResult().intent;
    assertEquals(HotDynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(7, ((DynamicEntity) detail.getSerializableExtra("INTENT_DISCOVER")).getId());

    // The avatar opens the author's home screen, passing a UserEntity that must carry the author's
    // id, 10003.
    row(dynamics, R.id.tv_discover_content, contentOf("7")).findViewById(R.id.civ_discover_avatar).performClick();
    settle();
    Intent author = nextStarted();
    assertEquals(UserHomeActivity.class.getName(), author.getComponent().getClassName());
    assertEquals("10003", ((UserEntity) author.getSerializableExtra("INTENT_USER_ENTITY")).getUserid());
  }

  @Test
  public void favouriteTicketsOpenTheirDetailAndCanBeRemoved() {
    favorite("item_favorites", "10004", "item_id", "4");
    // Tickets sit on the fourth tab, at index 3.
    MyTicketFragment tickets = tab("13800000004", 3, MyTicketFragment.class);
    assertEquals("[茶园门票]", shown(tickets, R.id.tv_title).toString());

    row(tickets, R.id.tv_title, "茶园门票").findViewById(R.id.ll_item_layout).performClick();
    settle();
    assertEquals(TicketProjectDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

    row(tickets, R.id.tv_title, "茶园门票").findViewById(R.id.swipe_delete).performClick();
    settle();
    assertNull(find("item_favorites", "item_id", "4", "10004"));
    assertTrue(shown(tickets, R.id.tv_title).isEmpty());
  }

  private static String contentOf(String discoverId) {
    // The text of the dynamic with that id as the server holds it, so row lookups follow the
    // fixtures.
    return server().find("discovers", "id", discoverId).get("wmsg").getAsString();
  }
}
