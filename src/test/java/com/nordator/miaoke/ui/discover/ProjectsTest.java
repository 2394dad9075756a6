/*
 * Covers browsing projects and searching goods, checking screens against the tables of the in-test
 * server from Screens. Tests build their expectations by scanning server rows and compare them
 * with adapter counts, entity lists and on-screen texts. Taps are followed by reading the next
 * started intent, or by settle() when the screen updates itself. The package-visible helpers
 * withId and texts are also used by the other tests here.
 */
package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nordator.miaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Browsing planting projects and a project's detail (home -> 认养 -> list -> detail). */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

  /** The list shows the server's enabled type-1 projects; a tap opens that project's detail. */
  @Test
  public void plantingListShowsTheServersProjectsAndOpensOne() {
    signIn("13800000001");
    AllPlantActivity list = open(AllPlantActivity.class);
    RecyclerView projects = list.findViewById(R.id.rv_rz);
    List<String> names = new ArrayList<>();
    // The expected names come from every server item of type 1, so the adapter count must match
    // exactly and an extra or missing project fails.
    for (JsonElement item : server().table("items")) {
      if (item.getAsJsonObject().get("type").getAsInt() == 1) {
        names.add(item.getAsJsonObject().get("name").getAsString());
      }
    }
    assertEquals(names.size(), projects.getAdapter().getItemCount());
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < names.size(); i++) {
      // Only the first names.size() projects are read; with the count already equal, containsAll
      // makes the check independent of order.
      shown.add(list.getProjects().get(i).getName());
    }
    assertTrue(shown.containsAll(names));
    // Position 0 is expected to be the 安吉白茶 project, which is why the tap below must carry id "7".
    assertTrue(texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("认养一棵安吉白茶"));

    projects.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent detail = nextStarted();
    assertEquals(ProjectNewDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("7", detail.getStringExtra("Id"));
  }

  /** The detail shows the project from the server and its favourite button is stored there. */
  @Test
  public void projectDetailShowsTheProjectAndFavouritesIt() {
    signIn("13800000001");
    ProjectNewDetailActivity detail = open(ProjectNewDetailActivity.class, withId(ProjectNewDetailActivity.class, "7"));
    assertEquals("认养一棵安吉白茶", text(detail, R.id.tv_title2));
    // ".00" is stripped, so "￥258" and "￥258.00" both pass.
    assertEquals("￥258", text(detail, R.id.tv_price).replace(".00", ""));
    assertEquals("能量抵10%", text(detail, R.id.tv_di_percent));
    assertTrue(texts(detail.findViewById(R.id.rv_props)).contains("白叶一号"));

    // The favourite is checked on the server rather than on the icon, through favourited with the
    // account's userid "10001".
    click(detail, R.id.iv_collect);
    assertTrue(favourited("10001", "7"));
  }

  /** A typed keyword searches the list's type on the server; the result opens its detail. */
  @Test
  public void typedSearchFindsMatchingGoodsOfTheType() {
    AllSearchActivity search = openGoodsSearch();
    type(search, R.id.et_search, "龙井");
    click(search, R.id.tv_search);
    RecyclerView results = search.findViewById(R.id.rv_search);
    // Exactly one of the type-3 goods matches "龙井".
    assertEquals(1, results.getAdapter().getItemCount());
    assertTrue(texts(results.findViewHolderForAdapterPosition(0).itemView).contains("明前龙井 250g"));

    results.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent detail = nextStarted();
    assertEquals(StrictSelectProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
  }

  /** A recommended tag of the type's search fills the keyword and searches it on the server. */
  @Test
  public void aRecommendedTagSearchesItsKey() {
    AllSearchActivity search = openGoodsSearch();
    ((ViewGroup) search.findViewById(R.id.tag_recommend)).getChildAt(0).performClick();
    // Lets the queued search finish before the keyword field and the results are read.
    settle();
    assertEquals("龙井", text(search, R.id.et_search));
    assertTrue(texts(search.findViewById(R.id.rv_search)).contains("明前龙井 250g"));
  }

  /** A search that finds nothing, after one that found goods, shows none of the earlier rows. */
  @Test
  public void aSearchFindingNothingShowsNoEarlierResults() {
    AllSearchActivity search = openGoodsSearch();
    type(search, R.id.et_search, "龙井");
    click(search, R.id.tv_search);
    // The second search runs on a list already filled by the first, so any row left over from the
    // first search fails the assertion below.
    type(search, R.id.et_search, "咖啡");
    click(search, R.id.tv_search);
    assertFalse(texts(search.findViewById(R.id.rv_search)).contains("明前龙井 250g"));
  }

  /** A district checked in the filter and then unchecked no longer narrows the search. */
  @Test
  public void anUncheckedDistrictNoLongerNarrowsTheSearch() {
    AllSearchActivity search = openGoodsSearch();
    type(search, R.id.et_search, "龙井");
    click(search, R.id.tv_search);
    // Opens the filter, whose district list is rlv.
    click(search, R.id.rl_4);
    RecyclerView districts = search.findViewById(R.id.rlv);
    // The same row is tapped twice, checking and then unchecking it, with settle() after each tap
    // so the second tap acts on the updated state.
    districts.findViewHolderForAdapterPosition(1).itemView.performClick();
    settle();
    districts.findViewHolderForAdapterPosition(1).itemView.performClick();
    settle();
    click(search, R.id.tv_sure_shai);
    // The count is the same single result as the plain keyword search, so the unchecked district
    // no longer filters.
    assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_search)).getAdapter().getItemCount());
  }

  /** The search of goods (type 3), signed in as 13800000001. */
  private static AllSearchActivity openGoodsSearch() {
    signIn("13800000001");
    // The "type" extra 3 picks which kind of items the search screen queries.
    return open(AllSearchActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), AllSearchActivity.class).putExtra("type", 3));
  }

  /**
   * Returns true at the first row with both ids equal; values are compared through getAsString, so
   * ids stored as JSON numbers also match.
   */
  private static boolean favourited(String userid, String itemId) {
    for (JsonElement row : server().table("item_favorites")) {
      if (row.getAsJsonObject().get("userid").getAsString().equals(userid)
          && row.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the intent the detail screens read their project id from, as the string extra "Id".
   */
  static Intent withId(Class<? extends Activity> type, String id) {
    return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Id", id);
  }

  /** The texts shown under a view. */
  static List<String> texts(View view) {
    // Collects texts depth-first in child order, so a row with a title and then a price gives
    // [title, price].
    List<String> out = new ArrayList<>();
    // isShown also checks ancestors, so text under a hidden parent is skipped; an EditText is a
    // TextView and its typed text counts. Under a RecyclerView only the rows currently attached
    // are visited.
    if (view instanceof TextView && view.isShown()) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }
}
