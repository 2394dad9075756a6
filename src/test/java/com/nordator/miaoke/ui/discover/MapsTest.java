package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.nordator.miaoke.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** The project map (认养 list -> map button): projects near the user from the server, tapped on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

  @After
  public void forgetPlace() {
    System.clearProperty("miaoke.location.lat");
    System.clearProperty("miaoke.location.lng");
  }

  /** Taps the map's rendered view where the marker stands. */
  private static void tapMarker(View root, AMap map, Marker marker) throws Exception {
    Method toScreen = AMap.class.getDeclaredMethod("toScreenLocation", LatLng.class);
    toScreen.setAccessible(true);
    PointF at = (PointF) toScreen.invoke(map, marker.getPosition());
    View renderer = renderer(root);
    long now = SystemClock.uptimeMillis();
    renderer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 4, 0));
    renderer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 4, 0));
    settle();
  }

  private static View renderer(View view) {
    if (view.getClass().getSimpleName().equals("MapRendererView")) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = renderer(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Far from every project, the map asks the server for the nearest one, widens its search
   * to that distance and shows it; tapping its marker shows its card, whose avatar opens it.
   */
  @Test
  public void farFromProjectsTheMapWidensToTheNearestAndOpensIt() throws Exception {
    System.setProperty("miaoke.location.lat", "31.3");
    System.setProperty("miaoke.location.lng", "119.3");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    signIn("13800000001");
    ProjectMapActivity map = open(ProjectMapActivity.class);
    settle();
    assertEquals(new ArrayList<>(java.util.Collections.singletonList("7")), new ArrayList<>(map.markersById.keySet()));

    tapMarker(map.getWindow().getDecorView(), map.aMap, map.markersById.get("7"));
    assertEquals("认养一棵安吉白茶", text(map, R.id.tv_name));
    click(map, R.id.civ_avatar);
    Intent detail = nextStarted();
    assertEquals(ProjectNewDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("7", detail.getStringExtra("Id"));
  }

  /** The map's search finds projects by name on the server; the one picked is shown on the map. */
  @Test
  public void searchPicksAProjectForTheMap() {
    signIn("13800000001");
    ProjectMapActivity map = open(ProjectMapActivity.class);
    ProjectSearchToMapActivity picker = pickBySearch(map, "白茶");
    assertEquals(1, ((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    assertTrue(picker.isFinishing());
    assertEquals("认养一棵安吉白茶", text(map, R.id.tv_name));
    assertTrue(map.markersById.containsKey("7"));
  }

  /** Searches from the map's keyword bar, picks the first result and hands it back to the map; returns the search screen. */
  private static ProjectSearchToMapActivity pickBySearch(android.app.Activity map, String keyword) {
    click(map, R.id.bar_tv_keyword);
    Intent search = nextStarted();
    ProjectSearchToMapActivity picker = open(ProjectSearchToMapActivity.class, search);
    type(picker, R.id.bar_et_input, keyword);
    click(picker, R.id.bar_tv_menu);
    ((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    shadowOf(map).receiveResult(search, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    settle();
    return picker;
  }

  /** Opens a map started by a screen's own starter, with the project (or shop) it was given. */
  private static <T extends android.app.Activity> T mapOf(Class<T> type, Runnable starter) {
    starter.run();
    return open(type, nextStarted());
  }

  /** The ticket map shows the given ticket's card from the server; its avatar opens the ticket. */
  @Test
  public void ticketMapShowsTheTicket() {
    signIn("13800000001");
    TicketProjectDetailActivity detail = open(TicketProjectDetailActivity.class, ProjectsTest.withId(TicketProjectDetailActivity.class, "4"));
    TicketProjectMapActivity map = mapOf(TicketProjectMapActivity.class, () -> TicketProjectMapActivity.startWithProjectId(detail, "4"));
    assertEquals("茶园门票", text(map, R.id.tv_name));
    assertTrue(map.markersById.containsKey("4"));
    click(map, R.id.civ_avatar);
    assertEquals(TicketProjectDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  /** A ticket found by the ticket map's search shows its card with its distance from the user (it stands at its shop). */
  @Test
  public void aTicketPickedBySearchShowsItsDistance() {
    System.setProperty("miaoke.location.lat", "30.22");
    System.setProperty("miaoke.location.lng", "120.12");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    signIn("13800000001");
    TicketProjectMapActivity map = open(TicketProjectMapActivity.class);
    pickBySearch(map, "门票");
    assertEquals("茶园门票", text(map, R.id.tv_name));
    assertEquals("距离0.0米", text(map, R.id.tv_about_time));
  }

  /** The experience map shows the given experience's card; its avatar opens the experience. */
  @Test
  public void experienceMapShowsTheExperience() {
    signIn("13800000001");
    ExperienceDetailActivity detail = open(ExperienceDetailActivity.class, ProjectsTest.withId(ExperienceDetailActivity.class, "3"));
    ExperienceMapActivity map = mapOf(ExperienceMapActivity.class, () -> ExperienceMapActivity.start(detail, "3"));
    assertEquals("采茶体验一日游", text(map, R.id.tv_name));
    click(map, R.id.civ_avatar);
    assertEquals(ExperienceDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  /** The shop map shows the shop and the shops around it from the server; the card opens the shop. */
  @Test
  public void shopMapShowsTheShop() {
    signIn("13800000001");
    ProjectShopActivity shop = open(ProjectShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProjectShopActivity.class)
        .putExtra("USERID", "10003"));
    ShopMapActivity map = mapOf(ShopMapActivity.class, () -> ShopMapActivity.start(shop, "2"));
    assertEquals("安吉白茶园", text(map, R.id.tv_name));
    assertEquals(new ArrayList<>(java.util.Collections.singletonList("2")), new ArrayList<>(map.markersById.keySet()));
    click(map, R.id.civ_avatar);
    assertEquals(ProjectShopActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  /** The shop map's search finds shops by name on the server; the one picked is shown. */
  @Test
  public void searchPicksAShopForTheMap() {
    signIn("13800000001");
    ProjectShopActivity shop = open(ProjectShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProjectShopActivity.class)
        .putExtra("USERID", "10003"));
    ShopMapActivity map = mapOf(ShopMapActivity.class, () -> ShopMapActivity.start(shop, "2"));
    click(map, R.id.bar_tv_keyword);
    Intent search = nextStarted();
    ProjectShopSearchToMapActivity picker = open(ProjectShopSearchToMapActivity.class, search);
    type(picker, R.id.bar_et_input, "龙井");
    click(picker, R.id.bar_tv_menu);
    android.support.v7.widget.RecyclerView results = picker.findViewById(R.id.recyclerView);
    assertEquals(1, results.getAdapter().getItemCount());
    results.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    Intent picked = shadowOf(picker).getResultIntent();

    shadowOf(map).receiveResult(search, android.app.Activity.RESULT_OK, picked);
    settle();
    assertEquals("龙井茶园", text(map, R.id.tv_name));
  }

  /**
   * The town detail's map button opens the yellow-pages map on the town; the server's shop
   * nearest the town centre stands there and its card opens its page; a shop picked through a tag
   * of the map's search comes back to the map and its card opens the shop it belongs to.
   */
  @Test
  public void yellowPagesMapOfATownShowsItsShopsAndOnePickedByTag() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    signIn("13800000001");
    // browsing lists towns near the place the app last located
    com.orhanobut.hawk.Hawk.put("mLocLatitude", 30.24);
    com.orhanobut.hawk.Hawk.put("mLocLongitude", 120.13);
    Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("miaoke://town"));
    link.addCategory(Intent.CATEGORY_BROWSABLE);
    link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
    com.nordator.miaoke.ui.country.CountryActivity towns = open(com.nordator.miaoke.ui.country.CountryActivity.class, link);
    android.widget.EditText name = towns.findViewById(R.id.et_search);
    name.setText("西湖");
    name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    settle();
    ((android.support.v7.widget.RecyclerView) towns.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
    com.nordator.miaoke.ui.country.CountryDetailNewActivity town = open(com.nordator.miaoke.ui.country.CountryDetailNewActivity.class, nextStarted());
    click(town, R.id.iv_collect);
    YellowPagesMapActivity map = open(YellowPagesMapActivity.class, nextStarted());
    assertEquals(new ArrayList<>(java.util.Collections.singletonList("3")), new ArrayList<>(map.markersById.keySet()));

    tapMarker(map.getWindow().getDecorView(), map.aMap, map.markersById.get("3"));
    assertEquals("茶山民宿", text(map, R.id.tv_name));
    click(map, R.id.civ_avatar);
    Intent detail = nextStarted();
    assertEquals(com.nordator.miaoke.ui.country.YellowDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("3", detail.getStringExtra("YELLOW_ID"));

    click(map, R.id.bar_tv_keyword);
    YellowShopSearchToMapActivity search = open(YellowShopSearchToMapActivity.class, nextStarted());
    type(search, R.id.bar_et_input, "茶");
    click(search, R.id.bar_tv_menu);
    android.support.v7.widget.RecyclerView tags = search.findViewById(R.id.rlv_top);
    tags.findViewHolderForAdapterPosition(ProjectsTest.texts(tags).indexOf("茶点")).itemView.performClick();
    YellowTagSearchActivity byTag = open(YellowTagSearchActivity.class, nextStarted());
    ((android.support.v7.widget.RecyclerView) byTag.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    assertEquals("梅家坞茶点", text(map, R.id.tv_name));
    click(map, R.id.civ_avatar);
    Intent shop = nextStarted();
    assertEquals(ProjectShopActivity.class.getName(), shop.getComponent().getClassName());
    assertEquals("1", ((com.nordator.miaoke.entities.ProjectShopEntity) shop.getSerializableExtra("SHOP_INFO")).getShop_id());
  }
}
