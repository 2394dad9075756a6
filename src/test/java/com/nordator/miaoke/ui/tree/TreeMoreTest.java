/*
 * Robolectric tests that sign in as a seeded user, open tree 1's home or its info page through
 * helpers shared with TreeHomeTest, and click through to each page those screens lead to. Each
 * test follows the intent the previous click started, then checks both what the new screen shows
 * and what the fake server's tables hold afterwards. The server tables outlive a single test
 * within a run. Tests that change tree 1's photos therefore copy its image array first and put it
 * back at the end, and praise tests undo their own toggles.
 */
package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.follow;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.forest;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.link;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.tap;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.openTreeOne;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More pages a tree home opens: its energy log, posts, photos, sizes and wiki. */
@RunWith(RobolectricTestRunner.class)
public class TreeMoreTest {

  @Before
  public void signIn() {
    // The user JSON from the fake server is turned into a UserEntity and stored in AppPreferences,
    // so every screen opened later in the test finds a signed-in user.
    JsonObject user = Screens.signIn("13800000001");
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
  }

  @Test
  public void theEnergyCollectedOnTheTreeIsListedByDay() {
    TreeHomeNewActivity home = openTreeOne();
    // Tapping the energy count opens the log. Rows are looked up by any text they show, so one row
    // is checked for its full log line and the other two only for being present.
    click(home, R.id.tv_eg_num);
    TreeEgLogActivity log = follow(TreeEgLogActivity.class);
    View other = row(log, "山茶");
    assertEquals("收取6g龙井茶树 1 号所产能量", ((TextView) other.findViewById(R.id.tv_log)).getText().toString());
    assertTrue(row(log, "青山") != null);
    assertTrue(row(log, "12月15日") != null);
  }

