/*
 * Tests exchanging energy goods end to end. A signed-in user, whose energy is kept in
 * AppPreferences, opens the energy detail of item 6, picks the first spec and a count in the order
 * popup, and confirms into EnergyOrderNextActivity. The confirm screen shows the freight, and
 * submitting posts an order to the test server and starts PayActivity with the money part. One
 * test edits the server's item and user rows so energy pays half the freight, and restores them in
 * finally.
 */
package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.discover.energy.EnergyOrderNextActivity;
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity;
import com.nordator.miaoke.ui.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exchanging energy goods: energy detail -> 立即购买 -> spec popup (in energy) -> confirm -> pay the freight. */
@RunWith(RobolectricTestRunner.class)
public class EnergyOrderTest {

  /** Signs in and keeps the user (with its energy) as the sign-in screen does. */
  private static void signInWithEnergy(String mobile) {
    // signIn returns the server's user JSON; it is parsed into UserEntity and stored, so screens
    // reading the user from AppPreferences see its energy.
    JsonObject user = signIn(mobile);
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
  }

  /**
   * Picks the first spec, then taps iv_add count-1 times (count 2 takes one tap), confirms, and
   * returns the intent the confirm starts.
   */
  private static Intent exchange(int count) {
    EnergyProjectDetailActivity detail = open(EnergyProjectDetailActivity.class,
        ProjectsTest.withId(EnergyProjectDetailActivity.class, "6"));
    assertEquals("能量兑换 竹编杯垫", text(detail, R.id.tv_title2));
    click(detail, R.id.tv_order);
    // This is the latest popup Robolectric recorded, so it must be read right after the tv_order
    // click.
    View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    ((ViewGroup) popup.findViewById(R.id.tagcloud_size)).getChildAt(0).performClick();
    for (int i = 1; i < count; i++) {
      popup.findViewById(R.id.iv_add).performClick();
    }
    popup.findViewById(R.id.tv_sure).performClick();
    settle();
    return nextStarted();
  }

  /** The energy detail's popup passes the chosen goods on to the energy order screen. */
  @Test
  public void energyDetailPopupGoesToTheEnergyOrder() {
    signInWithEnergy("13800000001");
    Intent next = exchange(1);
    assertEquals(EnergyOrderNextActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("601", ((ProjectGoodsEntity) next.getSerializableExtra("GOODS_INFO")).getId());
  }

  /** Energy paying half the freight of two goods leaves half that freight to pay. */
  @Test
  public void energyPaysItsShareOfTheFreightOfTwoGoods() {
    // find returns the server rows themselves, so edits change what the app is served; the old
    // energy value is kept for restoring.
    JsonObject item = server().find("items", "id", "6");
    JsonObject user = server().find("users", "mobile", "13800000001");
    JsonElement energy = user.get("energy");
    // An energy_ratio of 50 with 100000 energy lets energy cover half the freight: ￥8 freight for
    // two goods leaves ￥4 to pay.
    item.addProperty("energy_ratio", 50);
    user.addProperty("energy", 100000);
    try {
      signInWithEnergy("13800000001");
      EnergyOrderNextActivity confirm = open(EnergyOrderNextActivity.class, exchange(2));
      // ".00" is stripped so the check holds whether or not the screen shows cents.
      assertEquals("￥8", text(confirm, R.id.tv_deliver_fee).replace(".00", ""));
      click(confirm, R.id.iv_pay_wechat_status);
      assertEquals("￥4", text(confirm, R.id.tv_all_money2).replace(".00", ""));
      click(confirm, R.id.tv_submit_order);
      // INT_MONEY is in fen, so the ￥4 left becomes 400.
      assertEquals(400, nextStarted().getIntExtra("INT_MONEY", 0));
    } finally {
      // Restored in finally because later tests read the same server rows.
      item.remove("energy_ratio");
      user.add("energy", energy);
    }
  }

  /** The order is paid in energy and its freight in money, as the server prices it. */
  @Test
  public void energyOrderIsPricedInEnergyWithFreight() {
    signInWithEnergy("13800000001");
    EnergyOrderNextActivity confirm = open(EnergyOrderNextActivity.class, exchange(1));
    assertEquals("￥8", text(confirm, R.id.tv_deliver_fee).replace(".00", ""));
    int before = server().table("orders").size();
    click(confirm, R.id.tv_submit_order);

    assertEquals(before + 1, server().table("orders").size());
    // The new order is the row appended at the old table size.
    JsonObject order = server().table("orders").get(before).getAsJsonObject();
    // The type 6 order costs 50 energy and no money, so the freight of 800 fen, the ￥8 shown, is
    // the whole payment.
    assertEquals(6, order.get("type").getAsInt());
    assertEquals(50, order.get("energy").getAsInt());
    assertEquals(0, order.get("amount").getAsInt());
    assertEquals(800, order.get("express_amount").getAsInt());
    Intent pay = nextStarted();
    assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(800, pay.getIntExtra("INT_MONEY", 0));
  }
}
