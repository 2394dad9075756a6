/*
 * Robolectric tests for the energy mall screen. The first test reaches the mall from the home
 * grid's cell by resolving the intent that the click starts through the package manager. It then
 * checks the banner and goods lists, the first goods row's title and energy price, and that
 * tapping the row opens the project detail screen. The second test changes the client's token
 * before a pull to refresh, so the reload fails, and checks the grid is left empty.
 */
package com.nordator.miaoke.ui.energyShop;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.row;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.main.fragments.TwoAndSixHomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The energy exchange mall, reached from the home grid's 能量 cell, whose server link is miaoke://energyshop. */
@RunWith(RobolectricTestRunner.class)
public class EnergyShopTest {

  @Test
  public void theMallShowsItsBannerAndGoodsAndOpensOneByType() {
    signIn("13800000003");
    MainActivity main = open(MainActivity.class);
    View home = null;
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      // The loop keeps the last TwoAndSixHomeFragment's view; `home` stays null if no such
      // fragment is attached yet.
      home = f instanceof TwoAndSixHomeFragment ? f.getView() : home;
    }
    View cell = row(withText(home, "能量"));
    // Intents the main screen started during its own setup are drained first, so the
    // `nextStarted()` after the click returns the intent that the click started.
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    cell.performClick();
    settle();
    Intent link = nextStarted();
    // The link goes through the manifest's intent filters, not an explicit class, so resolving it
    // shows which activity would really answer it.
    ResolveInfo handler = main.getPackageManager().resolveActivity(link, 0);
    assertEquals(EnergyShopActivity.class.getName(), handler.activityInfo.name);
    // The link is made explicit with the resolved class before it is opened, so the mall receives
    // the same extras and data the home cell sent.
    EnergyShopActivity mall = open(EnergyShopActivity.class, link.setClassName(main, handler.activityInfo.name));
    // The banner list holds a single item for this seed.
    assertEquals(1, ((RecyclerView) mall.findViewById(R.id.rlv)).getAdapter().getItemCount());
    RecyclerView goods = mall.findViewById(R.id.rv_list);
    // the seed's enabled goods only
    assertEquals(3, goods.getAdapter().getItemCount());
    View first = goods.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("明前龙井 250g 能量抵扣", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
    // 20% of 368.00 paid by energy at the shop's 100 energy a fen
    assertEquals("736000", ((TextView) first.findViewById(R.id.tv_energy)).getText().toString());

    first.findViewById(R.id.ll_item_layout).performClick();
    settle();
    assertEquals(StrictSelectProjectDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  /** A pull to refresh whose reload fails (the session has ended meanwhile) leaves no stale goods. */
  @Test
  public void aFailedRefreshLeavesNoEarlierGoodsOnTheGrid() {
    signIn("13800000003");
    EnergyShopActivity mall = open(EnergyShopActivity.class);
    RecyclerView goods = mall.findViewById(R.id.rv_list);
    // Three child views before the refresh confirms the goods were on screen, so the later count
    // of zero shows they were cleared.
    assertEquals(3, goods.getChildCount());
    ApiClient.getInstance().setToken("no-such-token");
    ((SmartRefreshLayout) mall.findViewById(R.id.refreshLayout)).autoRefresh();
    settle();
    assertEquals(0, goods.getChildCount());
  }
}
