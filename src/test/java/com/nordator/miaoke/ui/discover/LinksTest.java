package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.row;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.country.CountryActivity;
import com.nordator.miaoke.ui.country.CountryDetailNewActivity;
import com.nordator.miaoke.ui.discover.energy.EnergySearchActivity;
import com.nordator.miaoke.ui.discover.energy.NewGoodSearchActivity;
import com.nordator.miaoke.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Lists that nothing in the app starts directly: reached from the 认养 list's banner grid, whose
 * server links (miaoke://...) open them through their intent filters.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

  /** Taps the banner cell with that title on the planting list and opens the screen its link names. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T follow(String title, Class<T> expected) {
    signIn("13800000001");
    return follow(open(AllPlantActivity.class), title, expected);
  }

  /** Taps the banner cell with that title on a screen and opens the screen its link names. */
  static <T extends Activity> T follow(Activity from, String title, Class<T> expected) {
    row(withText(from.getWindow().getDecorView(), title)).performClick();
    settle();
    Intent link = nextStarted();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
    assertEquals(1, handlers.size());
    assertEquals(expected.getName(), handlers.get(0).activityInfo.name);
    return open(expected, link.setClassName(RuntimeEnvironment.getApplication(), expected.getName()));
  }

  /** The first list page shown in the current tab of a tabbed screen. */
  private static RecyclerView currentTabList(Activity screen) {
    ViewPager pager = screen.findViewById(R.id.vp);
    View page = pager.getChildAt(0);
    return page.findViewById(R.id.rv_rz);
  }

  /** The tickets link lists the server's tickets. */
  @Test
  public void ticketsLinkListsTickets() {
    AllTicketActivity tickets = follow("门票", AllTicketActivity.class);
    RecyclerView list = tickets.findViewById(R.id.rv_rz);
    assertEquals(1, list.getAdapter().getItemCount());
    assertTrue(ProjectsTest.texts(list).contains("茶园门票"));
  }

  /** The experiences link lists the server's experiences. */
  @Test
  public void experiencesLinkListsExperiences() {
    ExperienceActivity experiences = follow("体验", ExperienceActivity.class);
    RecyclerView list = experiences.findViewById(R.id.rv_rz);
    assertEquals(2, list.getAdapter().getItemCount());
    assertTrue(ProjectsTest.texts(list).contains("采茶体验一日游"));
  }

  /** The strict-select link shows the tabs of the server's page, each listing its goods. */
  @Test
  public void boutiqueLinkShowsTabsOfGoods() {
    AllBoutiqueActivity boutique = follow("严选", AllBoutiqueActivity.class);
    ViewPager pager = boutique.findViewById(R.id.vp);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("龙井", pager.getAdapter().getPageTitle(0).toString());
    RecyclerView list = currentTabList(boutique);
    assertEquals(1, list.getAdapter().getItemCount());
    assertTrue(ProjectsTest.texts(list).contains("明前龙井 250g"));
  }

  /** The exchange link shows the energy goods tab. */
  @Test
  public void exchangeLinkShowsEnergyGoods() {
    EnergySearchActivity exchange = follow("能量兑换", EnergySearchActivity.class);
    ViewPager pager = exchange.findViewById(R.id.vp);
    assertEquals("杯垫", pager.getAdapter().getPageTitle(0).toString());
    RecyclerView list = currentTabList(exchange);
    assertTrue(ProjectsTest.texts(list).contains("能量兑换 竹编杯垫"));
  }

  /** A banner link opens the banner page of a node, showing that node's banners. */
  @Test
  public void advertiseLinkShowsTheNodesBanners() {
    AllTicketActivity tickets = follow("门票", AllTicketActivity.class);
    AdvertiseActivity page = follow(tickets, "乡村专题", AdvertiseActivity.class);
    assertEquals("乡村专题", page.getTitle().toString());
    assertTrue(ProjectsTest.texts(page.getWindow().getDecorView()).contains("龙井好物"));
  }

  /** A project-list link lists the server's items for its key and type. */
  @Test
  public void projectListLinkListsMatchingItems() {
    AllTicketActivity tickets = follow("门票", AllTicketActivity.class);
    AdvertiseActivity page = follow(tickets, "乡村专题", AdvertiseActivity.class);
    GoodProjectActivity list = follow(page, "龙井好物", GoodProjectActivity.class);
    List<String> shown = ProjectsTest.texts(list.getWindow().getDecorView());
    assertTrue(shown.contains("明前龙井 250g"));
    assertTrue(!shown.contains("认养一棵龙井茶树"));
  }

  /** A place's items link with a search bar opens the search of that place, which lists it and searches it by keyword. */
  @Test
  public void placeSearchListsAndSearchesThatPlace() {
    ExperienceActivity experiences = follow("体验", ExperienceActivity.class);
    NewGoodProjectActivity items = follow(experiences, "安吉好物", NewGoodProjectActivity.class);
    items.findViewById(R.id.et_search).performClick();
    settle();
    Intent searchLink = nextStarted();
    assertEquals("items_search", searchLink.getData().getHost());
    assertEquals(NewGoodSearchActivity.class.getName(), RuntimeEnvironment.getApplication()
        .getPackageManager().queryIntentActivities(searchLink, 0).get(0).activityInfo.name);
    NewGoodSearchActivity place = open(NewGoodSearchActivity.class,
        searchLink.setClassName(RuntimeEnvironment.getApplication(), NewGoodSearchActivity.class.getName()));
    assertTrue(ProjectsTest.texts(place.getWindow().getDecorView()).contains("认养一棵安吉白茶"));

    EditText keyword = place.findViewById(R.id.et_search);
    keyword.setText("龙井");
    keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    settle();
    assertTrue(!ProjectsTest.texts(place.getWindow().getDecorView()).contains("认养一棵安吉白茶"));
    assertEquals(View.VISIBLE, place.findViewById(R.id.rl_empty).getVisibility());
  }

  /** The home grid's 认养, 体验, 严选 and 门票 cells open the lists that the 认养 list's grid opens. */
  @Test
  public void homeGridCellsOpenTheLists() {
    signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    follow(main, "认养", AllPlantActivity.class);
    follow(main, "体验", ExperienceActivity.class);
    follow(main, "严选", AllBoutiqueActivity.class);
    follow(main, "门票", AllTicketActivity.class);
  }

  /** A towns link without a purpose (where) lists the towns; the one picked opens its detail. */
  @Test
  public void townsLinkListsTownsAndOpensOnesDetail() {
    // browsing lists towns near the place the app last located
    com.orhanobut.hawk.Hawk.put("mLocLatitude", 30.24);
    com.orhanobut.hawk.Hawk.put("mLocLongitude", 120.13);
    ExperienceActivity experiences = follow("体验", ExperienceActivity.class);
    CountryActivity towns = follow(experiences, "乡镇", CountryActivity.class);
    ((RecyclerView) towns.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    CountryDetailNewActivity town = open(CountryDetailNewActivity.class, nextStarted());
    assertEquals("西湖街道", text(town, R.id.tv_town_name));
  }
}
