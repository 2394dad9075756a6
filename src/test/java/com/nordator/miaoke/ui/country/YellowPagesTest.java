package com.nordator.miaoke.ui.country;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The yellow pages of a town's category, reached by the links the town screens build. */
@RunWith(RobolectricTestRunner.class)
public class YellowPagesTest {

  /**
   * Resolves a deep link to an explicit component as a browser launch would; a URI that no
   * activity accepts makes resolveActivity return null and this line throw.
   */
  private static Intent link(String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0).activityInfo.getComponentName());
    return intent;
  }

  @Test
  public void aCategoryLinkListsItsShopsAndOpensOne() {
    signIn("13800000002");
    // The query carries the place, the node id and its name; this category has two shops in the
    // server data.
    Intent intent = link("miaoke://townshop?province=浙江省&city=杭州市&district=西湖区&town=西湖街道&nodeid=1&nodename=美食");
    assertEquals(YellowPageListActivity.class.getName(), intent.getComponent().getClassName());
    YellowPageListActivity list = open(YellowPageListActivity.class, intent);
    RecyclerView rows = list.findViewById(R.id.rv_list);
    assertEquals(2, rows.getAdapter().getItemCount());

    // The tap goes to rl_bg inside the row, the view that starts the detail.
    rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_bg).performClick();
    Screens.settle();
    Intent detail = nextStarted();
    assertEquals(YellowDetailActivity.class.getName(), detail.getComponent().getClassName());
    YellowDetailActivity shop = open(YellowDetailActivity.class, detail);
    assertEquals("龙井农家菜馆", text(shop, R.id.tv_name));
    assertEquals("0571-87000001", text(shop, R.id.tv_phone));
  }

  @Test
  public void aShopLinkOpensTheShopsDetail() {
    signIn("13800000002");
    // With only an id in the query, the list screen starts the shop's detail by itself on open,
    // with no tap.
    Intent intent = link("miaoke://townshop?id=3");
    open(YellowPageListActivity.class, intent);
    Intent detail = nextStarted();
    assertEquals(YellowDetailActivity.class.getName(), detail.getComponent().getClassName());
    YellowDetailActivity shop = open(YellowDetailActivity.class, detail);
    assertEquals("茶山民宿", text(shop, R.id.tv_name));
  }
}
