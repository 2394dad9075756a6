/*
 * Tests the shop search opened from the yellow-pages map and the tag search reached from it.
 * searchFor signs in and opens the search with a fixed position in its latitude and longitude
 * extras, then types a keyword and taps the bar's menu view to search. Results are read through
 * ProjectsTest.texts. Picking a shop must finish the screen and return the shop in its result
 * intent; picking through a tag must finish both searches.
 */
package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.YellowListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The yellow-pages map's shop search (map -> search bar) and its tag search. */
@RunWith(RobolectricTestRunner.class)
public class YellowSearchTest {

  /**
   * The keyword is typed into bar_et_input and the search is started by tapping bar_tv_menu.
   */
  private static YellowShopSearchToMapActivity searchFor(String keyword) {
    signIn("13800000001");
    YellowShopSearchToMapActivity search = open(YellowShopSearchToMapActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), YellowShopSearchToMapActivity.class)
            .putExtra("mLocLatitude", 30.22).putExtra("mLocLongitude", 120.12));
    type(search, R.id.bar_et_input, keyword);
    click(search, R.id.bar_tv_menu);
    return search;
  }

  /** A keyword lists the server's matching shops with their tags; a shop picked goes back to the map. */
  @Test
  public void keywordListsShopsAndOneIsPicked() {
    YellowShopSearchToMapActivity search = searchFor("民宿");
    RecyclerView list = search.findViewById(R.id.recyclerView);
    assertTrue(ProjectsTest.texts(list).contains("茶山民宿"));
    // 梅家坞茶点 does not match "民宿", so its absence shows the list holds only matching shops.
    assertTrue(!ProjectsTest.texts(list).contains("梅家坞茶点"));
    // Position 1 is taken, and the name check below expects the shop there to be 茶山民宿.
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    settle();
    // Picking a shop finishes the search screen and hands the shop back as a serialized
    // TownShopsBean under "RESULT_SHOP".
    assertTrue(search.isFinishing());
    YellowListBean.DataBean.TownShopsBean shop = (YellowListBean.DataBean.TownShopsBean)
        shadowOf(search).getResultIntent().getSerializableExtra("RESULT_SHOP");
    assertEquals("茶山民宿", shop.getName());
  }

  /** A tag lists the shops carrying it; the one tapped is posted back and both searches close. */
  @Test
  public void tagListsItsShopsAndPicksOne() {
    YellowShopSearchToMapActivity search = searchFor("茶");
    RecyclerView tags = search.findViewById(R.id.rlv_top);
    assertTrue(ProjectsTest.texts(tags).contains("茶点"));
    // The index in texts is used as an adapter position, which holds only while each tag row shows
    // exactly one text.
    int at = ProjectsTest.texts(tags).indexOf("茶点");
    tags.findViewHolderForAdapterPosition(at).itemView.performClick();
    Intent tagIntent = nextStarted();
    YellowTagSearchActivity byTag = open(YellowTagSearchActivity.class, tagIntent);
    RecyclerView list = byTag.findViewById(R.id.recyclerView);
    assertEquals(1, list.getAdapter().getItemCount());
    assertTrue(ProjectsTest.texts(list).contains("梅家坞茶点"));
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    settle();
    assertTrue(byTag.isFinishing());
    // The search that launched the tag screen must close too, so the pick goes straight back to
    // the map.
    assertTrue(search.isFinishing());
  }
}
