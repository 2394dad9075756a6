package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.country.YellowDetailActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The village tab's search (village tab, in a chosen town -> search). */
@RunWith(RobolectricTestRunner.class)
public class VillageSearchTest {

  /** A keyword lists the town's shops from the server; a shop without a store opens its yellow-page detail. */
  @Test
  public void keywordListsTheTownsShops() {
    signIn("13800000001");
    // The place the village tab keeps once a town is chosen.
    Hawk.put("province", "浙江省");
    Hawk.put("city", "杭州市");
    Hawk.put("district", "西湖区");
    Hawk.put("town", "西湖街道");
    VillageSearchActivity search = open(VillageSearchActivity.class);
    type(search, R.id.et_search, "农家");
    click(search, R.id.tv_search);
    RecyclerView results = search.findViewById(R.id.rv_search);
    android.view.View shopRow = null;
    boolean otherTown = false;
    for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
      results.scrollToPosition(i);
      com.nordator.miaoke.Screens.settle();
      java.util.List<String> row = ProjectsTest.texts(results.findViewHolderForAdapterPosition(i).itemView);
      if (row.contains("龙井农家菜馆")) {
        shopRow = results.findViewHolderForAdapterPosition(i).itemView;
      }
      otherTown |= row.contains("茶山民宿");
    }
    assertTrue(shopRow != null);
    assertTrue(!otherTown);
    shopRow.performClick();
    assertEquals(YellowDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
  }
}
