/*
 * Checks that an order totalling 0 is settled as soon as PayActivity opens. The test adds a
 * zero-amount unpaid order with no deadline or payment method and goes from its detail screen to
 * pay. It then reads the order's status and pay time, the toast, and the return to detail.
 */
package com.nordator.miaoke.ui.pay;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.users.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** An order whose total is 0 (order detail -> pay) is paid at once, with no billing app. */
@RunWith(RobolectricTestRunner.class)
public class ZeroPayTest {

  @Test
  public void aZeroAmountOrderIsPaidAutomatically() {
    JsonObject user = signIn("13800000001");
    String orderSn = "ZP" + System.nanoTime();
    // A copy of the first seed order with its amounts zeroed and end_pay_time and payment removed.
    // Its id is built on 90000 rather than the 80000 that PayTest uses.
    JsonObject order = server().table("orders").get(0).getAsJsonObject().deepCopy();
    order.addProperty("id", 90000 + (int) (System.nanoTime() % 10000));
    order.addProperty("order_sn", orderSn);
    order.addProperty("userid", user.get("userid").getAsString());
    order.addProperty("status", 100);
    order.addProperty("amount", 0);
    order.addProperty("express_amount", 0);
    order.addProperty("discount_amount", 0);
    order.remove("end_pay_time");
    order.remove("payment");
    server().table("orders").add(order);

    Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
    detailIntent.putExtra("ORDER", orderSn);
    OrderDetailActivity detail = open(OrderDetailActivity.class, detailIntent);
    click(detail, R.id.tv_order_operator);
    ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
    PayActivity pay = open(PayActivity.class, started.intent);

    // order is the object added to the table, so the server's change to status 200 and its
    // pay_time show here without another lookup.
    assertEquals(200, order.get("status").getAsInt());
    assertTrue(order.has("pay_time"));
    assertEquals("支付成功", toast());
    assertEquals(OrderDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    assertTrue(pay.isFinishing());
  }
}
