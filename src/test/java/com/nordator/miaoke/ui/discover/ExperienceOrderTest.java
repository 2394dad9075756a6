/*
 * Tests booking an experience. The detail of item 3 shows its itinerary, and its buy button starts
 * the TyTicketInfoActivity calendar with sku 301. Tapping a day two days ahead shows that day's
 * session and price, and 下一步 or a session's select button starts the order form with the chosen
 * DateBean. The form takes traveller names and a phone, posts an order to the test server and
 * starts PayActivity. Other tests cover a multi-day itinerary's day detail, the WebView teardown
 * when a trip is left, and a guide whose itinerary is emptied on the server and then restored.
 */
package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.row;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.DateBean;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.ui.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Booking an experience: detail -> 立即购买 -> a day and session in the calendar -> travellers -> pay. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceOrderTest {

  /**
   * Opens item 3's detail, checks its title and an itinerary line, taps 立即购买 and returns the
   * intent that the tap starts.
   */
  private static Intent buy() {
    ExperienceDetailActivity detail = open(ExperienceDetailActivity.class,
        ProjectsTest.withId(ExperienceDetailActivity.class, "3"));
    assertEquals("采茶体验一日游", text(detail, R.id.tv_title2));
    assertTrue(ProjectsTest.texts(detail.findViewById(R.id.rlv)).contains("上午采茶，下午跟师傅学炒茶"));
    click(detail, R.id.tv_buy);
    return nextStarted();
  }

  /** Taps a day cell of the calendar, days from today. */
  private static void tapDay(TyTicketInfoActivity calendar, int plusDays) {
    // The day is counted from today, so the cell found moves with the date; if plusDays crosses a
    // month end, the title picks the next month's section.
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, plusDays);
    // Month titles are matched as year, 年, month, 月; Calendar.MONTH counts from 0, hence the +1.
    String title = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
    RecyclerView months = calendar.findViewById(R.id.recycler_calendar);
    // Only attached child views are searched, so a month or day that isn't laid out is missed and
    // the method ends in the AssertionError.
    for (int m = 0; m < months.getChildCount(); m++) {
      View month = months.getChildAt(m);
      if (((TextView) month.findViewById(R.id.month_title)).getText().toString().equals(title)) {
        RecyclerView days = month.findViewById(R.id.month_recycler);
        for (int d = 0; d < days.getChildCount(); d++) {
          View cell = days.getChildAt(d);
          // Within the matching month, a cell is matched on its day-of-month text alone.
          if (((TextView) cell.findViewById(R.id.day)).getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
            cell.performClick();
            settle();
            return;
          }
        }
      }
    }
    throw new AssertionError("no cell for " + title + day.get(Calendar.DAY_OF_MONTH));
  }

  /** The detail shows the itinerary from the server; buying opens the calendar with its goods. */
  @Test
  public void experienceDetailShowsItineraryAndBuys() {
    signIn("13800000001");
    Intent calendar = buy();
    assertEquals(TyTicketInfoActivity.class.getName(), calendar.getComponent().getClassName());
    assertEquals("301", ((ProjectGoodsEntity) calendar.getSerializableExtra("sku")).getId());
  }

  /** A day of a several days' itinerary opens its detail. */
  @Test
  public void anItineraryDayOpensItsDetail() {
    signIn("13800000001");
    ExperienceDetailActivity detail = open(ExperienceDetailActivity.class,
        ProjectsTest.withId(ExperienceDetailActivity.class, "8"));
    RecyclerView days = detail.findViewById(R.id.rlv);
    // Position 1 is the second day; its see-more link must be visible and have text before it is
    // tapped.
    TextView more = days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_see_more);
    assertTrue(more.isShown() && more.getText().length() > 0);
    more.performClick();
    com.nordator.miaoke.ui.discover.energy.DaysDetailActivity day =
        open(com.nordator.miaoke.ui.discover.energy.DaysDetailActivity.class, nextStarted());
    assertEquals("第2天", text(day, R.id.tv_days));
    assertEquals("森林氧吧", text(day, R.id.tv_name));
    assertEquals("午餐为鱼头宴", text(day, R.id.tv_content));
  }

  /** A trip picked from the experiences list and left again: its WebView is taken off its parent and destroyed. */
  @Test
  public void leavingATripDestroysItsWebView() {
    // The trip is reached from the experiences list through LinksTest.follow, without signing in.
    ExperienceActivity experiences = LinksTest.follow("体验", ExperienceActivity.class);
    row(withText(experiences.getWindow().getDecorView(), "千岛湖骑行两日游")).performClick();
    settle();
    // A controller is built instead of using open(), so the lifecycle can be driven to destroy by
    // hand below.
    ActivityController<ExperienceDetailActivity> trip = Robolectric.buildActivity(ExperienceDetailActivity.class, nextStarted()).setup();
    settle();
    // The WebView is held before teardown so it can still be checked after it has been detached.
    WebView page = trip.get().findViewById(R.id.webview);
    // finish() comes before pause, stop and destroy, so the activity tears down as it does when
    // left.
    trip.get().finish();
    trip.pause().stop().destroy();
    assertNull(page.getParent());
    assertTrue(shadowOf(page).wasDestroyCalled());
  }

  /** A day shows the server's session of that day at its price; 下一步 takes it to the order form. */
  @Test
  public void aDayShowsItsSessionAndGoesOn() {
    signIn("13800000001");
    TyTicketInfoActivity calendar = open(TyTicketInfoActivity.class, buy());
    tapDay(calendar, 2);
    assertTrue(text(calendar, R.id.tv_data).contains("08:30"));
    // "89" is the 8900 price in fen shown in yuan; the DateBean passed on carries 8900.
    assertTrue(text(calendar, R.id.tv_price).contains("89"));
    click(calendar, R.id.tv_go_next);
    Intent form = nextStarted();
    assertEquals(TyOrderComiteActivity.class.getName(), form.getComponent().getClassName());
    assertEquals(8900, ((DateBean) form.getSerializableExtra("select")).getPrice());
  }

  /** Two named travellers on the chosen session make an unpaid order at its price. */
  @Test
  public void travellersOrderTheSession() {
    signIn("13800000004");
    TyTicketInfoActivity calendar = open(TyTicketInfoActivity.class, buy());
    tapDay(calendar, 2);
    click(calendar, R.id.tv_go_next);
    TyOrderComiteActivity form = open(TyOrderComiteActivity.class, nextStarted());
    // One tap on iv_add makes two name rows, at positions 0 and 1.
    click(form, R.id.iv_add);
    RecyclerView names = form.findViewById(R.id.rlv);
    ((EditText) names.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_name)).setText("王一");
    ((EditText) names.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_name)).setText("王二");
    type(form, R.id.et_phone, "13800000004");
    int before = server().table("orders").size();
    click(form, R.id.tv_sumit);

    assertEquals(before + 1, server().table("orders").size());
    JsonObject order = server().table("orders").get(before).getAsJsonObject();
    assertEquals(2, order.get("type").getAsInt());
    // The amount is the session price times two travellers, 2 × 8900 = 17800 fen, the same sum
    // passed to pay; the names are joined with a comma into the contact field.
    assertEquals(2 * 8900, order.get("amount").getAsInt());
    assertEquals("王一,王二", order.getAsJsonObject("address").get("contact").getAsString());
    Intent pay = nextStarted();
    assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(17800, pay.getIntExtra("INT_MONEY", 0));
  }

  /** Goods whose guide has no itinerary: a day opens its session list, and the session goes on to the order form. */
  @Test
  @Config(qualifiers = "h3000dp") // the session list sits under the whole calendar: a tall screen shows it
  public void aGuideWithoutItineraryListsTheDaysSessions() {
    signIn("13800000001");
    // The guide of sku 301 is edited in place on the server; its old itinerary is kept and put
    // back in finally.
    JsonObject guide = server().find("skus", "id", "301").getAsJsonObject("guide");
    JsonElement itinerary = guide.get("itinerary");
    guide.add("itinerary", new JsonArray());
    try {
      ExperienceDetailActivity detail = open(ExperienceDetailActivity.class,
          ProjectsTest.withId(ExperienceDetailActivity.class, "3"));
      click(detail, R.id.tv_buy);
      TyTicketInfoActivity calendar = open(TyTicketInfoActivity.class, nextStarted());
      tapDay(calendar, 2);
      RecyclerView sessions = calendar.findViewById(R.id.rlv_bottom);
      // The day's session list holds one session, and tapping its tv_select starts the form as 下一步
      // does.
      assertEquals(1, sessions.getAdapter().getItemCount());
      sessions.getChildAt(0).findViewById(R.id.tv_select).performClick();
      Intent form = nextStarted();
      assertEquals(TyOrderComiteActivity.class.getName(), form.getComponent().getClassName());
      assertEquals(8900, ((DateBean) form.getSerializableExtra("select")).getPrice());
    } finally {
      guide.add("itinerary", itinerary);
    }
  }
}
