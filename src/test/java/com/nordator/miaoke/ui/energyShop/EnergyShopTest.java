package com.nordator.miaoke.ui.energyShop;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.discover.StrictSelectProjectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The energy exchange mall. Nothing in the app starts it and no link names it (the "exchange"
 * link opens EnergySearchActivity), so it is opened directly.
 */
@RunWith(RobolectricTestRunner.class)
public class EnergyShopTest {

  @Test
  public void theMallShowsItsBannerAndGoodsAndOpensOneByType() {
    signIn("13800000003");
    EnergyShopActivity mall = open(EnergyShopActivity.class);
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
}