  private static String textOf(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  /**
   * Walks every row of discover_praises and reports whether one pairs this post with this user.
   * Both ids are read with getAsString, so a numeric 3 in the table still matches "3". An empty
   * table gives false.
   */
  private static boolean praised(String discoverId, String userid) {
    for (com.google.gson.JsonElement p : server().table("discover_praises")) {
      JsonObject row = p.getAsJsonObject();
      if (row.get("discover_id").getAsString().equals(discoverId) && row.get("userid").getAsString().equals(userid)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void theTreesPostsArePinnedFirstAndCanBePraisedAndUnpraised() {
    TreeHomeNewActivity home = openTreeOne();
    click(home, R.id.ll_dongtai);
    NewTreeTrendsActivity posts = follow(NewTreeTrendsActivity.class);
    assertTrue(row(posts, "置顶") != null);
    assertTrue(row(posts, "茶园采茶记") != null);
    // The same row's praise icon is clicked twice, with settle() each time before the table is
    // read. The first click must add the praise row and the second must remove it, which leaves
    // the table as it was.
    row(posts, "给小树浇了水").findViewById(R.id.iv_praise).performClick();
    settle();
    assertTrue(praised("3", "10001"));
    row(posts, "给小树浇了水").findViewById(R.id.iv_praise).performClick();
    settle();
    assertTrue(!praised("3", "10001"));
  }

  @Test
  public void aPostSentFromTheTreeHomeJoinsTheTreesPosts() {
    TreeHomeNewActivity home = openTreeOne();
    click(home, R.id.img_send);
    com.nordator.miaoke.ui.dynamic.SendDynamicActivity compose = follow(com.nordator.miaoke.ui.dynamic.SendDynamicActivity.class);
    Screens.type(compose, R.id.et_dynamic_content, "新芽冒出来了");
    // The publish control is found by its label, not by an id.
    Screens.withText(compose.getWindow().getDecorView(), "发布").performClick();
    settle();
    // The home opened before composing is clicked again, so the new post must appear on a freshly
    // opened posts page.
    click(home, R.id.ll_dongtai);
    NewTreeTrendsActivity posts = follow(NewTreeTrendsActivity.class);
    assertTrue(row(posts, "新芽冒出来了") != null);
  }

  /** Tree 1's info page, opened from its home as the owner does. */
  private static ModifyTreeInfoActivity openTreeOneInfo() {
    // Each call opens a new tree 1 home and follows the intent started by the change-tree entry,
    // so the info page is reached the same way the owner reaches it.
    click(openTreeOne(), R.id.tv_change_tree);
    return follow(ModifyTreeInfoActivity.class);
  }

  @Test
  public void photosSavedFromTheInfoPageStayOnTheTreeHome() {
    JsonObject treeOne = server().find("trees", "id", "1");
    // A deep copy is taken so that edits the save makes to the live image array leave the saved
    // seed photos untouched.
    com.google.gson.JsonArray seedPhotos = treeOne.getAsJsonArray("image").deepCopy();
    ModifyTreeInfoActivity info = openTreeOneInfo();
    // The info page is saved without any edits. After the success toast, a newly opened home must
    // show a photo indicator whose total is 2.
    click(info, R.id.bar_tv_menu);
    assertEquals("修改成功", Screens.toast());
    assertTrue(text(openTreeOne(), R.id.tv_indicator).endsWith("/2"));
    // the other tests of this run read the seed photos of tree 1
    treeOne.add("image", seedPhotos);
  }

  /** After an alias edit the info page's photo save names the bumped version and is kept. */
  @Test
  public void photosSavedFromTheInfoPageAfterAnAliasEditAreKept() {
    JsonObject treeOne = server().find("trees", "id", "1");
    com.google.gson.JsonArray seedPhotos = treeOne.getAsJsonArray("image").deepCopy();
    ModifyTreeInfoActivity info = openTreeOneInfo();
    click(info, R.id.tv_treename);
    ChangeAliasActivity alias = follow(ChangeAliasActivity.class);
    Screens.type(alias, R.id.et_alisa, "青青");
    alias.findViewById(R.id.bar_tv_menu).performClick();
    settle();
    // The version is read after the alias save, so the check proves the photo save bumps it by
    // exactly one more, for example from 4 to 5.
    int version = treeOne.get("version").getAsInt();
    click(info, R.id.bar_tv_menu);
    assertEquals(version + 1, treeOne.get("version").getAsInt());
    assertTrue(info.isFinishing());
    // the other tests of this run read the seed photos of tree 1
    treeOne.add("image", seedPhotos);
  }

  @Test
  public void theAlbumGroupsTheTreesPhotosByDay() {
    TreeHomeNewActivity home = openTreeOne();
    click(home, R.id.tv_photo);
    TreePhotoActivity album = follow(TreePhotoActivity.class);
    // The day row is located by its year header. Its inner grid must hold three photos, while the
    // outer list holds two day entries.
    View day = row(album, "2026年");
    assertEquals("16", textOf(day, R.id.tv_day));
    assertEquals(3, ((RecyclerView) day.findViewById(R.id.rgv)).getAdapter().getItemCount());
    assertEquals(2, ((RecyclerView) album.findViewById(R.id.rlv)).getAdapter().getItemCount());
  }

  @Test
  public void theSizeHistoryListsEachMeasurement() {
    ModifyTreeInfoActivity info = openTreeOneInfo();
    click(info, R.id.tv_gui);
    TreeGuiActivity sizes = follow(TreeGuiActivity.class);
    // Size rows are found by their height text. The 95 row must also show a crown width of 60 in
    // its content view.
    assertTrue(textOf(row(sizes, "高度:95"), R.id.tv_content).contains("冠幅:60"));
    assertTrue(row(sizes, "高度:80") != null);
  }

  @Test
  public void theWikiShowsTheEntriesOfTheTreesSpecies() {
    ModifyTreeInfoActivity info = openTreeOneInfo();
    click(info, R.id.tv_treename1);
    TreeWikiActivity wiki = follow(TreeWikiActivity.class);
    // The wiki row is found by its description text, and its subject view must carry the heading
    // for family and genus.
    assertEquals("科属", textOf(row(wiki, "樟科樟属的常绿大乔木"), R.id.tv_subject));
  }

  /**
   * Depth-first, pre-order search that returns the first view whose runtime class name equals the
   * given name exactly, so a subclass does not match. It returns null when no view matches.
   */
  private static View find(View root, String type) {
    if (root.getClass().getName().equals(type)) {
      return root;
    }
    if (root instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
        View found = find(((android.view.ViewGroup) root).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void theMapAroundATreeShowsItAndOpensItsHome() {
    ModifyTreeInfoActivity info = openTreeOneInfo();
    click(info, R.id.rl_map);
    ExploreMapActivity map = follow(ExploreMapActivity.class);
    settle();
    // The map renderer is found by its class name, so the test needs no compile-time type for the
    // map view.
    View renderer = find(map.getWindow().getDecorView(), "com.amap.api.maps.MapRendererView");
    long now = android.os.SystemClock.uptimeMillis();
    // The tap lands in the middle of the renderer; a 1080-pixel-wide view gives x = 540. DOWN and
    // UP at the same point 50 ms apart form a single tap.
    float x = renderer.getWidth() / 2f;
    float y = renderer.getHeight() / 2f;
    renderer.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    renderer.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    settle();
    // The tap must start TreeHomeNewActivity with a serialized TREE extra whose qrcode carries the
    // expected prefix.
    Intent started = nextStarted();
    assertEquals(TreeHomeNewActivity.class.getName(), started.getComponent().getClassName());
    com.nordator.miaoke.entities.TreeEntity tree = (com.nordator.miaoke.entities.TreeEntity) started.getSerializableExtra("TREE");
    assertTrue(tree.getQrcode().startsWith("MK33010600000"));
  }

  @Test
  public void theOlderTreeHomeShowsTheTreeAndItsPostsAndPraisesOne() {
    // energy tab -> 植树 -> the tree's banner link miaoke://tree?id=1
    com.nordator.miaoke.ui.discover.AllPlantActivity plant =
        tap(forest(), R.id.ll_plant, com.nordator.miaoke.ui.discover.AllPlantActivity.class);
    TreeHomeActivity home = link(plant, "古茶树", TreeHomeActivity.class);
    assertEquals("MK330106000001", text(home, R.id.tv_qrcode));
    assertTrue(row(home, "茶园采茶记") != null);
    // The starting state is recorded, so the test holds whether or not the seed data already
    // praises this post. The first click must flip the state and the second must restore it.
    boolean before = praised("8", "10001");
    row(home, "银杏叶黄了").findViewById(R.id.iv_praise).performClick();
    settle();
    assertEquals(!before, praised("8", "10001"));
    row(home, "银杏叶黄了").findViewById(R.id.iv_praise).performClick();
    settle();
    assertEquals(before, praised("8", "10001"));
  }

  @Test
  public void aPhotoTakenWithTheCameraIsAddedToTheTreesPhotos() {
    // Storage and camera permissions are granted before the info page opens.
    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    ModifyTreeInfoActivity info = openTreeOneInfo();
    click(info, R.id.iv_3);
    ChangeTreePhotoActivity photos = follow(ChangeTreePhotoActivity.class);
    JsonObject treeOne = server().find("trees", "id", "1");
    com.google.gson.JsonArray seedPhotos = treeOne.getAsJsonArray("image").deepCopy();
    int before = seedPhotos.size();
    android.view.ViewGroup grid = photos.findViewById(R.id.dg_images);
    // The last cell of the photo grid must start ImagePickerActivity for a result. That request is
    // then taken from the photos screen's shadow.
    grid.getChildAt(grid.getChildCount() - 1).performClick();
    settle();
    org.robolectric.shadows.ShadowActivity.IntentForResult pick =
        org.robolectric.Shadows.shadowOf(photos).getNextStartedActivityForResult();
    assertEquals(com.nordator.miaoke.ui.party3.ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
    // The picker's camera cell asks the system camera for a photo into a FileProvider uri.
    com.nordator.miaoke.ui.party3.ImagePickerActivity picker = open(com.nordator.miaoke.ui.party3.ImagePickerActivity.class, pick.intent);
    android.support.v7.widget.RecyclerView cells = (android.support.v7.widget.RecyclerView)
        ((android.view.ViewGroup) picker.findViewById(R.id.fl_container)).getChildAt(0);
    cells.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    // The device's camera app answers the picker's request with a photo.
    assertEquals(device.Camera.class, Screens.answer(picker).getClass());
    assertTrue(picker.isFinishing());
    // The picker's result code and data are handed back to the photos screen against the original
    // request intent.
    org.robolectric.Shadows.shadowOf(photos).receiveResult(pick.intent,
        org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
    settle();
    click(photos, R.id.bar_tv_menu);
    // The success toast may take up to three extra settle rounds to show. The assertion after the
    // loop fails if it still has not appeared.
    for (int i = 0; i < 3 && !"修改成功".equals(Screens.toast()); i++) {
      settle();
    }
    assertEquals("修改成功", Screens.toast());
    com.google.gson.JsonArray image = server().find("trees", "id", "1").getAsJsonArray("image");
    // The new photo is appended after the seeded ones. With 2 seed photos the array holds 3, and
    // index 2 must hold an uploaded url under files/.
    assertEquals(before + 1, image.size());
    assertTrue(image.get(before).getAsJsonObject().get("url").getAsString().contains("files/"));
    // the other tests of this run read the seed photos of tree 1
    treeOne.add("image", seedPhotos);
  }
}
