package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.follow;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

  private static UserEntity signIn(String mobile) {
    JsonObject user = Screens.signIn(mobile);
    UserEntity entity = new Gson().fromJson(user, UserEntity.class);
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), entity);
    return entity;
  }

  private static JsonObject config(String userid) {
    return server().find("user_configs", "userid", userid);
  }

  @Test
  public void certificatesAreListedAndOneShowsItsYearOfValidity() {
    UserEntity me = signIn("13800000001");
    HonorActivity honors = open(HonorActivity.class, new Intent(RuntimeEnvironment.getApplication(), HonorActivity.class)
        .putExtra("UserEntity", me).putExtra("honorCount", "3"));
    row(honors, "2026年10月01日").performClick();
    settle();
    HonorDetailActivity detail = follow(HonorDetailActivity.class);
    assertEquals("2026年10月01日~2027年10月01日", text(detail, R.id.tv_time));
    assertTrue(text(detail, R.id.tv_content).contains("龙井茶树 1 号"));
  }

  @Test
  public void aSpeciesPickedBecomesTheForestsTree() {
    signIn("13800000002");
    SetTreeActivity species = open(SetTreeActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), SetTreeActivity.class).putExtra("typeID", "1"));
    row(species, "银杏").performClick();
    settle();
    assertEquals("2", config("10002").get("tree_type").getAsString());
    assertTrue(species.isFinishing());
  }

  @Test
  public void aBackgroundPickedBecomesTheForestsBackground() {
    signIn("13800000003");
    SetTreeBgActivity backgrounds = open(SetTreeBgActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), SetTreeBgActivity.class).putExtra("bgId", "1"));
    row(backgrounds, "湖畔").performClick();
    settle();
    assertEquals(2, config("10003").get("background").getAsInt());
    assertTrue(backgrounds.isFinishing());
  }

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

  private static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    settle();
  }

  @Test
  public void aNurseryOnTheForestMapOpensMyTreesThere() {
    UserEntity me = signIn("13800000001");
    ForestMapActivity map = open(ForestMapActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), ForestMapActivity.class).putExtra("UserEntity", me));
    settle();
    View renderer = find(map.getWindow().getDecorView(), "com.amap.api.maps.MapRendererView");
    tap(renderer, renderer.getWidth() / 2f, renderer.getHeight() / 2f);
    CraeTreeListActivity nursery = follow(CraeTreeListActivity.class);
    assertEquals("种植的树(1)", text(nursery, R.id.tv_treenum));
    assertEquals("西湖边的老茶园", text(nursery, R.id.tv_intro));
  }

  @Test
  public void myEnergyRecordListsWhatFriendsTookFromMe() {
    UserEntity me = signIn("13800000001");
    MyEnergyLogActivity log = open(MyEnergyLogActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MyEnergyLogActivity.class).putExtra("user", me));
    assertEquals("3g", ((TextView) row(log, "绿水").findViewById(R.id.tv_log)).getText().toString());
    assertEquals("6g", ((TextView) row(log, "山茶").findViewById(R.id.tv_log)).getText().toString());
  }

  @Test
  public void theCollectingLogListsMyCollectionsByDay() {
    signIn("13800000001");
    PickEnergyDynamicActivity log = open(PickEnergyDynamicActivity.class);
    assertTrue(row(log, "收取18g") != null);
    assertTrue(row(log, "12月15日") != null);
  }
}
