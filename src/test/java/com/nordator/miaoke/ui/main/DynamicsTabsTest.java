/*
 * Robolectric tests for the four pages of the dynamics tab. `page` signs in, opens the tab's pager
 * at an index and finds the page's fragment. `row` finds an item's row by id in that page's list,
 * and `tap` clicks a view inside it. Likes, deletes and reports are then checked against the fake
 * server's tables. The hot, story and video tests compare with the state before the first tap, so
 * they pass whether or not the seed already holds a like.
 */
package com.nordator.miaoke.ui.main;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.NewsBean;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.main.fragments.DryGoodsFragment;
import com.nordator.miaoke.ui.main.fragments.HotFragment;
import com.nordator.miaoke.ui.main.fragments.MyAttentionFragment;
import com.nordator.miaoke.ui.main.fragments.VideoFragment;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The dynamics tab: followed, hot, stories and video feeds with like, delete and report. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTabsTest {

  /**
   * Set by `page`, so it is only valid after `page` has run in the same test.
   */
  private MainActivity main;

  /** Signs in as 10001 and opens the dynamics tab on the given page. */
  private Fragment page(int index, Class<? extends Fragment> type) {
    signIn("13800000001");
    main = open(MainActivity.class);
    click(main, R.id.ll_menu_attention);
    ViewPager pager = view(main, R.id.vp_attention);
    pager.setCurrentItem(index);
    settle();
    // The first attached fragment of the wanted type is returned. If the pager has not attached
    // one, the helper fails with the type's name.
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return f;
      }
    }
    throw new AssertionError(type.getSimpleName() + " not shown");
  }

  /** The row of the item with that id, scrolled into view. */
  private static View row(Fragment page, int id) {
    RecyclerView list = page.getView().findViewById(R.id.rv_list);
    BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
    for (int i = 0; i < adapter.getData().size(); i++) {
      Object item = adapter.getData().get(i);
      // Items of any other type get -1, so they never match a positive id.
      int itemId = item instanceof DynamicEntity ? ((DynamicEntity) item).getId()
          : item instanceof NewsBean ? ((NewsBean) item).getId() : -1;
      if (itemId == id) {
        // Adapter positions count header views, so with one header the item at data index 2 is at
        // position 3.
        int position = i + adapter.getHeaderLayoutCount();
        // A RecyclerView only has view holders for rows it has laid out, so the row is scrolled
        // into view and settled before its holder is looked up.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
      }
    }
    throw new AssertionError("no row for " + id + " in " + adapter.getData().size() + " rows");
  }

  private static void tap(Fragment page, int id, int child) {
    row(page, id).findViewById(child).performClick();
    settle();
  }

  private static boolean praised(String table, String field, int id) {
    for (JsonElement e : server().table(table)) {
      JsonObject row = e.getAsJsonObject();
      // A like counts only when it is on this item and belongs to user 10001, the user `page`
      // signs in as.
      if (row.get(field).getAsInt() == id && "10001".equals(row.get("userid").getAsString())) {
        return true;
      }
    }
    return false;
  }

  private static JsonObject ownPost(String text) {
    JsonArray discovers = server().table("discovers");
    // The new id is one more than the largest in the table, so with ids up to 7 the post gets 8.
    int id = 0;
    for (JsonElement e : discovers) {
      id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
    }
    JsonObject post = new JsonObject();
    post.addProperty("id", id + 1);
    post.addProperty("userid", "10001");
    post.addProperty("type", 1);
    post.addProperty("wmsg", text);
    post.addProperty("content", "");
    // An empty media array and empty content give a text-only post owned by the signed-in user.
    post.add("media", new JsonArray());
    post.addProperty("create_time", "2026-12-16T08:00:00Z");
    discovers.add(post);
    return post;
  }

  @Test
  public void theFollowedFeedShowsAPostAndLikesAndUnlikesIt() {
    Fragment page = page(0, MyAttentionFragment.class);
    View row = row(page, 7);
    assertEquals("今天的能量收了 35g", ((TextView) row.findViewById(R.id.tv_discover_content)).getText().toString());
    assertEquals(server().find("users", "userid", "10003").get("nickname").getAsString(),
        ((TextView) row.findViewById(R.id.tv_discover_nick)).getText().toString());
    tap(page, 7, R.id.iv_praise);
    assertEquals("点赞成功", toast());
    assertTrue(praised("discover_praises", "discover_id", 7));
    tap(page, 7, R.id.iv_praise);
    assertEquals("取消赞成功", toast());
    assertTrue(!praised("discover_praises", "discover_id", 7));
  }

  @Test
  public void deletingOwnPostRemovesItOnTheServer() {
    JsonObject post = ownPost("要删掉的一条动态");
    int id = post.get("id").getAsInt();
    Fragment page = page(0, MyAttentionFragment.class);
    // On the user's own post the row's menu opens a popup whose first entry is delete. On another
    // user's post, as in the report test, the first entry is report.
    tap(page, id, R.id.iv_report_delete);
    ListView menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
    assertEquals("删除", menu.getAdapter().getItem(0));
    menu.performItemClick(menu.getChildAt(0), 0, 0);
    settle();
    assertEquals("删除成功", toast());
    // The post's row must be gone from the server table, not just from the list.
    assertNull(server().find("discovers", "id", String.valueOf(id)));
  }

  @Test
  public void reportingAnothersPostFilesAnIssue() {
    Fragment page = page(0, MyAttentionFragment.class);
    tap(page, 7, R.id.iv_report_delete);
    ListView menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
    assertEquals("举报", menu.getAdapter().getItem(0));
    menu.performItemClick(menu.getChildAt(0), 0, 0);
    settle();
    Intent report = nextStarted();
    assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
    ReportActivity screen = open(ReportActivity.class, report);
    click(screen, R.id.rl_report_type2);
    type(screen, R.id.et_report_content, "广告内容");
    click(screen, R.id.btn_submit);
    assertEquals("举报成功", toast());
    JsonObject issue = null;
    for (JsonElement e : server().table("issues")) {
      // The report is matched by its `source_id` string, which names the reported post as `id=7`.
      // The last match wins.
      if ("id=7".equals(e.getAsJsonObject().get("source_id").getAsString())) {
        issue = e.getAsJsonObject();
      }
    }
    assertNotNull(issue);
    assertEquals("10001", issue.get("userid").getAsString());
  }

  @Test
  public void theHotFeedLikesAndUnlikes() {
    Fragment page = page(1, HotFragment.class);
    // Two taps must flip the like and then restore it, whatever state the seed started in.
    boolean before = praised("discover_praises", "discover_id", 1);
    tap(page, 1, R.id.iv_praise);
    assertEquals(!before, praised("discover_praises", "discover_id", 1));
    tap(page, 1, R.id.iv_praise);
    assertEquals(before, praised("discover_praises", "discover_id", 1));
  }

  @Test
  public void theStoriesLikeAndUnlike() {
    Fragment page = page(2, DryGoodsFragment.class);
    boolean before = praised("news_praises", "news_id", 4);
    // Story likes are kept in `news_praises` and are toggled by `ll_praise` rather than
    // `iv_praise`.
    tap(page, 4, R.id.ll_praise);
    assertEquals(!before, praised("news_praises", "news_id", 4));
    tap(page, 4, R.id.ll_praise);
    assertEquals(before, praised("news_praises", "news_id", 4));
  }

  @Test
  public void theVideoFeedLikesAndUnlikes() {
    Fragment page = page(3, VideoFragment.class);
    // Video posts share `discover_praises` with the other discover feeds.
    boolean before = praised("discover_praises", "discover_id", 2);
    tap(page, 2, R.id.iv_praise);
    assertEquals(!before, praised("discover_praises", "discover_id", 2));
    tap(page, 2, R.id.iv_praise);
    assertEquals(before, praised("discover_praises", "discover_id", 2));
  }
}
