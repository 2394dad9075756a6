/*
 * Books a ticket from its detail screen through the order form to payment, checking the server's
 * orders table and the intents the screens start. bookAdultTicket is shared by both tests: it
 * opens ticket project "4", taps 预订 on the first kind and returns the started intent. The second
 * test opens the order form from that intent and fills it in. It then compares the new order row
 * and the pay intent with the expected amount and date.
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.ui.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Booking a ticket: ticket detail -> 预订 on a ticket kind -> date, count, visitor -> pay. */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderTest {

  /** From the ticket detail: books the first ticket kind. */
  private static Intent bookAdultTicket() {
    // Callers must sign in first; the detail is for project "4".
    TicketProjectDetailActivity detail = open(TicketProjectDetailActivity.class,
        ProjectsTest.withId(TicketProjectDetailActivity.class, "4"));
    assertEquals("茶园门票", text(detail, R.id.tv_title2));
    RecyclerView kinds = detail.findViewById(R.id.w_recyclerView_sku);
    // Exactly two kinds are expected, and the second must be the child ticket, so the tap below
    // books the other one.
    assertEquals(2, kinds.getAdapter().getItemCount());
    assertTrue(ProjectsTest.texts(kinds.findViewHolderForAdapterPosition(1).itemView).contains("儿童票"));
    // 预订 is the tv_book view inside row 0, not the row itself.
    kinds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_book).performClick();
    settle();
    return nextStarted();
  }

  /** The detail lists the server's ticket kinds; 预订 opens the order form for that kind. */
  @Test
  public void ticketDetailListsKindsAndBooksOne() {
    signIn("13800000001");
    Intent form = bookAdultTicket();
    assertEquals(WriteOrderActivity.class.getName(), form.getComponent().getClassName());
    // The form receives the chosen kind as a serialized ProjectGoodsEntity under "sku"; "401" is
    // the first kind's id.
    assertEquals("401", ((ProjectGoodsEntity) form.getSerializableExtra("sku")).getId());
  }

  /** Tomorrow's own price from the server, two tickets, an unpaid order and payment. */
  @Test
  public void bookingTomorrowCreatesAnOrderAtThatDaysPrice() {
    signIn("13800000003");
    WriteOrderActivity form = open(WriteOrderActivity.class, bookAdultTicket());
    // Picks tomorrow as the date, and iv_add raises the count of tickets from one to two.
    click(form, R.id.ll_tomorrow);
    click(form, R.id.iv_add);
    type(form, R.id.et_name, "山茶");
    type(form, R.id.et_phone, "13800000003");
    // The order count before submitting locates the new order: it is expected at index before,
    // appended at the end of the table.
    int before = server().table("orders").size();
    click(form, R.id.tv_sumit);

    assertEquals(before + 1, server().table("orders").size());
    JsonObject order = server().table("orders").get(before).getAsJsonObject();
    assertEquals(4, order.get("type").getAsInt());
    // Two tickets at tomorrow's price of 3200 give 6400, and the pay intent below must carry the
    // same 6400.
    assertEquals(2 * 3200, order.get("amount").getAsInt());
    // Tomorrow is computed here with the default time zone and formatted as yyyy-MM-dd to match
    // the target_date of the order's first sku entry.
    Calendar tomorrow = Calendar.getInstance();
    tomorrow.add(Calendar.DAY_OF_MONTH, 1);
    assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()),
        order.getAsJsonArray("sku").get(0).getAsJsonObject().get("target_date").getAsString());
    Intent pay = nextStarted();
    assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(6400, pay.getIntExtra("INT_MONEY", 0));
  }
}
