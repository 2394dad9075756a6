/*
 * Walks the order path of planting project 1 under Robolectric: pickSpec opens its detail and taps
 * the order button. On the spec screen it picks the second size tag, the first fee row and one
 * more unit, then returns the intent that the confirm button starts. The first test only reads the
 * goods, count and fee extras of that intent. The second opens the order form with it, fills in
 * name, phone and address, submits, and checks both the new row in the server's orders table and
 * the payment intent. pickSpec needs a signed-in user, so each test calls signIn before it.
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

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.ui.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ordering a planting project: detail -> 立即购买 -> spec, fee and count -> fill in -> pay. */
@RunWith(RobolectricTestRunner.class)
public class PlantOrderTest {

  /** From the project detail to the spec screen; picks the second goods, its fee and two units. */
  private static Intent pickSpec() {
    ProjectNewDetailActivity detail = open(ProjectNewDetailActivity.class, ProjectsTest.withId(ProjectNewDetailActivity.class, "1"));
    click(detail, R.id.tv_order);
    ProjectOrderNewActivity spec = open(ProjectOrderNewActivity.class, nextStarted());
    ((ViewGroup) spec.findViewById(R.id.tagcloud_size)).getChildAt(1).performClick();
    settle();
    // The price may be rendered with a .00 fraction, which is stripped so that both ￥368.00 and
    // ￥368 compare equal.
    assertEquals("￥368", text(spec, R.id.tv_price).replace(".00", ""));
    RecyclerView fees = spec.findViewById(R.id.rgv);
    fees.findViewHolderForAdapterPosition(0).itemView.performClick();
    // One press of the plus icon must leave the count at 2, the count the form and the order
    // amount are checked against.
    click(spec, R.id.iv_jai);
    assertEquals("2", text(spec, R.id.tv_num));
    click(spec, R.id.btn_login);
    return nextStarted();
  }

  /** The chosen goods, fee and count go on to the order form. */
  @Test
  public void specScreenPassesTheChosenGoodsFeeAndCount() {
    signIn("13800000001");
    Intent form = pickSpec();
    assertEquals(PlantAddOrderActivity.class.getName(), form.getComponent().getClassName());
    assertEquals("102", ((ProjectGoodsEntity) form.getSerializableExtra("GOODS_INFO")).getId());
    assertEquals(2, form.getIntExtra("COUNT", 0));
    assertEquals("21", ((ProjectGoodsEntity.MaintainTemplateBean.FeeBean) form.getSerializableExtra("YANG")).getId());
  }

  /** Submitting creates an unpaid order priced by the server and opens payment for it. */
  @Test
  public void submittingCreatesTheOrderAndOpensPayment() {
    signIn("13800000002");
    PlantAddOrderActivity form = open(PlantAddOrderActivity.class, pickSpec());
    type(form, R.id.et_name, "李绿水");
    type(form, R.id.et_phone, "13800000002");
    type(form, R.id.et_address, "径山镇 1 号");
    // The table is counted before submitting so the new order is found at index before, the first
    // slot after the old rows.
    int before = server().table("orders").size();
    click(form, R.id.tv_submit_order);

    assertEquals(before + 1, server().table("orders").size());
    JsonObject order = server().table("orders").get(before).getAsJsonObject();
    assertEquals("10002", order.get("userid").getAsString());
    assertEquals(100, order.get("status").getAsInt());
    // The amount is the goods price plus the fee, each times the count: 2 × 36800 + 2 × 1500 =
    // 76600, with the ￥368 price read as 36800.
    assertEquals(2 * 36800 + 2 * 1500, order.get("amount").getAsInt());
    assertEquals("102", order.getAsJsonArray("sku").get(0).getAsJsonObject().get("sku_id").getAsString());
    Intent pay = nextStarted();
    assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(order.get("order_sn").getAsString(), pay.getStringExtra("ORDER_NO"));
    // The payment screen must receive the same 76600 as an int extra, along with the order number
    // the server stored.
    assertEquals(76600, pay.getIntExtra("INT_MONEY", 0));
  }
}
