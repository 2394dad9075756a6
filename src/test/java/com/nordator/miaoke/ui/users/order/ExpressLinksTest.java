/*
 * Checks that a line in a waybill trace turns a phone number and a web address into tappable
 * spans. The test seeds a trace row under a fresh waybill number, opens ExpressDetailActivity with
 * the waybill extras, lays the list out by hand, finds the TextView containing "网页链接", and taps
 * single characters at positions computed from its text layout. Tapping the number must show a
 * popup whose confirm button starts a dial intent, and tapping the link text must start
 * WebActivity with the full address. NATIVE graphics mode gives the TextView a measured layout to
 * compute those positions from.
 */
package com.nordator.miaoke.ui.users.order;

import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.ui.common.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A waybill's trace (logistics detail): phone numbers in it open the dial popup, web addresses become "网页链接". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpressLinksTest {

  /**
   * Depth-first search in child order; returns the first TextView whose text contains part, or
   * null.
   */
  private static TextView withText(View view, String part) {
    if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = withText(((ViewGroup) view).getChildAt(i), part);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A short tap on the character at that offset. */
  private static void tap(TextView text, int offset) {
    // The layout stays null until the view has been measured and laid out, which the test does for
    // the list before tapping.
    Layout layout = text.getLayout();
    assertNotNull(layout);
    int line = layout.getLineForOffset(offset);
    // The character's leading edge plus the padding plus 2 px, so the touch falls inside that
    // character and not on its boundary.
    float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft() + 2;
    // The vertical middle of the character's line, shifted by the top padding.
    float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
    long now = SystemClock.uptimeMillis();
    // DOWN and then UP 50 ms later at the same point make a short tap; settle then runs whatever
    // the tap posted.
    text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    settle();
  }

  @Test
  public void aPhoneInTheTraceOffersACallAndALinkOpensTheWebPage() {
    // A waybill number built from the clock so the seeded trace does not clash with other rows in
    // the shared server.
    String sn = "SF" + (1000000000L + System.nanoTime() % 1000000000L);
    JsonObject step = new JsonObject();
    step.addProperty("context", "派送员 13900000021 已取件，查件 https://track.express.example/" + sn);
    step.addProperty("time", "2026-12-16T08:00:00Z");
    JsonArray trace = new JsonArray();
    trace.add(step);
    JsonObject row = new JsonObject();
    // A row id derived from the clock, kept away from the seed ids.
    row.addProperty("id", 900 + (int) (System.nanoTime() % 1000));
    row.addProperty("express_code", "SF");
    row.addProperty("express_sn", sn);
    row.add("trace", trace);
    server().table("express_traces").add(row);

    // Signs in only after the trace row exists on the server.
    signIn("13800000001");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressDetailActivity.class);
    intent.putExtra("express_name", "顺丰速运");
    intent.putExtra("express_sn", sn);
    intent.putExtra("express_phone", "95338");
    intent.putExtra("express_code", "SF");
    ExpressDetailActivity express = open(ExpressDetailActivity.class, intent);
    RecyclerView list = express.findViewById(R.id.recyclerView);
    // Rows are created only by a layout pass, so the list is measured and laid out at 720x1280 by
    // hand.
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 720, 1280);

    TextView content = withText(list, "网页链接");
    assertNotNull(content);
    String shown = content.getText().toString();
    // The number stays as text while the raw address is replaced by " 网页链接" at the end.
    assertTrue(shown, shown.startsWith("派送员 13900000021 已取件，查件 ") && shown.endsWith(" 网页链接"));

    // The offset three characters after "139" lands inside the phone number.
    tap(content, shown.indexOf("139") + 3);
    // The dial popup is the latest popup window the app showed.
    PopupWindow dial = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertNotNull(withText(dial.getContentView(), "13900000021"));
    dial.getContentView().findViewById(R.id.tv_sure).performClick();
    settle();
    Intent call = nextStarted();
    assertEquals(Intent.ACTION_DIAL, call.getAction());
    assertEquals("tel:13900000021", call.getData().toString());

    // The second character of "网页链接", inside the link span.
    tap(content, shown.indexOf("网页链接") + 1);
    Intent web = nextStarted();
    assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("https://track.express.example/" + sn, web.getStringExtra("URL_INTENT"));
  }
}
