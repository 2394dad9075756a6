/*
 * Drives a signed-in main screen through its five tabs, the home feed, search and scan, the town
 * tab, the unread badges fed by PullService, and the update check at start-up. Tab fragments are
 * found in the support FragmentManager, and what the user would see is read through texts, which
 * gathers only visible TextViews. Tests that add server rows (a user, a follow, a version) remove
 * them in finally, so other tests see the seed data unchanged. Tests that build PullService
 * destroy it in finally.
 */
package com.nordator.miaoke.ui.main;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.push.PullService;
import com.nordator.miaoke.ui.common.QRCodeScanActivity;
import com.nordator.miaoke.ui.discover.HomeSearchActivity;
import com.nordator.miaoke.ui.main.fragments.DynamicInMainFragment;
import com.nordator.miaoke.ui.main.fragments.MineFragment;
import com.nordator.miaoke.ui.main.fragments.NewIndexFragment;
import com.nordator.miaoke.ui.main.fragments.NewVillageFragment3;
import com.nordator.miaoke.ui.main.fragments.TwoAndSixHomeFragment;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app shell: tabs, the home feed and its entry points, the town tab, badges and the update check. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

  /**
   * Signs in as 13800000001 and opens main. The inbox and badge tests take this user to be userid
   * 10001.
   */
  private static MainActivity signedInMain() {
    signIn("13800000001");
    return open(MainActivity.class);
  }

  /**
   * Returns the first fragment of the given type among those the activity's FragmentManager holds.
   * It returns null when none has been added yet, as for a tab that was never opened.
   */
  private static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return type.cast(f);
      }
    }
    return null;
  }

  /** The texts of the shown TextViews under a view. */
  private static List<String> texts(View root) {
    // Walks the tree depth first, in child order. A view that is not VISIBLE, whether INVISIBLE or
    // GONE, adds nothing and neither do its children, so hidden tabs and popups put no text in the
    // list.
    List<String> out = new ArrayList<>();
    if (root.getVisibility() != View.VISIBLE) {
      return out;
    }
    if (root instanceof TextView) {
      out.add(((TextView) root).getText().toString());
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) root).getChildAt(i)));
      }
    }
    return out;
  }

  /**
   * For each tab, the clicked menu must be selected and its fragment visible. Every other fragment
   * must either be absent or hidden.
   */
  @Test
  public void theFiveTabsEachShowTheirScreen() {
    MainActivity main = signedInMain();
    int[] menus = {R.id.ll_menu_nearby, R.id.ll_menu_country, R.id.ll_menu_attention, R.id.ll_menu_mine, R.id.ll_menu_main};
    Class<?>[] screens = {NewIndexFragment.class, NewVillageFragment3.class, DynamicInMainFragment.class,
        MineFragment.class, TwoAndSixHomeFragment.class};
    for (int i = 0; i < menus.length; i++) {
      click(main, menus[i]);
      assertTrue(view(main, menus[i]).isSelected());
      for (int j = 0; j < screens.length; j++) {
        // The cast is unchecked because screens holds Class<?>, but every entry is a Fragment
        // subclass.
        Fragment f = fragment(main, (Class<? extends Fragment>) screens[j]);
        if (i == j) {
          assertNotNull(f);
          assertTrue(screens[j].getSimpleName() + " shown", f.isVisible());
        } else if (f != null) {
          assertTrue(screens[j].getSimpleName() + " hidden", f.isHidden());
        }
      }
    }
  }

  @Test
  public void theHomeFeedDrawsTheBannerSectionsOfNode5() {
    MainActivity main = signedInMain();
    List<String> shown = texts(fragment(main, TwoAndSixHomeFragment.class).getView());
    // a section title and a project of the seed's home banners
    assertTrue(shown.toString(), shown.contains("认养推荐"));
    assertTrue(shown.toString(), shown.contains("认养一棵龙井茶树"));
  }

  /**
   * Each click is followed by exactly one nextStarted, so the second assertion sees only what the
   * scan icon launched.
   */
  @Test
  public void searchAndScanOpenTheirScreens() {
    MainActivity main = signedInMain();
    click(main, R.id.tv_search);
    assertEquals(HomeSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    click(main, R.id.iv_discover_scan);
    assertEquals(QRCodeScanActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void scanningATreeCodeOpensThatTree() {
    // The camera permission is granted before the scan screen opens.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    signIn("13800000001");
    // The property gives the scan screen the text it decodes. It is cleared in finally, even if
    // opening throws, so no later test sees it.
    System.setProperty("miaoke.scan.text", "http://wx.scan.example/c/MK330110000003");
    try {
      open(QRCodeScanActivity.class);
    } finally {
      System.clearProperty("miaoke.scan.text");
    }
    // The decoded code must open the tree screen with a serialized tree whose name matches that
    // tree in the seed.
    Intent started = nextStarted();
    assertEquals(TreeHomeNewActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("径山竹 3 号", ((com.nordator.miaoke.entities.TreeEntity) started.getSerializableExtra("TREE")).getName());
  }

  @Test
  public void theTownTabShowsTheStoredTownAndItsProjects() {
    MainActivity main = signedInMain();
    // The location is stored in Hawk after main opens but before the town tab is clicked, so the
    // tab reads it when first shown.
    Hawk.put("province", "浙江省");
    Hawk.put("city", "杭州市");
    Hawk.put("district", "余杭区");
    Hawk.put("town", "径山镇");
    click(main, R.id.ll_menu_country);
    List<String> shown = texts(fragment(main, NewVillageFragment3.class).getView());
    assertTrue(shown.toString(), shown.contains("径山镇"));
    String project = null;
    // Keeps the name of the last item in the stored town. assertNotNull then guards against a seed
    // with no project there.
    for (JsonElement item : server().table("items")) {
      if ("径山镇".equals(item.getAsJsonObject().get("town").getAsString())) {
        project = item.getAsJsonObject().get("name").getAsString();
      }
    }
    assertNotNull(project);
    assertTrue(shown.toString(), shown.contains(project));
  }

  @Test
  public void unreadMessagesLightTheBadges() {
    MainActivity main = signedInMain();
    click(main, R.id.ll_menu_mine);
    // Counts messages to 10001 that are not yet read. The badge must show exactly this number, and
    // at least one such message must exist for the check to mean anything.
    int unread = 0;
    for (JsonElement m : server().table("inboxes")) {
      JsonObject message = m.getAsJsonObject();
      if ("10001".equals(message.get("to_userid").getAsString()) && !message.get("read").getAsBoolean()) {
        unread++;
      }
    }
    assertTrue(unread > 0);
    // The service is built from the intent that main itself started, taken from the shadow
    // application, and create runs its start-up. settle then lets its poll answer and the badges
    // update.
    ServiceController<PullService> poller = Robolectric.buildService(PullService.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
    try {
      settle();
      assertEquals(View.VISIBLE, view(main, R.id.dp_has_new_inbox).getVisibility());
      TextView mineBadge = view(main, R.id.dp_news_count);
      assertEquals(View.VISIBLE, mineBadge.getVisibility());
      assertEquals(String.valueOf(unread), mineBadge.getText().toString());
    } finally {
      // The service is destroyed even when an assertion fails.
      poller.destroy();
    }
  }

  /**
   * The new user has no inbox messages, so only the followed-posts badge may turn on. The user is
   * a copy of user 13800000002, which keeps the fields a user row needs, while id, userid, mobile
   * and nickname are made new.
   */
  @Test
  public void newPostsOfFollowedUsersLightTheDynamicBadgeUntilTheTabIsOpened() {
    // a fresh user with no messages, following 10002, who has posts
    JsonObject me = server().find("users", "mobile", "13800000002").deepCopy();
    me.addProperty("id", 989);
    me.addProperty("userid", "19989");
    me.addProperty("mobile", "13800009989");
    me.addProperty("nickname", "新芽");
    JsonObject follow = new JsonObject();
    follow.addProperty("id", 989);
    follow.addProperty("userid", "19989");
    follow.addProperty("followed_userid", "10002");
    server().table("users").add(me);
    server().table("follows").add(follow);
    // poller stays null until the service is built, so finally destroys it only if it was created,
    // and always removes the two added rows.
    ServiceController<PullService> poller = null;
    try {
      signIn("13800009989");
      MainActivity main = open(MainActivity.class);
      View badge = view(main, R.id.dp_has_new_dynamic);
      assertEquals(View.GONE, badge.getVisibility());
      poller = Robolectric.buildService(PullService.class,
          shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
      settle();
      assertEquals(View.VISIBLE, badge.getVisibility());
      assertEquals(View.GONE, view(main, R.id.dp_has_new_inbox).getVisibility());

      // Opening the followed-posts tab clears the badge at once, and a further poll must not light
      // it again.
      click(main, R.id.ll_menu_attention);
      assertEquals(View.GONE, badge.getVisibility());
      // the followed feed was seen: the next poll finds nothing new
      PullService.pollUserCount();
      settle();
      assertEquals(View.GONE, badge.getVisibility());
    } finally {
      if (poller != null) {
        poller.destroy();
      }
      // Each row is removed by equality with the very object added, leaving the seed tables as
      // they were.
      server().table("follows").remove(follow);
      server().table("users").remove(me);
    }
  }

  /**
   * Grants both location permissions, opens main as the signed-in user and settles so start-up
   * requests, the update check among them, can answer. Returns the latest popup the application
   * has shown, or null if none was shown.
   */
  private static PopupWindow startWithLocationAllowed() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    signedInMain();
    settle();
    return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  @Test
  public void noNewerVersionShowsNothing() {
    PopupWindow popup = startWithLocationAllowed();
    // Passes when no popup was shown, when the popup is no longer showing, or when it shows
    // something other than the new-version title.
    assertTrue(popup == null || !popup.isShowing()
        || !texts(popup.getContentView()).contains("发现新版本"));
  }

  @Test
  public void aNewerVersionOpensTheUpdatePopup() {
    // Adds a release row for the phone platform with code 3500 and constraint 0. The update check
    // must offer it in a popup that shows its notes.
    JsonObject version = new JsonObject();
    version.addProperty("id", 90);
    version.addProperty("platform", "phone");
    version.addProperty("channel", "release");
    version.addProperty("build", "3.5.0");
    version.addProperty("code", 3500);
    version.addProperty("url", "");
    version.addProperty("notes", "森林新增勋章");
    version.addProperty("constraint", 0);
    server().table("versions").add(version);
    try {
      PopupWindow popup = startWithLocationAllowed();
      assertNotNull(popup);
      assertTrue(popup.isShowing());
      List<String> shown = texts(popup.getContentView());
      assertTrue(shown.toString(), shown.contains("发现新版本"));
      assertTrue(shown.toString(), shown.contains("森林新增勋章"));
    } finally {
      server().table("versions").remove(version);
    }
  }

  /**
   * Adds build 3.6.0 with a relative file url. The popup's confirm button must download that file
   * into the public Downloads folder and start its installer. Storage permission is granted so the
   * download can write there.
   */
  @Test
  public void updatingDownloadsTheNewBuildAndOpensItsInstaller() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    JsonObject version = new JsonObject();
    version.addProperty("id", 91);
    version.addProperty("platform", "phone");
    version.addProperty("channel", "release");
    version.addProperty("build", "3.6.0");
    version.addProperty("code", 3600);
    version.addProperty("url", "files/apk/miaoke-3.6.0.apk");
    version.addProperty("notes", "新增小镇地图");
    version.addProperty("constraint", 0);
    server().table("versions").add(version);
    try {
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      PopupWindow popup = startWithLocationAllowed();
      assertTrue(texts(popup.getContentView()).contains("新增小镇地图"));
      // Drains intents started before the click, so the next one read is the installer.
      while (nextStarted() != null) {
        // earlier screens
      }
      // on a device the public Downloads folder lies in external storage; Robolectric keeps them apart
      org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
          .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
      popup.getContentView().findViewById(R.id.tv_sure).performClick();
      settle();

      File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
          android.os.Environment.DIRECTORY_DOWNLOADS), "miaoke-3.6.0.apk");
      // ISO-8859-1 maps each byte to one char, so the check reads the first two bytes as "PK", the
      // ZIP signature an APK file starts with.
      byte[] bytes = java.nio.file.Files.readAllBytes(saved.toPath());
      assertTrue(new String(bytes, "ISO-8859-1").startsWith("PK"));
      // The installer must be a VIEW intent of the APK MIME type through the apk.fileProvider
      // authority. It must grant read permission on the URI and point at the saved file in
      // Download.
      Intent install = nextStarted();
      assertEquals(Intent.ACTION_VIEW, install.getAction());
      assertEquals("application/vnd.android.package-archive", install.getType());
      assertEquals("apk.fileProvider", install.getData().getAuthority());
      assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
      assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("/Download/miaoke-3.6.0.apk"));
      // Starting the install also closes the popup.
      assertTrue(!popup.isShowing());
    } finally {
      server().table("versions").remove(version);
    }
  }
}
