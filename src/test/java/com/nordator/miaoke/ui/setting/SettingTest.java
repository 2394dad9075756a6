/*
 * Drives the settings screen after signing in a test user. It checks three things: the cache size
 * label matches files written into the app cache directory and drops to zero once the clear popup
 * is confirmed; an update check against a server whose highest version code is the installed one
 * only toasts and shows no popup; logging out clears the stored token and starts the welcome
 * screen.
 */
package com.nordator.miaoke.ui.setting;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The settings hub (Mine -> settings): cache size and clearing, the update check, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

  @Test
  public void clearCacheEmptiesTheCacheFolders() throws IOException {
    signIn("13800000001");
    File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
    images.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(images, "a.0"))) {
      // 3072 bytes is 3 × 1024, which the size label must show as 3.00KB; the empty file added
      // under http adds nothing to that total.
      out.write(new byte[3072]);
    }
    File http = new File(RuntimeEnvironment.getApplication().getCacheDir(), "http");
    http.mkdirs();
    // An empty file still leaves the folder non-empty, so the later check proves clearing removes
    // files and not just bytes.
    new File(http, "stale.1").createNewFile();

    SettingActivity setting = open(SettingActivity.class);
    assertEquals("3.00KB", text(setting, R.id.tv_MM));

    click(setting, R.id.rl_clear_cache);
    // The confirmation is a popup window, so its sure button is pressed directly on the latest
    // popup the shadow application recorded.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(R.id.tv_sure).performClick();
    settle();

    assertEquals("0KB", text(setting, R.id.tv_MM));
    assertEquals("清除缓存成功", toast());
    // Either the folder is gone or it has no entries; both count as cleared.
    assertEquals(false, images.exists() && images.list().length > 0);
    assertEquals(false, http.exists() && http.list().length > 0);
  }

  @Test
  public void checkingForAnUpdateWhenTheServerHasThisVersionSaysItIsTheLatest() throws Exception {
    signIn("13800000001");
    SettingActivity setting = open(SettingActivity.class);
    // the server's newest release is the build this app is
    int installed = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionCode;
    // The highest code across all version rows is the newest the server offers; if it ever differs
    // from the installed versionCode, the test fails here rather than at the toast.
    int served = 0;
    for (JsonElement version : server().table("versions")) {
      served = Math.max(served, version.getAsJsonObject().get("code").getAsInt());
    }
    assertEquals(installed, served);

    click(setting, R.id.rl_check_update);

    assertEquals("已是最新版", toast());
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // No update dialog: either no popup was ever created or the last one is not showing.
    assertTrue(popup == null || !popup.isShowing());
  }

  @Test
  public void logoutClearsTheTokenAndOpensWelcome() {
    signIn("13800000002");
    SettingActivity setting = open(SettingActivity.class);
    // Any already-started intent is taken off first, so the call after the click returns the
    // intent the logout starts.
    nextStarted();
    click(setting, R.id.tv_logOut);

    assertEquals("退出成功", toast());
    // Logout must leave no token in preferences.
    assertNull(AppPreferences.getToken(RuntimeEnvironment.getApplication()));
    assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
  }
}
