/*
 * Checks the trees screen reached from Mine. The full list must show one code for each tree the
 * server holds for the user, and the expired tab only those past their expiry. A tree's renew
 * button must start the renew screen with that tree. Expected rows are computed from the server's
 * trees table at test time, so the tests follow whatever seed data is loaded. Lists are laid out
 * at a fixed 1080 by 20000 size before they are read, and rows are matched on the text of a given
 * view.
 */
package com.nordator.miaoke.ui.users;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.db.ChatDatabase;
import com.nordator.miaoke.entities.ChatEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** My trees by expiry, and renewing one. */
@RunWith(RobolectricTestRunner.class)
public class TreesTest {

  /**
   * Signs in, opens Mine, drains the intents the main screen started by itself, clicks the given
   * entry and opens whatever activity that click started. The return type comes from the caller's
   * variable. If the started activity is of another type, the unchecked cast fails with a
   * ClassCastException where the result is assigned.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Activity> T fromMine(String mobile, int entry) {
    signIn(mobile);
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, entry);
    return (T) openStarted(nextStarted());
  }

  /**
   * Loads the activity class named in the intent's component, so the caller need not know it. An
   * unknown class name becomes an AssertionError.
   */
  private static Activity openStarted(Intent started) {
    try {
      return open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Lays out rv_list at 1080 by 20000, so the rows that fit in that height become children.
   */
  private static RecyclerView list(Activity activity) {
    RecyclerView list = activity.findViewById(R.id.rv_list);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    return list;
  }

  /** The row showing that text in the view with that id. */
  private static View row(Activity activity, int id, String shown) {
    // The failure message lists every text seen in that view, in child order, which shows what was
    // there instead.
    RecyclerView list = list(activity);
    List<String> seen = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView view = list.getChildAt(i).findViewById(id);
      if (view != null) {
        seen.add(view.getText().toString());
        if (view.getText().toString().equals(shown)) {
          return list.getChildAt(i);
        }
      }
    }
    throw new AssertionError(shown + " not in " + seen);
  }

  /** Taps the entry with that label in the showing list popup. */
  private static void choose(String label) {
    View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    AdapterView<?> options = find(content);
    for (int i = 0; i < options.getAdapter().getCount(); i++) {
      if (String.valueOf(options.getAdapter().getItem(i)).equals(label)) {
        options.performItemClick(null, i, i);
        settle();
        return;
      }
    }
    throw new AssertionError("no " + label);
  }

  /**
   * Depth-first search: returns the view itself if it is an AdapterView, else the first one found
   * among its descendants in child order, else null.
   */
  private static AdapterView<?> find(View view) {
    if (view instanceof AdapterView) {
      return (AdapterView<?>) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        AdapterView<?> found = find(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static View popup(int id) {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
  }


  /**
   * Reads the tree codes shown in the main list, skipping rows without a tv_code view.
   */
  private static List<String> names(Activity activity) {
    RecyclerView list = list(activity);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.tv_code);
      if (name != null) {
        out.add(name.getText().toString());
      }
    }
    return out;
  }

  /**
   * A tree counts as expired only when it has an expire_time that parses as an ISO-8601 instant
   * before now; a value in another format throws. Trees without an expire_time appear only when
   * expiredOnly is false. Labels carry the same prefix the rows show, so they compare directly
   * with names().
   */
  private static List<String> treesOf(String userid, boolean expiredOnly) {
    List<String> out = new ArrayList<>();
    for (JsonElement row : server().table("trees")) {
      JsonObject tree = row.getAsJsonObject();
      boolean expired = tree.has("expire_time") && java.time.Instant.parse(tree.get("expire_time").getAsString()).isBefore(java.time.Instant.now());
      if (tree.get("userid").getAsString().equals(userid) && (!expiredOnly || expired)) {
        out.add("树码：" + tree.get("qrcode").getAsString());
      }
    }
    return out;
  }

  @Test
  public void allMyTreesThenOnlyTheExpired() {
    MyTreeActivity trees = fromMine("13800000001", R.id.ll_mine_trees);
    List<String> all = names(trees);
    // The full-list check ignores order: it needs the same count and every expected code present.
    assertEquals(treesOf("10001", false).size(), all.size());
    assertTrue(all.containsAll(treesOf("10001", false)));

    android.support.v4.view.ViewPager pager = trees.findViewById(R.id.vp_order);
    // Tab 2 is the expired tab, and instantiateItem returns the fragment for that position so its
    // own rv_list can be read. Unlike the full-list check, the comparison below is ordered, so
    // expired rows must appear in server table order.
    pager.setCurrentItem(2);
    settle();
    android.support.v4.app.Fragment expired = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 2);
    RecyclerView list = expired.getView().findViewById(R.id.rv_list);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    List<String> shown = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.tv_code);
      if (name != null) {
        shown.add(name.getText().toString());
      }
    }
    assertEquals(treesOf("10001", true), shown);
  }

  @Test
  public void renewOpensTheRenewScreenForThatTree() {
    MyTreeActivity trees = fromMine("13800000001", R.id.ll_mine_trees);
    // Renew on the row for this tree code must start RenewActivity carrying that tree's entity,
    // with the tree name the seed data gives it.
    row(trees, R.id.tv_code, "树码：MK330106000001").findViewById(R.id.tv_renew).performClick();
    settle();
    Intent renew = nextStarted();
    assertEquals(com.nordator.miaoke.ui.tree.RenewActivity.class.getName(), renew.getComponent().getClassName());
    assertEquals("龙井茶树 1 号", ((com.nordator.miaoke.entities.MyTreeEntity) renew.getSerializableExtra("myTreeEntity")).getTree().getName());
  }
}
