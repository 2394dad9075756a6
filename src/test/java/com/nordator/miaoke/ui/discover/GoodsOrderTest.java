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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.ui.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ordering strict-select goods: detail -> 立即购买 -> spec and count popup -> confirm -> pay. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest {

  /** The order popup of the goods detail's 立即购买. */
  private static View openOrderPopup() {
    StrictSelectProjectDetailActivity detail = open(StrictSelectProjectDetailActivity.class,
        ProjectsTest.withId(StrictSelectProjectDetailActivity.class, "2"));
    assertEquals("明前龙井 250g", text(detail, R.id.tv_title2));
    click(detail, R.id.tv_order);
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }

  /** From the goods detail through the order popup: the first spec, two of it. */
  private static Intent orderTwoOfTheFirstSpec() {
    View popup = openOrderPopup();
    ((ViewGroup) popup.findViewById(R.id.tagcloud_size)).getChildAt(0).performClick();
    popup.findViewById(R.id.iv_add).performClick();
    assertEquals("2", ((TextView) popup.findViewById(R.id.tv_count)).getText().toString());
    popup.findViewById(R.id.tv_sure).performClick();
    settle();
    return nextStarted();
  }

  /** The goods detail's popup passes the chosen spec and count on to the order screen. */
  @Test
  public void detailPopupPassesSpecAndCount() {
    signIn("13800000001");
    Intent next = orderTwoOfTheFirstSpec();
    assertEquals(ProjectOrderNextActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("201", ((ProjectGoodsEntity) next.getSerializableExtra("GOODS_INFO")).getId());
    assertEquals(2, next.getIntExtra("COUNT", 0));
  }

  /** A count raised on the spec without a limit is cut to the limit (10) of the spec tapped next. */
  @Test
  public void aCountAboveTheNextSpecsLimitIsCutToIt() {
    signIn("13800000001");
    View popup = openOrderPopup();
    ViewGroup specs = popup.findViewById(R.id.tagcloud_size);
    specs.getChildAt(1).performClick();
    for (int i = 1; i < 11; i++) {
      popup.findViewById(R.id.iv_add).performClick();
    }
    assertEquals("11", ((TextView) popup.findViewById(R.id.tv_count)).getText().toString());
    specs.getChildAt(0).performClick();
    assertEquals("10", ((TextView) popup.findViewById(R.id.tv_count)).getText().toString());
    popup.findViewById(R.id.tv_sure).performClick();
    settle();
    assertEquals(10, nextStarted().getIntExtra("COUNT", 0));
  }

  /** The server quotes freight to the default address and prices the order it creates. */
  @Test
  public void confirmQuotesFreightAndCreatesTheOrder() {
    signIn("13800000001");
    ProjectOrderNextActivity confirm = open(ProjectOrderNextActivity.class, orderTwoOfTheFirstSpec());
    assertEquals("￥9", text(confirm, R.id.tv_deliver_fee).replace(".00", ""));
    int before = server().table("orders").size();
    click(confirm, R.id.tv_submit_order);

    assertEquals(before + 1, server().table("orders").size());
    JsonObject order = server().table("orders").get(before).getAsJsonObject();
    assertEquals(2 * 36800, order.get("amount").getAsInt());
    assertEquals(600 + 300, order.get("express_amount").getAsInt());
    assertEquals("浙江省", order.getAsJsonObject("address").get("province").getAsString());
    Intent pay = nextStarted();
    assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(73600 + 900, pay.getIntExtra("INT_MONEY", 0));
  }
}
