/*
 * Robolectric tests that drive the energy-forest tab through its settings, honours and records.
 * Each test signs a seeded user in, taps a view of the forest tab, follows the activity that tap
 * started, and then checks the text shown there or the row the fake server stored. Helpers from
 * TreeHomeTest open the forest tab, find list rows and follow started intents. The local helpers
 * walk view trees, send raw touches and pick items from the latest popup window. Config rows are
 * read from the shared server tables, so an assertion sees what the app just wrote.
 */
package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.follow;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.forest;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.link;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forest's own settings and honours: species, background, certificates. */
@RunWith(RobolectricTestRunner.class)
public class ForestMoreTest {

  /**
   * Parses the server's sign-in answer into a UserEntity and stores it as the current user.
   * Screens opened afterwards act for that user, so each test calls this before opening anything.
   */
  private static UserEntity signIn(String mobile) {
    JsonObject user = Screens.signIn(mobile);
    UserEntity entity = new Gson().fromJson(user, UserEntity.class);
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), entity);
    return entity;
  }

  /**
   * Returns the user's row from the fake server's user_configs table, read at call time so it
   * reflects values the app wrote during the test.
   */
  private static JsonObject config(String userid) {
    return server().find("user_configs", "userid", userid);
  }

  @Test
  public void certificatesAreListedAndOneShowsItsYearOfValidity() {
    signIn("13800000001");
    HonorActivity honors = TreeHomeTest.tap(forest(), R.id.rl_honor, HonorActivity.class);
    // Tapping a certificate row starts the detail screen, and follow opens it with the intent that
    // was started.
    row(honors, "2026年10月01日").performClick();
    settle();
    HonorDetailActivity detail = follow(HonorDetailActivity.class);
    // The validity span runs exactly one year from the issue date shown on the row.
    assertEquals("2026年10月01日~2027年10月01日", text(detail, R.id.tv_time));
    assertTrue(text(detail, R.id.tv_content).contains("龙井茶树 1 号"));
  }

  @Test
  public void aSpeciesPickedBecomesTheForestsTree() {
    signIn("13800000002");
    // The settings icon opens a popup, and tapPopup taps one of its items.
    forest().findViewById(R.id.img_setting).performClick();
    settle();
    SetTreeActivity species = tapPopup(R.id.tv_1, SetTreeActivity.class);
    row(species, "银杏").performClick();
    settle();
    // The config checked is that of user 10002, the user this test signed in, and the picked
    // species is stored as a string type id.
    assertEquals("2", config("10002").get("tree_type").getAsString());
    assertTrue(species.isFinishing());
  }

  @Test
  public void aBackgroundPickedBecomesTheForestsBackground() {
    signIn("13800000003");
    forest().findViewById(R.id.img_setting).performClick();
    settle();
    SetTreeBgActivity backgrounds = tapPopup(R.id.tv_2, SetTreeBgActivity.class);
    row(backgrounds, "湖畔").performClick();
    settle();
    assertEquals(2, config("10003").get("background").getAsInt());
    assertTrue(backgrounds.isFinishing());
  }

  /**
   * Depth-first search for the first view whose runtime class name equals type exactly; subclasses
   * do not match. Returns null when no view in the tree matches.
   */
  private static View find(View root, String type) {
    if (root.getClass().getName().equals(type)) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = find(((ViewGroup) root).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Sends a down event and then an up event 50 ms later at the same point, so the view sees one
   * short tap. The coordinates are relative to the view. settle lets the work the tap started
   * finish before the caller follows a started screen.
   */
  private static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    settle();
  }

  @Test
  public void aNurseryOnTheForestMapOpensMyTreesThere() {
    signIn("13800000001");
    ForestMapActivity map = TreeHomeTest.tap(forest(), R.id.ll_myForest, ForestMapActivity.class);
    settle();
    // The map's renderer is reached by its class name, because the test only needs it as a touch
    // target.
    View renderer = find(map.getWindow().getDecorView(), "com.amap.api.maps.MapRendererView");
    // The touch lands on the renderer's centre, where the test expects the nursery it follows to
    // be.
    tap(renderer, renderer.getWidth() / 2f, renderer.getHeight() / 2f);
    CraeTreeListActivity nursery = follow(CraeTreeListActivity.class);
    assertEquals("种植的树(1)", text(nursery, R.id.tv_treenum));
    assertEquals("西湖边的老茶园", text(nursery, R.id.tv_intro));
  }

  /** The nursery's banner link on the planting list shows my trees in that nursery. */
  @Test
  public void aNurseryLinkOnThePlantingListShowsMyTreesThere() {
    signIn("13800000001");
    com.nordator.miaoke.ui.discover.AllPlantActivity plant =
        TreeHomeTest.tap(forest(), R.id.ll_plant, com.nordator.miaoke.ui.discover.AllPlantActivity.class);
    // link also asserts that the banner's view intent resolves to exactly this activity before it
    // opens it.
    CraeTreeListActivity nursery = link(plant, "茶园基地", CraeTreeListActivity.class);
    assertEquals("种植的树(1)", text(nursery, R.id.tv_treenum));
    assertEquals("西湖边的老茶园", text(nursery, R.id.tv_intro));
  }

  @Test
  public void myEnergyRecordListsWhatICollected() {
    signIn("13800000001");
    MyEnergyLogActivity log = TreeHomeTest.tap(forest(), R.id.rl_myEnergyLog, MyEnergyLogActivity.class);
    // action finds a row by its exact amount and returns that row's label, so the two amounts tell
    // a collected record from a watering one.
    assertEquals("收取", action(log, "18g"));
    assertEquals("浇水", action(log, "9g"));
    // A friend's name from the forest log must not appear among my own energy records.
    assertNull(TreeHomeTest.row(log.getWindow().getDecorView(), "绿水"));
  }

  @Test
  public void theForestLogListsWhoCollectedMyEnergyByDay() {
    signIn("13800000001");
    PickEnergyDynamicActivity log = TreeHomeTest.tap(forest(), R.id.rl_log, PickEnergyDynamicActivity.class);
    // A friend's log line joins the amount collected with, where there is one, the tree the energy
    // came from.
    assertEquals("收取3g", ((TextView) row(log, "绿水").findViewById(R.id.tv_log)).getText().toString());
    assertEquals("收取6g龙井茶树 1 号所产能量", ((TextView) row(log, "山茶").findViewById(R.id.tv_log)).getText().toString());
    // Day headers are bound as list rows too, so row finds them.
    assertTrue(row(log, "12月14日") != null);
  }

  /** The action shown on the record row of that amount. */
  private static String action(android.app.Activity log, String amount) {
    // Scans only the rows the RecyclerView has bound as children, not every adapter item, and
    // requires an exact text match. It fails with an AssertionError when no bound row shows that
    // amount.
    android.support.v7.widget.RecyclerView list = log.findViewById(R.id.recyclerView);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView shown = list.getChildAt(i).findViewById(R.id.tv_log);
      if (shown != null && shown.getText().toString().equals(amount)) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_1)).getText().toString();
      }
    }
    throw new AssertionError("no record of " + amount);
  }

  /**
   * Taps the item with that id in the popup Robolectric recorded last, then follows the activity
   * it started. The popup must be the one the previous tap opened.
   */
  private static <T extends android.app.Activity> T tapPopup(int id, Class<T> type) {
    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
        .getContentView().findViewById(id).performClick();
    settle();
    return follow(type);
  }
}
