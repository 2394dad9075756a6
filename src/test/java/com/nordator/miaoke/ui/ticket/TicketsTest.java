/*
 * Checks the my-tickets screen for seeded users. One test reads the unused tickets' row count and
 * title, then opens a ticket whose detail shows its id and QR and bar code images. Another has an
 * event reload the list after an empty start, bringing the bottom bar back. A third scrolls past
 * the first server page to load the rest. Tests that need more tickets add copies of a seed row to
 * the server table and remove them in finally.
 */
package com.nordator.miaoke.ui.ticket;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.entities.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My tickets: the unused ones listed with their count, and one ticket's QR and bar codes. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

  /**
   * Depth-first, returns the first RecyclerView found whether or not it is visible, or null.
   */
  private static RecyclerView list(View view) {
    if (view instanceof RecyclerView) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        RecyclerView found = list(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Unused tickets of 10005, copies of a seed ticket with ids after the one given. */
  private static java.util.List<JsonObject> addTickets(int count, int lastId) {
    java.util.List<JsonObject> added = new java.util.ArrayList<>();
    for (int i = 1; i <= count; i++) {
      JsonObject ticket = Screens.server().find("ticket19s", "kid", "T61101").deepCopy();
      ticket.addProperty("id", lastId + i);
      ticket.addProperty("kid", "T9" + (lastId + i));
      ticket.addProperty("userid", "10005");
      Screens.server().table("ticket19s").add(ticket);
      added.add(ticket);
    }
    return added;
  }

  @Test
  public void myTicketsListTheUnusedOnesAndOpenOneWithItsCodes() {
    signIn("13800000003");
    MyTicketActivity tickets = open(MyTicketActivity.class);
    RecyclerView rows = list(tickets.getWindow().getDecorView());
    // This user has two unused tickets, and the screen's title shows that count.
    assertEquals(2, rows.getAdapter().getItemCount());
    assertEquals("2", tickets.getTitle().toString());

    rows.findViewHolderForAdapterPosition(0).itemView.performClick();
    Screens.settle();
    Intent detail = nextStarted();
    assertEquals(TicketDetailActivity.class.getName(), detail.getComponent().getClassName());

    TicketDetailActivity screen = open(TicketDetailActivity.class, detail);
    assertEquals("竹海漂流票", text(screen, R.id.tv_title));
    // The bar code text is the ticket's numeric id, found on the server from the kid passed as the
    // Id extra.
    String id = Screens.server().find("ticket19s", "kid", detail.getStringExtra("Id")).get("id").getAsString();
    assertEquals(id, text(screen, R.id.tv_bar_code));
    // Non-null drawables show that both code images were generated.
    assertNotNull(((ImageView) screen.findViewById(R.id.iv_QR_code)).getDrawable());
    assertNotNull(((ImageView) screen.findViewById(R.id.iv_bar_code)).getDrawable());
  }

  @Test
  public void ticketsReloadedAfterAnEmptyListShowTheBottomBarAgain() {
    signIn("13800000005");
    MyTicketActivity tickets = open(MyTicketActivity.class);
    // The bottom bar starts hidden for this user's empty list.
    assertEquals(View.GONE, tickets.findViewById(R.id.ll_bottom).getVisibility());
    // a page of tickets, more than the screen shows
    java.util.List<JsonObject> added = addTickets(10, 950);
    try {
      // Posting this event makes the open screen reload; the ten added rows must then show, with
      // the bar visible and the empty view hidden.
      EventBus.getDefault().post(new EventMessage<String>("RED_SEND_SUCCEED"));
      Screens.settle();
      assertEquals(10, tickets.getTicketList().size());
      assertEquals(View.VISIBLE, tickets.findViewById(R.id.ll_bottom).getVisibility());
      assertEquals(View.GONE, tickets.findViewById(R.id.ll_empty).getVisibility());
    } finally {
      // Removed in finally, so the added rows leave the table even when an assertion fails.
      for (JsonObject ticket : added) {
        Screens.server().table("ticket19s").remove(ticket);
      }
    }
  }

  @Test
  public void myTicketsBeyondTheFirstPageAreLoadedWhenScrolledTo() {
    // 11 unused tickets of 10005: one more than a page of the server
    java.util.List<JsonObject> added = addTickets(11, 900);
    try {
      signIn("13800000005");
      MyTicketActivity tickets = open(MyTicketActivity.class);
      RecyclerView rows = list(tickets.getWindow().getDecorView());
      // Scrolling to the last loaded row must load the next page, giving 10 + 1 = 11 tickets.
      rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
      Screens.settle();
      assertEquals(11, tickets.getTicketList().size());
    } finally {
      for (JsonObject ticket : added) {
        Screens.server().table("ticket19s").remove(ticket);
      }
    }
  }
}
