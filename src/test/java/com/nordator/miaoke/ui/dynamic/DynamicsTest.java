package com.nordator.miaoke.ui.dynamic;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A dynamic's detail with comments and praise, a topic's page, sending into it, and articles. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {

  /** Rows of a server table whose field has that value. */
  private static int rows(String table, String field, String value, String userid) {
    int n = 0;
    for (JsonElement row : server().table(table)) {
      JsonObject o = row.getAsJsonObject();
      if (o.has(field) && o.get(field).getAsString().equals(value) && o.get("userid").getAsString().equals(userid)) {
        n++;
      }
    }
    return n;
  }

  private static View withText(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = withText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static void clickText(Activity activity, String text) {
    withText(activity.getWindow().getDecorView(), text).performClick();
    Screens.settle();
  }

  @Test
  public void aDynamicsDetailTakesACommentAndAPraise() {
    signIn("13800000004");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotDynamicDetailActivity.class);
    intent.putExtra("INTENT_DISCOVER_ID", 1);
    HotDynamicDetailActivity detail = open(HotDynamicDetailActivity.class, intent);
    assertTrue(text(detail, R.id.tv_discover_content).contains("今天在余杭种下了第一棵香樟"));

    type(detail, R.id.et_comment, "香樟长得真快");
    click(detail, R.id.tv_send);
    assertEquals(1, rows("discover_comments", "wmsg", "香樟长得真快", "10004"));

    click(detail, R.id.iv_praise);
    assertEquals(1, rows("discover_praises", "discover_id", "1", "10004"));
    assertEquals(countPraises(1) + "个赞", text(detail, R.id.tv_praise_count));
  }

  private static int countPraises(int discoverId) {
    int n = 0;
    for (JsonElement row : server().table("discover_praises")) {
      if (row.getAsJsonObject().get("discover_id").getAsInt() == discoverId) {
        n++;
      }
    }
    return n;
  }

  @Test
  public void joiningATopicSendsADynamicThatItsPageCounts() {
    signIn("13800000003");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTagActivity.class);
    intent.putExtra("TAG_NAME", "#种树日记#");
    DynamicTagActivity tag = open(DynamicTagActivity.class, intent);
    String before = text(tag, R.id.tv_dynamic_count);

    click(tag, R.id.btn_join);
    Intent send = nextStarted();
    assertEquals(SendDynamicActivity.class.getName(), send.getComponent().getClassName());
    SendDynamicActivity compose = open(SendDynamicActivity.class, send);
    assertEquals("#种树日记#", text(compose, R.id.et_dynamic_content));
    type(compose, R.id.et_dynamic_content, "#种树日记# 给银杏浇了水");
    clickText(compose, "发布");
    assertEquals(1, rows("discovers", "wmsg", "#种树日记# 给银杏浇了水", "10003"));

    DynamicTagActivity again = open(DynamicTagActivity.class, intent);
    assertEquals("#种树日记#", text(again, R.id.tv_tag_name));
    assertTrue(before + " -> " + text(again, R.id.tv_dynamic_count),
        text(again, R.id.tv_dynamic_count).startsWith(String.valueOf(Integer.parseInt(before.replaceAll("\\D", "")) + 1)));
  }

  @Test
  public void anArticleTakesACommentAndAFavourite() {
    signIn("13800000005");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DryGoodsDetailActivity.class);
    intent.putExtra("INTENT_DISCOVER_ID", 1);
    DryGoodsDetailActivity article = open(DryGoodsDetailActivity.class, intent);
    assertEquals("一棵老樟树的三百年", text(article, R.id.tv_title));

    type(article, R.id.et_comment, "三百年了");
    click(article, R.id.tv_send);
    assertEquals(1, rows("news_comments", "wmsg", "三百年了", "10005"));

    click(article, R.id.iv_collect);
    assertEquals(1, rows("news_favorites", "news_id", "1", "10005"));
  }
}
