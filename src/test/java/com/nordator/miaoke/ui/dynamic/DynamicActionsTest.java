/*
 * Exercises the actions on a dynamic's detail screen and on topics, checking the tables of the
 * in-test server after each tap. The local signIn, rows, detail, list and shown helpers support
 * every test. Some tests add their own rows to the server before opening a screen. Menu choices go
 * through Screens.pick, and results are read through Robolectric shadows or fed back with
 * receiveResult.
 */
package com.nordator.miaoke.ui.dynamic;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.pick;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** On a dynamic: favourite, delete or report, follow its author, its praisers; picking a topic; a topic's settings. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActionsTest {

  /**
   * Unlike ProjectSocialTest, only the userid is stored in AppPreferences, not the whole user.
   */
  private static void signIn(String mobile) {
    JsonObject user = Screens.signIn(mobile);
    AppPreferences.setUserId(RuntimeEnvironment.getApplication(), user.get("userid").getAsString());
  }

  /**
   * Counts rows that have the field with that string value; a null userid counts them for every
   * user. For example, rows("follows", "followed_userid", "10003", "10004") counts the follows of
   * 10003 made by 10004.
   */
  private static int rows(String table, String field, String value, String userid) {
    int n = 0;
    for (JsonElement row : server().table(table)) {
      JsonObject o = row.getAsJsonObject();
      if (o.has(field) && o.get(field).getAsString().equals(value)
          && (userid == null || o.get("userid").getAsString().equals(userid))) {
        n++;
      }
    }
    return n;
  }

  private static HotDynamicDetailActivity detail(int id) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotDynamicDetailActivity.class);
    // The dynamic's id goes in as an int extra under "INTENT_DISCOVER_ID".
    intent.putExtra("INTENT_DISCOVER_ID", id);
    return open(HotDynamicDetailActivity.class, intent);
  }

  /**
   * Returns the first RecyclerView found depth-first, or null when the tree has none.
   */
  private static RecyclerView list(View view) {
    if (view instanceof RecyclerView) {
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

  private static List<?> shown(Activity activity) {
    // Reads the adapter's data list rather than the views, so rows not laid out still count; the
    // screen's first list must use a BaseQuickAdapter.
    return ((BaseQuickAdapter<?, ?>) list(activity.getWindow().getDecorView()).getAdapter()).getData();
  }

  @Test
  public void aDynamicIsFavouredAndUnfavoured() {
    signIn("13800000004");
    HotDynamicDetailActivity detail = detail(5);
    click(detail, R.id.iv_collect);
    assertEquals(1, rows("discover_favorites", "discover_id", "5", "10004"));
    assertEquals("收藏成功", Screens.toast());

    // A second tap on the same icon removes the favourite again.
    click(detail, R.id.iv_collect);
    assertEquals(0, rows("discover_favorites", "discover_id", "5", "10004"));
  }

  @Test
  public void theOwnerDeletesADynamicAndOthersReportIt() {
    // Owned by user 10005, so 10004 sees the report choice in the menu and 10005 sees the delete
    // choice.
    JsonObject mine = new JsonObject();
    mine.addProperty("id", 9101);
    mine.addProperty("userid", "10005");
    mine.addProperty("type", 1);
    mine.addProperty("wmsg", "拍错了，删掉");
    mine.addProperty("create_time", "2026-12-18T08:00:00Z");
    server().table("discovers").add(mine);

    signIn("13800000004");
    HotDynamicDetailActivity other = detail(9101);
    click(other, R.id.bar_iv_image);
    pick("举报");
    Intent report = nextStarted();
    assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
    // The report screen gets the dynamic as the key-value string "id=9101".
    assertEquals("id=9101", report.getStringExtra("SOURCE_ID_KV"));

    signIn("13800000005");
    HotDynamicDetailActivity own = detail(9101);
    click(own, R.id.bar_iv_image);
    pick("删除");
    // Deleting removes the row from the server, then closes the detail with RESULT_OK.
    assertNull(server().find("discovers", "id", "9101"));
    assertTrue(own.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
  }

  @Test
  public void theAuthorIsFollowedFromTheDetail() {
    signIn("13800000004");
    // Starting from zero makes the count of one afterwards show the tap added exactly one follow.
    assertEquals(0, rows("follows", "followed_userid", "10003", "10004"));
    HotDynamicDetailActivity detail = detail(2);
    click(detail, R.id.tv_add_attention);
    assertEquals(1, rows("follows", "followed_userid", "10003", "10004"));
  }

  @Test
  public void praisersOfADynamicAndOfAnArticleAreListed() {
    signIn("13800000005");
    HotDynamicDetailActivity detail = detail(8);
    click(detail, R.id.civ_user_more);
    Intent praisers = nextStarted();
    assertEquals(PraiseListActivity.class.getName(), praisers.getComponent().getClassName());
    // Praisers from every user are counted, since the list shows all of them.
    assertEquals(rows("discover_praises", "discover_id", "8", null), shown(open(PraiseListActivity.class, praisers)).size());

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DryGoodsDetailActivity.class);
    intent.putExtra("INTENT_DISCOVER_ID", 5);
    DryGoodsDetailActivity article = open(DryGoodsDetailActivity.class, intent);
    click(article, R.id.civ_user_more);
    Intent newsPraisers = nextStarted();
    assertEquals(NewsPraiseListActivity.class.getName(), newsPraisers.getComponent().getClassName());
    assertEquals(rows("news_praises", "news_id", "5", null), shown(open(NewsPraiseListActivity.class, newsPraisers)).size());
  }

  @Test
  public void aTopicFoundBySearchIsAddedToTheTextAndKeptInHistory() {
    signIn("13800000002");
    SendDynamicActivity compose = open(SendDynamicActivity.class);
    click(compose, R.id.ll_topic);
    Intent pickTag = nextStarted();
    assertEquals(AddDynamicTagActivity.class.getName(), pickTag.getComponent().getClassName());

    AddDynamicTagActivity tags = open(AddDynamicTagActivity.class, pickTag);
    type(tags, R.id.et_keyword, "种树");
    settle();
    List<?> found = shown(tags);
    // The typed topic itself is offered first, and the existing 种树日记 topic must come after it, so
    // row > 0.
    assertEquals("#种树#", found.get(0));
    int row = found.indexOf("#种树日记#");
    assertTrue(found.toString(), row > 0);
    list(tags.getWindow().getDecorView()).findViewHolderForAdapterPosition(row).itemView.performClick();
    settle();
    assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
    Intent chosen = shadowOf(tags).getResultIntent();
    assertEquals("#种树日记#", chosen.getStringExtra("SELECT"));

    // Hands the chosen topic back to the compose screen as the picker's result.
    shadowOf(compose).receiveResult(pickTag, Activity.RESULT_OK, chosen);
    assertTrue(Screens.text(compose, R.id.et_dynamic_content).contains("#种树日记#"));

    // Reopening the picker with the same intent must now start with the recent-use header and
    // include the topic just chosen.
    AddDynamicTagActivity again = open(AddDynamicTagActivity.class, pickTag);
    assertEquals("最近使用", shown(again).get(0));
    assertTrue(shown(again).contains("#种树日记#"));
  }

  @Test
  public void aRecommendedTopicShowsAndIsAddedWithOnePairOfHashes() {
    signIn("13800000002");
    SendDynamicActivity compose = open(SendDynamicActivity.class);
    ViewGroup cloud = compose.findViewById(R.id.tagcloud_size);
    assertTrue(Screens.withText(cloud.getChildAt(0), "#种树日记#") != null);
    cloud.getChildAt(0).performClick();
    // The field holds exactly the tag, so adding it did not wrap the hashes a second time.
    assertEquals("#种树日记#", Screens.text(compose, R.id.et_dynamic_content));
  }

  @Test
  public void theTopicsAdminEditsItsDescription() {
    // Account 13800000003 is expected to be the topic's admin, who gets 设置 in the menu.
    signIn("13800000003");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTagActivity.class);
    intent.putExtra("TAG_NAME", "#种树日记#");
    DynamicTagActivity tag = open(DynamicTagActivity.class, intent);
    click(tag, R.id.bar_iv_image);
    pick("设置");
    Intent settings = nextStarted();
    assertEquals(DynamicTagSettingActivity.class.getName(), settings.getComponent().getClassName());

    DynamicTagSettingActivity edit = open(DynamicTagSettingActivity.class, settings);
    type(edit, R.id.et_tag_des, "每天写一点种树的事");
    click(edit, R.id.bar_tv_menu);
    // The description is stored on the topic's discover_bbs row, found by its name.
    assertEquals("每天写一点种树的事", server().find("discover_bbs", "name", "#种树日记#").get("descriptions").getAsString());
    assertTrue(edit.isFinishing());
  }
}
