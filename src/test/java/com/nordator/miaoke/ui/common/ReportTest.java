/*
 * Signs in as a seeded user, opens each screen a user can report from, and follows its menu or tap
 * into the report screen. There it picks a type, writes unique text and submits, then finds the
 * stored issue in the server's issues table by that text. Each test checks the issue's reporter,
 * source type, source id and type. The source id is a "key=value" string that names the reported
 * item, or a topic's name. The last test reaches a town shop through its deep link and sends
 * feedback through ReportNewActivity instead.
 */
package com.nordator.miaoke.ui.common;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.pick;
import static com.nordator.miaoke.Screens.row;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.country.YellowDetailActivity;
import com.nordator.miaoke.ui.country.YellowPageListActivity;
import com.nordator.miaoke.ui.discover.ProjectCommentActivity;
import com.nordator.miaoke.ui.discover.ProjectNewDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.DryGoodsDetailActivity;
import com.nordator.miaoke.ui.dynamic.DynamicTagActivity;
import com.nordator.miaoke.ui.dynamic.HotDynamicDetailActivity;
import com.nordator.miaoke.ui.users.MyTreeActivity;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reports made from the screens a user reports from (a user's home, a dynamic, comments, a shop, a topic, a tree) and feedback on a town shop. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

  /**
   * The four type rows on the report screen; send clicks TYPES[typeIndex]. On ReportActivity the
   * stored type is index + 1 (index 0 gives 1, index 3 gives 4), while on ReportNewActivity index
   * 2 stores type 7.
   */
  private static final int[] TYPES = {R.id.rl_report_type1, R.id.rl_report_type2, R.id.rl_report_type3, R.id.rl_report_type4};

  /** Signs in as the sign-in screen leaves it (token, user and userid stored); drops what was started before. */
  private static void signIn(String mobile) {
    // The user is stored both as a UserEntity and as a userid, so screens that read either one see
    // the signed-in user.
    JsonObject user = Screens.signIn(mobile);
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
    AppPreferences.setUserId(RuntimeEnvironment.getApplication(), user.get("userid").getAsString());
    // Empties the record of started activities, so send's nextStarted returns the report screen
    // and not something started earlier.
    while (nextStarted() != null) {
      // drops screens started before this test
    }
  }

  private static Intent to(Class<? extends Activity> screen) {
    return new Intent(RuntimeEnvironment.getApplication(), screen);
  }

  /** The view showing that text, after laying out the screen's lists. */
  private static View withText(Activity activity, String text) {
    View found = find(activity.getWindow().getDecorView(), text);
    assertNotNull("no " + text, found);
    return found;
  }

  /**
   * Measures every RecyclerView it passes at 1080 by 20000 before searching it, so rows far down
   * the list are bound and can be found. A TextView matches when its text contains the wanted
   * text; the first depth-first match wins, and null means none.
   */
  private static View find(View view, String text) {
    if (view instanceof RecyclerView) {
      view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
      view.layout(0, 0, 1080, 20000);
    }
    if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * On the report screen the user's choice just opened: picks the type, writes, sends. Answers the
   * issue the server stored.
   */
  private static JsonObject send(Class<? extends Activity> screen, int typeIndex) {
    // The report screen must be the very next activity started, and of the expected class. The
    // report menu choice or the shop's button is what starts it.
    Intent started = nextStarted();
    assertNotNull("no report screen", started);
    assertEquals(screen.getName(), started.getComponent().getClassName());
    Activity report = open(screen, started);
    // The nanoTime suffix makes the text unique, so the lookup below finds this report's row and
    // not one left by another test.
    String text = "举报 " + System.nanoTime();
    click(report, TYPES[typeIndex]);
    type(report, R.id.et_report_content, text);
    click(report, R.id.btn_submit);
    // Searches every stored issue for this text; the first match is returned, and none fails the
    // test.
    for (JsonElement row : server().table("issues")) {
      if (text.equals(row.getAsJsonObject().get("issue").getAsString())) {
        return row.getAsJsonObject();
      }
    }
    throw new AssertionError("no issue stored");
  }

  /**
   * The arguments run reporter, source type, source id, then type, in the order the asserts
   * compare them.
   */
  private static void assertIssue(JsonObject issue, String userid, int sourceType, String sourceId, int type) {
    assertEquals(sourceId, issue.get("source_id").getAsString());
    assertEquals(sourceType, issue.get("source_type").getAsInt());
    assertEquals(type, issue.get("type").getAsInt());
    assertEquals(userid, issue.get("userid").getAsString());
  }

  @Test
  public void aUserIsReportedFromTheirHome() {
    signIn("13800000003");
    UserEntity user = new UserEntity();
    user.setUserid("10004");
    UserHomeActivity home = open(UserHomeActivity.class, to(UserHomeActivity.class).putExtra("INTENT_USER_ENTITY", user));
    click(home, R.id.bar_iv_image);
    pick("举报");
    // Reporting the user 10004 from their home stores source type 1 with the source
    // "userid=10004".
    assertIssue(send(ReportActivity.class, 0), "10003", 1, "userid=10004", 1);
    assertEquals("举报成功", toast());
  }

  @Test
  public void aDynamicIsReportedFromItsMenu() {
    signIn("13800000004");
    HotDynamicDetailActivity detail = open(HotDynamicDetailActivity.class,
        to(HotDynamicDetailActivity.class).putExtra("INTENT_DISCOVER_ID", 2));
    click(detail, R.id.bar_iv_image);
    pick("举报");
    assertIssue(send(ReportActivity.class, 1), "10004", 2, "id=2", 2);
  }

  @Test
  public void aCommentIsReportedFromTheDynamicsComments() {
    signIn("13800000004");
    HotDynamicDetailActivity detail = open(HotDynamicDetailActivity.class,
        to(HotDynamicDetailActivity.class).putExtra("INTENT_DISCOVER_ID", 1));
    // The comment 明年一起去看 on dynamic 1 is reported. Its source id is the comment's own id, 2, not
    // the dynamic's id.
    row(withText(detail, "明年一起去看")).performClick();
    settle();
    pick("举报");
    assertIssue(send(ReportActivity.class, 2), "10004", 3, "id=2", 3);
  }

  @Test
  public void aShopIsReportedFromItsPage() {
    signIn("13800000001");
    // The shop is opened by its owner's userid, 10003, but the issue names the shop by its own id,
    // 2.
    ProjectShopActivity shop = open(ProjectShopActivity.class, to(ProjectShopActivity.class).putExtra("USERID", "10003"));
    click(shop, R.id.bar_iv_image);
    pick("举报");
    assertIssue(send(ReportActivity.class, 3), "10001", 4, "id=2", 4);
  }

  @Test
  public void aTopicIsReportedByNameFromItsPage() {
    signIn("13800000002");
    DynamicTagActivity tag = open(DynamicTagActivity.class, to(DynamicTagActivity.class).putExtra("TAG_NAME", "#种树日记#"));
    click(tag, R.id.bar_iv_image);
    pick("举报");
    // A topic is named in the issue by its name with the hash marks: "name=#种树日记#".
    assertIssue(send(ReportActivity.class, 0), "10002", 5, "name=#种树日记#", 1);
  }

  @Test
  public void aProjectCommentIsReportedFromTheProjectsComments() {
    signIn("13800000003");
    ProjectNewDetailActivity project = open(ProjectNewDetailActivity.class, to(ProjectNewDetailActivity.class).putExtra("Id", "1"));
    click(project, R.id.tv_all);
    ProjectCommentActivity comments = open(ProjectCommentActivity.class, nextStarted());
    View item = withText(comments, "茶树长得很好");
    // Climbs from the comment text to the item layout rl_item_layout, which is the view that takes
    // the tap.
    while (item.getId() != R.id.rl_item_layout) {
      item = (View) item.getParent();
    }
    item.performClick();
    settle();
    pick("举报");
    assertIssue(send(ReportActivity.class, 1), "10003", 6, "id=1", 2);
  }

  @Test
  public void aTreeIsReportedFromItsHome() {
    signIn("13800000001");
    MyTreeActivity trees = open(MyTreeActivity.class);
    // The tree row is found by its code and opens the tree's home.
    row(withText(trees, "MK330106000001")).performClick();
    settle();
    TreeHomeNewActivity tree = open(TreeHomeNewActivity.class, nextStarted());
    click(tree, R.id.bar_iv_image);
    pick("举报");
    assertIssue(send(ReportActivity.class, 2), "10001", 7, "id=1", 3);
  }

  @Test
  public void anArticleCommentIsReportedFromTheArticle() {
    signIn("13800000002");
    DryGoodsDetailActivity article = open(DryGoodsDetailActivity.class,
        to(DryGoodsDetailActivity.class).putExtra("INTENT_DISCOVER_ID", 1));
    row(withText(article, "小时候常在树下玩")).performClick();
    settle();
    pick("举报");
    assertIssue(send(ReportActivity.class, 3), "10002", 8, "id=1", 4);
  }

  @Test
  public void feedbackOnATownShopFromItsPage() {
    signIn("13800000002");
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaoke://townshop?id=3"));
    // The deep link is resolved through the package manager to the activity declared for it. The
    // list screen opened on that link starts the detail of shop 3.
    link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
    open(YellowPageListActivity.class, link);
    YellowDetailActivity shop = open(YellowDetailActivity.class, nextStarted());
    // The shop's report button opens ReportNewActivity directly, without a menu to pick from.
    click(shop, R.id.iv_jubao);
    assertIssue(send(ReportNewActivity.class, 2), "10002", 9, "id=3", 7);
    // Feedback ends with 反馈成功, where the other reports end with 举报成功.
    assertEquals("反馈成功", toast());
  }
}
