/*
 * Checks the in-house EventBus, that is its current-screen and all-screens delivery and closing
 * screens by class, and the BaseQuickAdapter's view types with headers, footers and an empty view.
 * Screen records each delivered code and data as a string. LoginScreen is the subclass whose class
 * is posted to close the others. The bus is a singleton, so the first test unregisters its screens
 * at the end.
 */
package com.nordator.miaokecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The in-house event bus and the quick adapter, which every screen's updates and lists go through. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

  public static class Screen extends Activity {
    /**
     * Each delivered event is stored as "code:data". For example, post(1, "profile", ...) records
     * "1:profile".
     */
    final List<String> events = new ArrayList<>();

    /**
     * Never called in this file. The assertions expect the bus to invoke it.
     */
    private void onEvent(int code, Object data) {
      events.add(code + ":" + data);
    }
  }

  public static class LoginScreen extends Screen {
  }

  @Test
  public void busDeliversToTheCurrentScreenOrToAll() {
    EventBus bus = EventBus.getInstance();
    Screen first = Robolectric.buildActivity(Screen.class).create().get();
    Screen second = Robolectric.buildActivity(Screen.class).create().get();
    LoginScreen login = Robolectric.buildActivity(LoginScreen.class).create().get();
    bus.register(first);
    // A plain object without onEvent sits between the two screens. Both posts are expected to run
    // past it without failing.
    bus.register(new Object());
    bus.register(second);

    // MODE_CURRENT is expected to reach only second, the screen registered last; first gets
    // nothing.
    bus.post(1, "profile", EventBus.MODE_CURRENT);
    assertEquals(Arrays.asList(), first.events);
    assertEquals(Arrays.asList("1:profile"), second.events);

    bus.register(login);
    bus.unregister(second);
    // second is unregistered by now, so MODE_ALL reaches first but not second.
    bus.post(100, "shared", EventBus.MODE_ALL);
    assertEquals(Arrays.asList("100:shared"), first.events);
    assertEquals(Arrays.asList("1:profile"), second.events);

    // Posting the sign-in screen's class closes every other registered screen.
    bus.post(LoginScreen.class);
    assertTrue(first.isFinishing());
    // The screen of the posted class is the one left open.
    assertFalse(login.isFinishing());
    bus.unregister(first);
    bus.unregister(login);
  }

  @Test
  public void quickAdapterPlacesHeadersItemsFootersAndTheEmptyView() {
    Context context = RuntimeEnvironment.getApplication();
    BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
        android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b"))) {
      @Override
      protected void convert(BaseViewHolder helper, String item) {
      }
    };
    adapter.addHeaderView(new View(context));
    adapter.addFooterView(new View(context));
    // Two items plus one header plus one footer give 4.
    assertEquals(4, adapter.getItemCount());
    assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
    // Position 1 is the first data item after the header. Plain items use view type 0 here.
    assertEquals(0, adapter.getItemViewType(1));
    assertEquals(BaseQuickAdapter.FOOTER_VIEW, adapter.getItemViewType(3));

    adapter.remove(0);
    assertEquals(Arrays.asList("b"), adapter.getData());
    adapter.setEmptyView(new View(context));
    adapter.remove(0);
    // With no data left and an empty view set, the count is 1 and position 0 is the empty view,
    // even though the header and footer are still added.
    assertEquals(1, adapter.getItemCount());
    assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
    adapter.isUseEmpty(false);
    // With the empty view switched off, only the header and footer remain, so the count is 2.
    assertEquals(2, adapter.getItemCount());
  }
}
