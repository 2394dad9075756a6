/*
 * Robolectric tests for the energy-forest tab. `forest` signs in as user 10001, switches to the
 * tab and returns its fragment's view. The tests collect a clickable drop and compare the energy
 * the server stores with the total label. They also water the tree and count this user's item uses
 * of one flag, and open the props bag and check each card's text against the server's props.
 */
package com.nordator.miaoke.ui.main;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.widgets.waterview.WaterEnergy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The energy-forest tab: collecting a ripe drop, watering the tree, as the server counts them, and the props bag. */
@RunWith(RobolectricTestRunner.class)
public class EnergyForestTest {

  private static View forest() {
    signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_nearby);
    for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
      // The forest page is found by its fragment class. If no NewIndexFragment is attached, the
      // helper fails.
      if (f instanceof com.nordator.miaoke.ui.main.fragments.NewIndexFragment) {
        return f.getView();
      }
    }
    throw new AssertionError("no forest");
  }

  private static int energy() {
    // Reads the balance from the server's user row, not from the screen, so the tests check what
    // the server counted.
    return server().find("users", "userid", "10001").get("energy").getAsInt();
  }

  @Test
  public void collectingARipeDropAddsItsEnergy() {
    View forest = forest();
    ViewGroup drops = forest.findViewById(R.id.wv_water);
    WaterEnergy drop = null;
    for (int i = 0; i < drops.getChildCount(); i++) {
      // Only drops with a click listener are treated as collectable, and the last such child is
      // used.
      if (drops.getChildAt(i) instanceof WaterEnergy && drops.getChildAt(i).hasOnClickListeners()) {
        drop = (WaterEnergy) drops.getChildAt(i);
      }
    }
    assertNotNull("a ripe drop", drop);
    int before = energy();
    int amount = drop.getEnergyBean().getEnergy();
    drop.performClick();
    settle();
    // The server balance must rise by exactly the drop's own amount, and the label must show the
    // new balance followed by "g".
    assertEquals(before + amount, energy());
    assertEquals(energy() + "g", ((TextView) forest.findViewById(R.id.tv_allenergy)).getText().toString());
  }

  @Test
  public void wateringMeetsTheTreesDroughtOnTheServer() {
    View forest = forest();
    int uses = 0;
    for (JsonElement e : server().table("energy_item_uses")) {
      JsonObject use = e.getAsJsonObject();
      // Only this user's uses with flag 100010 are counted, both before and after the click, so
      // other seed rows do not affect the difference.
      if ("10001".equals(use.get("userid").getAsString()) && use.get("flag").getAsInt() == 100010) {
        uses++;
      }
    }
    forest.findViewById(R.id.rl_js).performClick();
    settle();
    int after = 0;
    for (JsonElement e : server().table("energy_item_uses")) {
      JsonObject use = e.getAsJsonObject();
      if ("10001".equals(use.get("userid").getAsString()) && use.get("flag").getAsInt() == 100010) {
        after++;
      }
    }
    assertEquals(uses + 1, after);
    JsonObject drought = server().find("energy_targets", "id", "1");
    // Watering must also mark target 1 as done on the server.
    assertTrue(drought.get("done").getAsBoolean());
  }

  @Test
  public void theBagShowsEachPropsEndDate() {
    View forest = forest();
    forest.findViewById(R.id.img_bag).performClick();
    settle();
    List<String> props = new ArrayList<>();
    for (JsonElement e : server().table("energy_props")) {
      JsonObject prop = e.getAsJsonObject();
      if ("10001".equals(prop.get("userid").getAsString())) {
        String end = prop.get("end_time").getAsString();
        // The expected text takes the year, month and day from characters 0–3, 5–6 and 8–9 of
        // `end_time`, so it relies on a year-month-day prefix with one separator between the
        // parts.
        props.add(prop.get("remark").getAsString() + "(有效期限:" + end.substring(0, 4) + "年"
            + end.substring(5, 7) + "月" + end.substring(8, 10) + "日)");
      }
    }
    GridView cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
        .getContentView().findViewById(R.id.grv);
    // A non-empty bag is required, so the loop below cannot pass by checking nothing.
    assertTrue(cards.getCount() > 0);
    for (int i = 0; i < cards.getCount(); i++) {
      // Each card is built through the adapter with no recycled view, so every card is checked
      // even if it is not on screen. The check only requires each shown card to match one of the
      // user's props.
      String shown = ((TextView) cards.getAdapter().getView(i, null, cards).findViewById(R.id.tv_content)).getText().toString();
      assertTrue(shown + " not in " + props, props.contains(shown));
    }
  }
}
