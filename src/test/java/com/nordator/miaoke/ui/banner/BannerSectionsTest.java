/*
 * Puts the signed-in app on the home or town tab and taps sections that the server's page data
 * builds: grid cells whose links either switch tabs or fall back to an update check, and project
 * cards whose project type picks the detail screen. Helpers find a fragment by class and climb
 * from a cell's title to its list item. Before each tap, the helpers empty the record of started
 * activities, so the next nextStarted answers only for the tap.
 */
package com.nordator.miaoke.ui.banner;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.discover.ExperienceDetailActivity;
import com.nordator.miaoke.ui.discover.ProjectNewDetailActivity;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.discover.TicketProjectDetailActivity;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.main.fragments.NewVillageFragment3;
import com.nordator.miaoke.ui.main.fragments.TwoAndSixHomeFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taps on the server's page sections (BannerViewBinder): links by kind, project cards by type. */
@RunWith(RobolectricTestRunner.class)
public class BannerSectionsTest {

  /** The app on the town tab of 西湖街道. */
  private static MainActivity onTownTab() {
    // The location is stored in Hawk after the main screen opens and before the tap on
    // ll_menu_country. That tap selects the town tab, so the tab opens on 西湖街道.
    signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    Hawk.put("province", "浙江省");
    Hawk.put("city", "杭州市");
    Hawk.put("district", "西湖区");
    Hawk.put("town", "西湖街道");
    click(main, R.id.ll_menu_country);
    return main;
  }

  /**
   * Returns the first fragment held by the activity's fragment manager that is an instance of the
   * type, or null. Callers dereference the result, so a missing fragment fails the test with a
   * NullPointerException.
   */
  private static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return f;
      }
    }
    return null;
  }

  /** Taps the cell of the home grid with that title. */
  private static void tapHomeCell(MainActivity main, String title) {
    View cell = withText(fragment(main, TwoAndSixHomeFragment.class).getView(), title);
    // Climbs from the title's text view to the direct child of the RecyclerView, which is the item
    // view that gets clicked.
    while (!(cell.getParent() instanceof RecyclerView)) {
      cell = (View) cell.getParent();
    }
    // Empties the record of started activities. Without this, the caller's nextStarted could
    // return a screen the shell started earlier.
    while (nextStarted() != null) {
      // earlier starts of the shell
    }
    cell.performClick();
    settle();
  }

  @Test
  public void aCountrysideLinkShowsItsTownOnTheTownTab() {
    MainActivity main = onTownTab();
    click(main, R.id.ll_menu_main);
    tapHomeCell(main, "乡镇");
    // The 乡镇 link restarts MainActivity instead of opening a new screen. The selected tab and the
    // name 千岛湖镇 show that it moved to the linked town, not the 西湖街道 stored at sign-in.
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(main.findViewById(R.id.ll_menu_country).isSelected());
    Fragment town = fragment(main, NewVillageFragment3.class);
    assertTrue(town.isVisible());
    assertEquals("千岛湖镇", ((TextView) town.getView().findViewById(R.id.tv_location)).getText().toString());
  }

  @Test
  public void aLinkOutsideTheAppsSchemeChecksForUpdatesInstead() {
    signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    tapHomeCell(main, "活动");
    // A link outside the app's scheme starts nothing; the app runs its update check, which answers
    // that this is already the latest version.
    assertNull(nextStarted());
    assertEquals("已是最新版", toast());
  }

  @Test
  public void projectCardsOpenTheDetailOfTheirType() {
    MainActivity main = onTownTab();
    RecyclerView cards = fragment(main, NewVillageFragment3.class).getView().findViewById(R.id.rv_mp);
    // the seed's section 茶乡好物 holds projects 2, 3, 4, 1 and 6
    Class<?>[] details = {StrictSelectProjectDetailActivity.class, ExperienceDetailActivity.class,
        TicketProjectDetailActivity.class, ProjectNewDetailActivity.class, EnergyProjectDetailActivity.class};
    // One card per seeded project, five in all, in the order of the details array.
    assertEquals(details.length, cards.getAdapter().getItemCount());
    while (nextStarted() != null) {
      // earlier starts of the shell
    }
    for (int i = 0; i < details.length; i++) {
      // Scrolling and then settling binds the holder at position i.
      // findViewHolderForAdapterPosition returns null for a position that is not laid out.
      cards.scrollToPosition(i);
      settle();
      View card = cards.findViewHolderForAdapterPosition(i).itemView;
      // these cards hide the stock (display mode 4)
      assertEquals(View.GONE, card.findViewById(R.id.tv_inventory).getVisibility());
      card.performClick();
      settle();
      // Card i must open details[i]. For example, the first card is project 2 and opens
      // StrictSelectProjectDetailActivity.
      assertEquals(details[i].getName(), nextStarted().getComponent().getClassName());
    }
  }
}
