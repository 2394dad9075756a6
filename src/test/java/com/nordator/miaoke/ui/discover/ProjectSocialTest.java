/*
 * Drives a project's detail screen under Robolectric into its comment list and its shop page, and
 * checks each against rows in the in-test server from Screens. Each test signs in and keeps the
 * user in AppPreferences, then opens the detail for a fixed project id. It taps a control there
 * and builds the next screen from the intent that tap started.
 */
package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What hangs on a project: its comments (detail -> 查看全部评论) and its shop (detail -> 进店). */
@RunWith(RobolectricTestRunner.class)
public class ProjectSocialTest {

  /**
   * Besides signing in, writes the returned user, mapped to UserEntity through Gson, and its
   * userid into AppPreferences, where these screens look for the current user.
   */
  private static void signInKept(String mobile) {
    JsonObject user = signIn(mobile);
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
    AppPreferences.setUserId(RuntimeEnvironment.getApplication(), user.get("userid").getAsString());
  }

  private static ProjectNewDetailActivity detail(String id) {
    // The project id travels in the "Id" extra that ProjectsTest.withId sets.
    return open(ProjectNewDetailActivity.class, ProjectsTest.withId(ProjectNewDetailActivity.class, id));
  }

  /** The comments from the server are listed; a sent comment is stored and listed. */
  @Test
  public void commentsAreListedAndANewOneIsSent() {
    signInKept("13800000003");
    ProjectNewDetailActivity project = detail("1");
    click(project, R.id.tv_all);
    // The tap only records a started intent, so the comment screen is opened from that same intent
    // to receive the extras the detail put in it.
    ProjectCommentActivity comments = open(ProjectCommentActivity.class, nextStarted());
    List<String> shown = ProjectsTest.texts(comments.getWindow().getDecorView());
    assertTrue(shown.contains("茶树长得很好"));
    assertTrue(shown.contains("回复 绿水：春茶很香"));

    type(comments, R.id.et_comment, "今年想再认养一棵");
    click(comments, R.id.tv_send);
    // Every comment row is scanned, so the new row is found wherever it lands; it must carry both
    // the sent text and userid "10003", the account signed in above.
    boolean stored = false;
    for (JsonElement row : server().table("item_comments")) {
      stored |= row.getAsJsonObject().get("wmsg").getAsString().equals("今年想再认养一棵")
          && row.getAsJsonObject().get("userid").getAsString().equals("10003");
    }
    assertTrue(stored);
    // The sent comment has to appear in the on-screen list as well, not only on the server.
    assertTrue(ProjectsTest.texts(comments.getWindow().getDecorView()).contains("今年想再认养一棵"));
  }

  /** The shop of a project shows its name and its projects from the server. */
  @Test
  public void shopPageShowsTheShopAndItsProjects() {
    signInKept("13800000001");
    ProjectNewDetailActivity project = detail("7");
    click(project, R.id.tv_seeshop);
    // The shop screen is opened from the intent the detail started, so it sees whatever shop key
    // the detail passed along.
    Intent intent = nextStarted();
    ProjectShopActivity shop = open(ProjectShopActivity.class, intent);
    assertEquals("安吉白茶园", text(shop, R.id.tv_shop_name));
    assertTrue(ProjectsTest.texts(shop.getWindow().getDecorView()).contains("认养一棵安吉白茶"));
  }
}
