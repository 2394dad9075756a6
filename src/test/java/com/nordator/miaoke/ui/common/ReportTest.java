package com.nordator.miaoke.ui.common;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.DynamicCommentEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.NewCommentListEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.ProjectCommentEntity;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.YellowListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Reporting content (the report entries of users, posts, comments, trees, shops) and shop feedback. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

  private static final int[] TYPES = {R.id.rl_report_type1, R.id.rl_report_type2, R.id.rl_report_type3, R.id.rl_report_type4};

  /** Opens the report screen a starter opens from a host screen, picks the type, writes and sends. */
  private static void report(Class<? extends Activity> screen, Consumer<Activity> starter, int typeIndex, String text) {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    starter.accept(host);
    Intent intent = shadowOf(host).getNextStartedActivity();
    Activity report = open(screen, intent);
    click(report, TYPES[typeIndex]);
    type(report, R.id.et_report_content, text);
    click(report, R.id.btn_submit);
  }

  private static List<JsonObject> issuesWith(String text) {
    List<JsonObject> found = new ArrayList<>();
    for (JsonElement row : server().table("issues")) {
      if (text.equals(row.getAsJsonObject().get("issue").getAsString())) {
        found.add(row.getAsJsonObject());
      }
    }
    return found;
  }

  @Test
  public void reportsOfEachSourceAndType() {
    signIn("13800000003");
    String text = "举报测试 " + System.nanoTime();
    UserEntity user = new UserEntity();
    user.setUserid("10004");
    DynamicEntity dynamic = new DynamicEntity();
    dynamic.setId(2);
    DynamicCommentEntity comment = new DynamicCommentEntity();
    comment.setId(3);
    ProjectShopEntity shop = new ProjectShopEntity();
    shop.setId("4");
    ProjectCommentEntity projectComment = new ProjectCommentEntity();
    projectComment.setId(6);
    NewTreeEntity tree = new NewTreeEntity();
    tree.setId("7");
    NewCommentListEntity.CommentBean newComment = new NewCommentListEntity.CommentBean();
    newComment.setId(8);
    YellowListBean.DataBean.TownShopsBean townShop = new YellowListBean.DataBean.TownShopsBean();
    townShop.setId("9");

    report(ReportActivity.class, a -> ReportActivity.startReportFromUser(a, user), 0, text);
    assertEquals("举报成功", toast());
    report(ReportActivity.class, a -> ReportActivity.startReportFromDynamic(a, dynamic), 1, text);
    report(ReportActivity.class, a -> ReportActivity.startReportFromComment(a, comment), 2, text);
    report(ReportActivity.class, a -> ReportActivity.startReportFromShop(a, shop), 3, text);
    report(ReportActivity.class, a -> ReportActivity.startReportFromName(a, "某某"), 0, text);
    report(ReportActivity.class, a -> ReportActivity.startReportFromProjectComment(a, projectComment), 1, text);
    report(ReportActivity.class, a -> ReportActivity.startReportFromTree(a, tree), 2, text);
    report(ReportActivity.class, a -> ReportActivity.startReportFromNewComment(a, newComment), 3, text);
    report(ReportNewActivity.class, a -> ReportNewActivity.startFeedbackFromShop(a, townShop), 2, text);
    assertEquals("反馈成功", toast());

    List<JsonObject> issues = issuesWith(text);
    String[] sources = {"userid=10004", "id=2", "id=3", "id=4", "name=某某", "id=6", "id=7", "id=8", "id=9"};
    int[] sourceTypes = {1, 2, 3, 4, 5, 6, 7, 8, 9};
    int[] types = {1, 2, 3, 4, 1, 2, 3, 4, 7};
    assertEquals(9, issues.size());
    for (int i = 0; i < 9; i++) {
      JsonObject issue = issues.get(i);
      assertEquals(sources[i], issue.get("source_id").getAsString());
      assertEquals(sourceTypes[i], issue.get("source_type").getAsInt());
      assertEquals("report " + i, types[i], issue.get("type").getAsInt());
      assertEquals("10003", issue.get("userid").getAsString());
    }
  }
}
