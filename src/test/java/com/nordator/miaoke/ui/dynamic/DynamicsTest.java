/*
 * Covers a dynamic's detail, the emotion panel, topic pages, articles and publishing from the mine
 * tab, checking results in the in-test server's tables. Tests drive real screens with Screens
 * helpers and Robolectric shadows, and measure and lay out views by hand where positions or pixels
 * matter. Publishing feeds picked photos from Gallery.PHOTOS and a picked place back into the
 * compose screen. The row it creates is removed at the end.
 */
package com.nordator.miaoke.ui.dynamic;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.find;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import device.Gallery;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaokecore.album.app.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** A dynamic's detail with comments and praise, a topic's page, sending into it, and articles. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {

  /** Rows of a server table whose field has that value. */
  private static int rows(String table, String field, String value, String userid) {
    int n = 0;
    for (JsonElement row : server().table(table)) {
      JsonObject o = row.getAsJsonObject();
      // userid is always compared here, so passing null matches no row.
      if (o.has(field) && o.get(field).getAsString().equals(value) && o.get("userid").getAsString().equals(userid)) {
        n++;
      }
    }
    return n;
  }

  /**
   * Finds the view by its shown text and settles, for controls without a known id such as 发布.
   */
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
    // The expected text is built from the server's count after the praise, so three praise rows
    // give "3个赞".
    assertEquals(countPraises(1) + "个赞", text(detail, R.id.tv_praise_count));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theEmotionPanelDrawsTheDotOfItsFirstPage() {
    signIn("13800000002");
    ViewGroup emotions = open(SendDynamicActivity.class).findViewById(R.id.ev_emotions);
    // Without an exact measure and layout every child has top 0, and the position check below
    // could not pass.
    emotions.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
    emotions.layout(0, 0, 720, 600);
    View dots = emotions.getChildAt(1);
    // the dots sit in a row at the bottom, under the grid
    assertTrue(dots.getTop() > 500);
    // NATIVE graphics mode is needed for draw to write real pixels into the bitmap; the test
    // passes when any pixel is exactly 0xFFFFF000.
    Bitmap shot = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
    dots.draw(new Canvas(shot));
    int[] pixels = new int[shot.getWidth() * shot.getHeight()];
    shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
    assertTrue(Arrays.stream(pixels).anyMatch(p -> p == 0xFFFFF000));
  }

  /**
   * Counts praises from every user, unlike rows.
   */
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
    // Read before joining, to compare with the count after the new dynamic is sent.
    String before = text(tag, R.id.tv_dynamic_count);

    click(tag, R.id.btn_join);
    Intent send = nextStarted();
    assertEquals(SendDynamicActivity.class.getName(), send.getComponent().getClassName());
    SendDynamicActivity compose = open(SendDynamicActivity.class, send);
    // Joining opens the compose screen with the topic already filled in.
    assertEquals("#种树日记#", text(compose, R.id.et_dynamic_content));
    type(compose, R.id.et_dynamic_content, "#种树日记# 给银杏浇了水");
    clickText(compose, "发布");
    assertEquals(1, rows("discovers", "wmsg", "#种树日记# 给银杏浇了水", "10003"));

    DynamicTagActivity again = open(DynamicTagActivity.class, intent);
    assertEquals("#种树日记#", text(again, R.id.tv_tag_name));
    // Every non-digit is stripped from the old count, so a text holding 12 and a suffix expects
    // the new one to start with "13".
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

  private static File photo(String name, int colour) throws IOException {
    // Writes a 60x40 PNG of one solid colour into the cache directory and returns the file.
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(colour);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** The list's row showing that text, laid out and found through its adapter position. */
  private static View listRow(Activity activity, String text) {
    // Lays the list out 4000 pixels tall so that enough rows are attached; only attached children
    // are searched, and AssertionError is thrown when none shows the text.
    RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 4000);
    for (int i = 0; i < list.getChildCount(); i++) {
      if (withText(list.getChildAt(i), text) != null) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError("no row " + text);
  }

  @Test
  public void aDynamicWithAlbumPhotosAndAPlaceIsPublishedFromMine() throws IOException {
    // Cleared first so the album holds only the two photos made here.
    Gallery.PHOTOS.clear();
    Gallery.PHOTOS.add(photo("send_a.png", 0xff43a047));
    Gallery.PHOTOS.add(photo("send_b.png", 0xff29b6f6));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    AppPreferences.setUserId(RuntimeEnvironment.getApplication(), signIn("13800000002").get("userid").getAsString());
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    // Drains every intent the main screen queued, so the next one read is the one from
    // iv_mine_setting.
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, R.id.iv_mine_setting);
    SendDynamicActivity compose = open(SendDynamicActivity.class, nextStarted());
    type(compose, R.id.et_dynamic_content, "竹林里的新笋");

    ViewGroup grid = compose.findViewById(R.id.dg_images);
    // The last cell of the grid is the add cell that opens the photo source popup.
    grid.getChildAt(grid.getChildCount() - 1).performClick();
    Screens.settle();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_Album).performClick();
    Screens.settle();
    AlbumActivity album = open(AlbumActivity.class, shadowOf(compose).getNextStartedActivity());
    for (int i = 0; i < 2; i++) {
      RecyclerView photos = find(album.getWindow().getDecorView(), RecyclerView.class);
      // Measured again on each pass, since the first tap can rebind the grid before the second row
      // is read.
      photos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
      photos.layout(0, 0, 720, 1280);
      photos.findViewHolderForAdapterPosition(i).itemView.performClick();
    }
    album.findViewById(R.id.album_done).performClick();
    Screens.settle();
    // Two photos plus the add cell make three.
    assertEquals(3, grid.getChildCount()); // two photos and the add cell

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    click(compose, R.id.ll_location);
    ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
    AddLocationActivity places = open(AddLocationActivity.class, pick.intent);
    listRow(places, "中山路1号").performClick();
    Screens.settle();
    // Passes the place screen's own result code and intent back to the compose screen, as the
    // system would.
    shadowOf(compose).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    assertEquals("中山路1号", text(compose, R.id.tv_location));

    clickText(compose, "发布");
    JsonObject sent = null;
    for (JsonElement row : server().table("discovers")) {
      // The last row with this text is kept if several match.
      if ("竹林里的新笋".equals(row.getAsJsonObject().get("wmsg").getAsString())) {
        sent = row.getAsJsonObject();
      }
    }
    try {
      assertTrue(sent != null);
      assertEquals("10002", sent.get("userid").getAsString());
      assertEquals("中山路1号", sent.get("address").getAsString());
      assertEquals(2, sent.getAsJsonArray("media").size());
      String url = sent.getAsJsonArray("media").get(1).getAsJsonObject().get("url").getAsString();
      // The second photo must have been stored under a "files/" URL with a known width.
      assertTrue(url, url.contains("files/") && sent.getAsJsonArray("media").get(1).getAsJsonObject().get("width").getAsInt() > 0);
      assertTrue(compose.isFinishing());
    } finally {
      // Runs even when an assert fails, so the published row is removed from the table; sent is
      // null when no row matched.
      server().table("discovers").remove(sent);
    }
  }
}
