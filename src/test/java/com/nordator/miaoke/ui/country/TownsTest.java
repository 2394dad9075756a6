package com.nordator.miaoke.ui.country;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.pick;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.CountryDetailBean;
import com.nordator.miaoke.ui.discover.ProjectNewDetailActivity;
import com.nordator.miaoke.ui.discover.YellowPagesMapActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.main.fragments.NewVillageFragment3;
import com.nordator.miaoke.wxapi.WXEntryActivity;
import com.orhanobut.hawk.Hawk;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding a town by name: picking it as one's town, or opening its detail and its actions. */
@RunWith(RobolectricTestRunner.class)
public class TownsTest {

  /**
   * Builds the intent a browser would send for a deep link, then resolves it against the app's
   * manifest so open() gets an explicit component; if no activity accepts the URI, resolveActivity
   * returns null and this throws.
   */
  private static Intent link(String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    // BROWSABLE is added before resolving, so only activities whose filters accept links from a
    // browser can match.
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0).activityInfo.getComponentName());
    return intent;
  }

  /**
   * Opens the town list from a deep link and searches the way the keyboard would: the text is set
   * first, then the IME search action fires, then settle() runs before any rows are read.
   */
  private static CountryActivity search(String uri, String name) {
    CountryActivity towns = open(CountryActivity.class, link(uri));
    EditText search = towns.findViewById(R.id.et_search);
    search.setText(name);
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    settle();
    return towns;
  }

  /**
   * Taps a whole row; findViewHolderForAdapterPosition returns null for a row that isn't laid out,
   * so the position must be on screen.
   */
  private static void clickRow(CountryActivity towns, int position) {
    RecyclerView rows = towns.findViewById(R.id.recyclerView);
    rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    settle();
  }

  @Test
  public void aTownPickedByNameBecomesTheUsersTown() {
    signIn("13800000004");
    // With where=1 the list is in picking mode: tapping a row saves the town instead of opening
    // its detail, as the asserts below show.
    CountryActivity towns = search("miaoke://town?where=1", "径山");
    clickRow(towns, 0);
    assertEquals("径山镇", Hawk.get("town"));
    assertEquals("余杭区", Hawk.get("district"));
    assertTrue(towns.isFinishing());
  }

  @Test
  public void aTownFoundByNameOpensItsDetail() {
    signIn("13800000004");
    // browsing lists towns near the place the app last located (as the map screens store it)
    Hawk.put("mLocLatitude", 29.6);
    Hawk.put("mLocLongitude", 119.04);
    CountryActivity towns = search("miaoke://town", "千岛湖");
    clickRow(towns, 0);
    Intent detail = nextStarted();
    assertEquals(CountryDetailNewActivity.class.getName(), detail.getComponent().getClassName());
    CountryDetailNewActivity town = open(CountryDetailNewActivity.class, detail);
    assertEquals("千岛湖镇", text(town, R.id.tv_town_name));
  }

  @Test
  public void aTownRowsFirstItemAreaOpensThatProject() {
    signIn("13800000004");
    Hawk.put("mLocLatitude", 30.24);
    Hawk.put("mLocLongitude", 120.13);
    CountryActivity towns = search("miaoke://town", "西湖");
    RecyclerView rows = towns.findViewById(R.id.recyclerView);
    // Only the ll1 area inside the row is tapped, not the row itself, and it opens a project
    // detail with Id "1" rather than the town detail.
    rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll1).performClick();
    settle();
    Intent project = nextStarted();
    assertEquals(ProjectNewDetailActivity.class.getName(), project.getComponent().getClassName());
    assertEquals("1", project.getStringExtra("Id"));
  }

  @Test
  public void theMoreTileListsEveryCategoryAndOpensItsShops() {
    signIn("13800000002");
    MainActivity main = open(MainActivity.class);
    // The four place keys are written after MainActivity opens and before the country tab is
    // clicked; the town set here comes back as the town query parameter of the shops link.
    Hawk.put("province", "浙江省");
    Hawk.put("city", "杭州市");
    Hawk.put("district", "西湖区");
    Hawk.put("town", "西湖街道");
    click(main, R.id.ll_menu_country);
    View page = null;
    // The country tab's fragment is found by type among those the manager holds; if none matches,
    // page stays null and the next findViewById throws.
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof NewVillageFragment3) {
        page = f.getView();
      }
    }
    RecyclerView grid = page.findViewById(R.id.rv_ten);
    assertEquals(10, grid.getAdapter().getItemCount());
    // The last tile must be scrolled into view before its view holder exists to be read.
    grid.scrollToPosition(9);
    settle();
    View more = grid.findViewHolderForAdapterPosition(9).itemView;
    assertEquals("更多", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
    // Empties the record of started intents, so the next nextStarted() after the 更多 tap returns
    // that tap's intent.
    while (nextStarted() != null) {
      // earlier starts of the shell
    }
    more.performClick();
    settle();
    AllTypeActivity all = open(AllTypeActivity.class, nextStarted());
    int categories = 0;
    // The expected tile count is the number of town_nodes rows with parent_id 0 on the test
    // server, so adding a top-level node there changes it.
    for (JsonElement node : server().table("town_nodes")) {
      if (node.getAsJsonObject().get("parent_id").getAsInt() == 0) {
        categories++;
      }
    }
    RecyclerView tiles = all.findViewById(R.id.rgv);
    assertEquals(categories, tiles.getAdapter().getItemCount());
    assertEquals("美食", ((TextView) tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());

    tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    Intent shops = nextStarted();
    assertEquals("西湖街道", shops.getData().getQueryParameter("town"));
    // The shops intent is resolved again through link() from its data string, so the list opens as
    // it would from the deep link.
    YellowPageListActivity list = open(YellowPageListActivity.class, link(shops.getDataString()));
    assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount());
  }

  /**
   * Taps a channel in the most recent popup window, the share sheet the last iv_share click
   * showed; each share therefore needs a fresh iv_share click first.
   */
  private static void share(int channel) {
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(channel).performClick();
    settle();
  }

  /** From a town's detail, navigation by an installed map app, the yellow-pages map, and sharing. */
  @Test
  public void aTownIsNavigatedToMappedAndShared() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    System.setProperty("miaoke.location.lat", "30.24");
    System.setProperty("miaoke.location.lng", "120.13");
    try {
      signIn("13800000004");
      Hawk.put("mLocLatitude", 30.24);
      Hawk.put("mLocLongitude", 120.13);
      CountryActivity towns = search("miaoke://town", "西湖");
      clickRow(towns, 0);
      CountryDetailNewActivity town = open(CountryDetailNewActivity.class, nextStarted());
      // The address ends with the distance from the position set above, 1.1km here.
      assertEquals("杭州市西湖区·1.1km", text(town, R.id.tv_address));

      click(town, R.id.ll_daohan);
      // With no map app installed, the navigation button only shows a toast; after installAmap the
      // second click offers AMap to pick.
      assertEquals("很抱歉，您还没有安装可用的地图导航软件", toast());
      ShopLocationTest.installAmap();
      click(town, R.id.ll_daohan);
      pick("高德导航");
      Intent toAmap = nextStarted();
      assertEquals("com.autonavi.minimap", toAmap.getPackage());
      // The target latitude 30.23 differs from the 30.24 set as the device position, so navigation
      // does not aim at the device's own position.
      assertEquals("30.23", toAmap.getData().getQueryParameter("lat"));
      assertEquals("120.13", toAmap.getData().getQueryParameter("lon"));

      click(town, R.id.iv_collect);
      Intent map = nextStarted();
      assertEquals(YellowPagesMapActivity.class.getName(), map.getComponent().getClassName());
      assertEquals("西湖街道", ((CountryDetailBean.DataBeanX.TownBean) map.getSerializableExtra("TOWN_BEAN")).getName());

      // All three channels are expected to share this one URL for town 1.
      String url = "https://m.share.example/share/town?id=1";
      click(town, R.id.iv_share);
      share(R.id.ll_share_wxfriends);
      SendMessageToWX.Req friends = (SendMessageToWX.Req) WXAPIFactory.getLastSentRequest();
      assertEquals(url, ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
      assertEquals("浙江省西湖区西湖街道,欢迎您!", friends.message.title);
      assertTrue(follow(WXEntryActivity.class).isFinishing());
      click(town, R.id.iv_share);
      share(R.id.ll_share_qq);
      assertEquals(url, Tencent.getLastShareParams().getString("targetUrl"));
      click(town, R.id.iv_share);
      share(R.id.ll_share_sinawb);
      assertEquals(url, WbShareHandler.getLastSharedMessage().textObject.actionUrl);
    } finally {
      // Cleared in finally, so a failed assert still leaves the properties unset for later tests
      // in the same JVM.
      System.clearProperty("miaoke.location.lat");
      System.clearProperty("miaoke.location.lng");
    }
  }
}
