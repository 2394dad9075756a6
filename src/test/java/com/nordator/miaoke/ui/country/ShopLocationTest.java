/*
 * Places the device through two system properties set before each test and cleared after it. It
 * reaches shop 3's detail through the townshop deep link, then drives the location permission
 * flows: allowed, services off, and refused for good. Each flow shows in the address line, with
 * the distance prefixed only when a location is known, or in the popup that follows. The
 * navigation test installs map apps into the package manager and checks that each app's intent
 * carries the shop's coordinates.
 */
package com.nordator.miaoke.ui.country;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.pick;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.nordator.miaoke.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** A town shop's detail (town tab -> yellow pages -> a shop): distance from the device, and navigation by a map app. */
@RunWith(RobolectricTestRunner.class)
public class ShopLocationTest {

  @Before
  public void placeTheDevice() {
    // 0.01 degree north of the shop 茶山民宿 (30.235, 120.125)
    System.setProperty("miaoke.location.lat", "30.245");
    // The shop sits 0.01 degree of latitude away, about 1.11 km at roughly 111 km per degree,
    // which the screen shows rounded as "1.1千米".
    System.setProperty("miaoke.location.lng", "120.125");
  }

  /**
   * The results arrays passed with these names pair with them by index, coarse location first and
   * fine location second.
   */
  private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

  /** The user answers the system's location prompt with "allow". */
  private static void allowLocation(YellowDetailActivity shop) {
    // Takes the permission request the shop started, grants both permissions in the application,
    // and hands back an answer that pairs each name with a grant.
    ShadowActivity.IntentForResult ask = shadowOf(shop).getNextStartedActivityForResult();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    Intent answer = new Intent();
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", LOCATION);
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    shadowOf(shop).receiveResult(ask.intent, android.app.Activity.RESULT_OK, answer);
    settle();
  }

  @After
  public void clearThePlace() {
    // Clearing the properties keeps this device position from carrying into other tests run in the
    // same JVM.
    System.clearProperty("miaoke.location.lat");
    System.clearProperty("miaoke.location.lng");
  }

  /**
   * Each call signs in again and opens a new list screen and a new detail screen. The BROWSABLE
   * category marks the intent as a browser-style link when it is resolved to the activity declared
   * for the townshop link.
   */
  private static YellowDetailActivity shop() {
    signIn("13800000002");
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("miaoke://townshop?id=3"));
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0).activityInfo.getComponentName());
    open(YellowPageListActivity.class, intent);
    return open(YellowDetailActivity.class, nextStarted());
  }

  /**
   * Installs a bare package with no activities, which is enough for a check that asks only whether
   * the package exists.
   */
  private static void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** The AMap app as a device has it: its package and the activity that takes androidamap links. */
  static void installAmap() {
    install("com.autonavi.minimap");
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
    // AMap also gets an activity with a VIEW and DEFAULT filter for the androidamap scheme, so an
    // androidamap link resolves to it.
    packages.addActivityIfNotPresent(amap);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("androidamap");
    packages.addIntentFilterForActivity(amap, filter);
  }

  @Test
  public void theDistanceFromTheDeviceIsShownAndLocationOffOffersSettings() {
    YellowDetailActivity shop = shop();
    // the shop shows while the system asks for the location
    assertEquals("浙江省杭州市西湖区龙井村龙井村 30 号", text(shop, R.id.tv_address));
    allowLocation(shop);
    // Once a location is known, the distance is prefixed to the address, with two spaces on each
    // side of the dot.
    assertEquals("1.1千米  ·  浙江省杭州市西湖区龙井村龙井村 30 号", text(shop, R.id.tv_address));

    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    // With location services off but permission already granted, the screen shows no distance and
    // offers a popup instead. Its confirm button opens the system's location source settings for
    // result.
    shadowOf(manager).setLocationEnabled(false);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    YellowDetailActivity off = shop();
    assertEquals("浙江省杭州市西湖区龙井村龙井村 30 号", text(off, R.id.tv_address));
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    popup.getContentView().findViewById(R.id.tv_sure).performClick();
    settle();
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivityForResult().intent.getAction());
  }

  @Test
  public void navigationOffersOnlyTheInstalledMapApps() {
    // The permission is granted before the shop opens, so no location request comes between the
    // navigation taps.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    YellowDetailActivity shop = shop();
    click(shop, R.id.tv_navigation);
    // With no map app installed, navigation only shows this toast.
    assertEquals("很抱歉，您还没有安装可用的地图导航软件", toast());

    installAmap();
    install("com.baidu.BaiduMap");

    click(shop, R.id.tv_navigation);
    pick("高德导航");
    Intent toAmap = nextStarted();
    assertEquals("com.autonavi.minimap", toAmap.getPackage());
    // The AMap intent targets its package and carries the shop's own coordinates, 30.235 and
    // 120.125.
    assertEquals("30.235", toAmap.getData().getQueryParameter("lat"));
    assertEquals("120.125", toAmap.getData().getQueryParameter("lon"));

    click(shop, R.id.tv_navigation);
    pick("百度导航");
    Intent toBaidu = nextStarted();
    assertEquals("com.baidu.BaiduMap", toBaidu.getPackage());
    String route = toBaidu.getData().toString();
    // Baidu's route starts from the device position set in placeTheDevice and ends at the shop,
    // labelled with its name.
    assertTrue(route, route.contains("origin=latlng:30.245,120.125|name:我的位置"));
    assertTrue(route, route.contains("destination=latlng:30.235,120.125|name:茶山民宿"));
  }

  @Test
  public void aRefusedLocationPromptLeadsToTheAppSettings() {
    String[] location = LOCATION;
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    for (String permission : location) {
      // With a rationale required, the shop shows the app's reason sheet before the system
      // request.
      packages.setShouldShowRequestPermissionRationale(permission, true);
    }
    YellowDetailActivity shop = shop();

    // refused once before: the reason comes first, then the system prompt
    PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertNotNull(sheet.getContentView().findViewById(R.id.tv_sheet_tip));
    sheet.getContentView().findViewById(R.id.tv_sheet_continue).performClick();
    settle();
    ShadowActivity.IntentForResult ask = shadowOf(shop).getNextStartedActivityForResult();
    // Both location permissions are asked for in one request.
    assertEquals(2, ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").length);

    // refused again, with "don't ask again"
    for (String permission : location) {
      // Turning the rationale off before the denial makes it read as "don't ask again". The app
      // then offers its settings dialog rather than asking again.
      packages.setShouldShowRequestPermissionRationale(permission, false);
    }
    Intent answer = new Intent();
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", location);
    answer.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    shadowOf(shop).receiveResult(ask.intent, android.app.Activity.RESULT_OK, answer);
    settle();

    assertEquals("浙江省杭州市西湖区龙井村龙井村 30 号", text(shop, R.id.tv_address));
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    assertEquals("定位权限已关闭，是否前往设置界面？",
        ((TextView) popup.getContentView().findViewById(R.id.tv_message)).getText().toString());
    popup.getContentView().findViewById(R.id.tv_sure).performClick();
    settle();
    Intent settings = nextStarted();
    // the system prompt was started too
    while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
      settings = nextStarted();
    }
    assertNotNull(settings);
    // That intent opens this app's own details page: "package:" followed by the application's
    // package name.
    assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getData().toString());
  }
}
