/*
 * Exercises the pay screen reached from an order's detail screen. payNewOrder makes a fresh unpaid
 * order (status 100) for 13800000001, opens its detail, and follows the pay button's for-result
 * launch into PayActivity. The main test tries WeChat, Alipay and UnionPay in turn, each expected
 * to end cancelled with the order still at 100, and then presses Back. The second test repeats
 * only the countdown check in another time zone.
 */
package com.nordator.miaoke.ui.pay;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.follow;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.users.order.OrderDetailActivity;
import com.nordator.miaoke.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Paying an order (order detail -> pay): the three billing choices, which answer unpaid, the countdown and Back. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

  /** A new unpaid order of 13800000001, payable for 30 more minutes: order detail -> pay. */
  private static PayActivity payNewOrder(String orderSn) {
    JsonObject user = signIn("13800000001");
    // Copies the first seed order and overrides its key fields. id and order_sn are made from the
    // clock so the row does not reuse a seed order's identity.
    JsonObject order = server().table("orders").get(0).getAsJsonObject().deepCopy();
    order.addProperty("id", 80000 + (int) (System.nanoTime() % 10000));
    order.addProperty("order_sn", orderSn);
    order.addProperty("userid", user.get("userid").getAsString());
    order.addProperty("status", 100);
    server().table("orders").add(order);
    // These fields are set after the row was added and change the same object the table holds, so
    // the server serves them. 36800 plus 1000 shipping minus 0 discount is 37800, which the pay
    // screen must show as 378.
    order.addProperty("amount", 36800);
    order.addProperty("express_amount", 1000);
    order.addProperty("discount_amount", 0);
    // The deadline is 30 minutes from now, formatted in the default time zone.
    order.addProperty("end_pay_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA)
        .format(new Date(System.currentTimeMillis() + 30 * 60_000L)));

    Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
    detailIntent.putExtra("ORDER", orderSn);
    OrderDetailActivity detail = open(OrderDetailActivity.class, detailIntent);
    click(detail, R.id.tv_order_operator);
    // The detail screen starts pay for a result, and that intent is reused to open PayActivity.
    ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
    return open(PayActivity.class, started.intent);
  }

  @Test
  public void eachPaymentChoiceEndsUnpaidAndTheOrderWaits() {
    // Pins the default zone to UTC+8 before the order's deadline is formatted.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    String orderSn = "PT" + System.nanoTime();
    PayActivity pay = payNewOrder(orderSn);
    assertEquals("订单号：" + orderSn, text(pay, R.id.tv_order_no));
    assertTrue(text(pay, R.id.tv_money), text(pay, R.id.tv_money).contains("378"));
    // The pattern allows 29 or 30 minutes, since some seconds can pass between setting the
    // deadline and drawing the text.
    assertTrue(text(pay, R.id.tv_end_time), text(pay, R.id.tv_end_time).matches("请在0小时(29|30)分\\d\\d秒内完成支付"));

    click(pay, R.id.ll_pay_wechat);
    assertTrue(WXAPIFactory.getLastSentRequest() instanceof PayReq);
    // The sent PayReq must carry a non-empty prepay id.
    assertTrue(((PayReq) WXAPIFactory.getLastSentRequest()).prepayId.length() > 0);
    // The WeChat result screen must finish itself, and the cancel must reach the user as a toast.
    assertTrue(follow(WXPayEntryActivity.class).isFinishing());
    assertEquals("用户取消", toast());

    click(pay, R.id.ll_pay_alipay);
    assertEquals("用户中途取消", toast());

    click(pay, R.id.ll_pay_unionpay);
    // UnionPay's cashier is started for a result. The test opens it with that intent and hands its
    // result code and data back to pay, as the system would.
    ShadowActivity.IntentForResult cashier = shadowOf(pay).getNextStartedActivityForResult();
    Activity union = open(com.unionpay.uppay.PayActivity.class, cashier.intent);
    shadowOf(pay).receiveResult(cashier.intent, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
    settle();
    assertEquals("你已取消了本次订单的支付", toast());
    // None of the three choices paid the order, so it stays at status 100.
    assertEquals(100, server().find("orders", "order_sn", orderSn).get("status").getAsInt());

    // Back must start the order detail and close the pay screen.
    pay.onBackPressed();
    assertEquals(OrderDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    assertTrue(pay.isFinishing());
  }

  @Test
  public void theCountdownShowsTheHoursLeftOutsideUtcPlus8() {
    // The old zone is restored in finally so Berlin does not carry over into later tests.
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    try {
      PayActivity pay = payNewOrder("PT" + System.nanoTime());
      assertTrue(text(pay, R.id.tv_end_time), text(pay, R.id.tv_end_time).matches("请在0小时(29|30)分\\d\\d秒内完成支付"));
    } finally {
      TimeZone.setDefault(zone);
    }
  }
}
