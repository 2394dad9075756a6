/*
 * Drives the home search screen under Robolectric against the test server, signing in and then
 * tapping the second tag of each of its two tag clouds. One test checks that a recommended keyword
 * fills the result list with a single row and that tapping that row starts the new project detail.
 * The other checks that a hot city starts a link whose host is items, that the package manager
 * resolves it to the goods list screen, and that the list opened from it shows only that place's
 * items.
 */
package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nordator.miaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home search (home -> search bar): recommended keywords and hot cities from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

  /** A recommended keyword searches every type on the server; a result opens its detail. */
  @Test
  public void recommendedKeywordFindsProjects() {
    signIn("13800000001");
    HomeSearchActivity search = open(HomeSearchActivity.class);
    ((ViewGroup) search.findViewById(R.id.tagcloud_recommend)).getChildAt(1).performClick();
    settle();
    RecyclerView results = search.findViewById(R.id.rv_search);
    assertEquals(1, results.getAdapter().getItemCount());
    assertTrue(ProjectsTest.texts(results).contains("认养一棵安吉白茶"));
    results.findViewHolderForAdapterPosition(0).itemView.performClick();
    assertEquals(ProjectNewDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  /** A hot city opens the items link, which lists the server's items of that place. */
  @Test
  public void hotCityListsTheItemsOfThatPlace() {
    signIn("13800000001");
    HomeSearchActivity search = open(HomeSearchActivity.class);
    ((ViewGroup) search.findViewById(R.id.tagcloud_hot)).getChildAt(1).performClick();
    settle();
    Intent link = nextStarted();
    assertEquals("items", link.getData().getHost());
    // The link names no component, so the package manager matches it through intent filters; the
    // first match must be the goods list screen.
    assertEquals(NewGoodProjectActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(link, 0).get(0).activityInfo.name);
    // setClassName turns the same link, data included, into an explicit intent so the screen can
    // be opened with it.
    NewGoodProjectActivity items = open(NewGoodProjectActivity.class,
        link.setClassName(RuntimeEnvironment.getApplication(), NewGoodProjectActivity.class.getName()));
    assertTrue(ProjectsTest.texts(items.getWindow().getDecorView()).contains("认养一棵安吉白茶"));
    // This title must be missing, which shows the list is narrowed to the place rather than
    // showing every item.
    assertTrue(!ProjectsTest.texts(items.getWindow().getDecorView()).contains("认养一棵龙井茶树"));
  }
}
