package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.pay.PayActivity;
import com.nordator.miaoke.ui.users.MyTreeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tree's home page from Mine -> my trees, its renewal, and the owner's edits shown again. */
@RunWith(RobolectricTestRunner.class)
public class TreeHomeTest {

  @Before
  public void signIn() {
    JsonObject user = Screens.signIn("13800000001");
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
  }

  /** The row of a list that shows a text containing this, or null. */
  static View row(View root, String text) {
    if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
      View child = root;
      while (child.getParent() instanceof View && !(child.getParent() instanceof RecyclerView)) {
        child = (View) child.getParent();
      }
      return child.getParent() instanceof RecyclerView ? child : null;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = row(((ViewGroup) root).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The row showing this text, scrolling the lists down until it is bound. */
  static View row(Activity activity, String text) {
    View row = row(activity.getWindow().getDecorView(), text);
    for (int step = 1; row == null && step < 30; step++) {
      for (RecyclerView list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
        if (list.isShown() && list.getAdapter() != null && step < list.getAdapter().getItemCount()) {
          list.scrollToPosition(step);
        }
      }
      settle();
      row = row(activity.getWindow().getDecorView(), text);
    }
    assertNotNull("no row showing " + text, row);
    return row;
  }

  private static List<RecyclerView> lists(View root, List<RecyclerView> into) {
    if (root instanceof RecyclerView) {
      into.add((RecyclerView) root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        lists(((ViewGroup) root).getChildAt(i), into);
      }
    }
    return into;
  }

  /** Opens the activity the last click started, with the intent it was given. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T follow(Class<T> type) {
    Intent started = nextStarted();
    assertNotNull("nothing started", started);
    assertEquals(type.getName(), started.getComponent().getClassName());
    return open(type, started);
  }

  /** The energy-forest tab of MainActivity, opened by its tab, for the user signed in. */
  static View forest() {
    com.nordator.miaoke.ui.main.MainActivity main = open(com.nordator.miaoke.ui.main.MainActivity.class);
    click(main, R.id.ll_menu_nearby);
    for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f instanceof com.nordator.miaoke.ui.main.fragments.NewIndexFragment) {
        while (nextStarted() != null) {
          // what the tabs started on their own is not the user's tap
        }
        return f.getView();
      }
    }
    throw new AssertionError("no forest tab");
  }

  /** Taps a view of the forest tab and opens the screen it started. */
  static <T extends Activity> T tap(View forest, int id, Class<T> type) {
    forest.findViewById(id).performClick();
    settle();
    return follow(type);
  }

  /** Taps the banner cell with that title and opens the screen its miaoke:// link names. */
  static <T extends Activity> T link(Activity from, String title, Class<T> type) {
    View cell = row(from, title);
    cell.performClick();
    settle();
    Intent link = nextStarted();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    List<android.content.pm.ResolveInfo> handlers =
        RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
    assertEquals(1, handlers.size());
    assertEquals(type.getName(), handlers.get(0).activityInfo.name);
    return open(type, link.setClassName(RuntimeEnvironment.getApplication(), type.getName()));
  }

  static TreeHomeNewActivity openTreeOne() {
    return openTree("MK330106000001");
  }

  /** The home of one of my trees, opened from my trees by its number. */
  static TreeHomeNewActivity openTree(String number) {
    MyTreeActivity trees = open(MyTreeActivity.class);
    row(trees, number).performClick();
    settle();
    return follow(TreeHomeNewActivity.class);
  }

  @Test
  public void myTreeOpensItsHomeWithTheServersCounts() {
    TreeHomeNewActivity home = openTreeOne();
    assertEquals(server().find("trees", "id", "1").get("alias").getAsString(), text(home, R.id.tv_name));
    assertEquals("3", text(home, R.id.tv_yang_num));
    assertEquals("15", text(home, R.id.tv_eg_num));
    assertTrue(text(home, R.id.tv_indicator).endsWith("/2"));
  }

  /** The renewal screen of tree 1, from my trees, with the two-year plan picked. */
  private static RenewActivity renewTreeOne() {
    MyTreeActivity trees = open(MyTreeActivity.class);
    row(trees, "MK330106000001").findViewById(R.id.tv_renew).performClick();
    settle();
    RenewActivity renew = follow(RenewActivity.class);
    row(renew, "养护2年").performClick();
    settle();
    return renew;
  }

  @Test
  public void renewingATreeMakesAnUnpaidOrderAndOpensPayment() {
    int before = server().table("orders").size();
    RenewActivity renew = renewTreeOne();
    click(renew, R.id.tv_submit_order);
    Intent pay = nextStarted();
    assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
    assertEquals(before + 1, server().table("orders").size());
    JsonObject order = server().table("orders").get(before).getAsJsonObject();
    assertEquals(100, order.get("status").getAsInt());
    assertEquals(18800, order.get("amount").getAsInt());
    assertEquals("1", order.get("maintain_tree_id").getAsString());
  }

  /** Two taps on submit before the server answers make one renewal order. */
  @Test
  public void aDoubleTapOnTheRenewalSubmitMakesOneOrder() {
    int before = server().table("orders").size();
    RenewActivity renew = renewTreeOne();
    renew.findViewById(R.id.tv_submit_order).performClick();
    renew.findViewById(R.id.tv_submit_order).performClick();
    settle();
    assertEquals(before + 1, server().table("orders").size());
  }

  @Test
  public void anAliasEditedIsStoredAndShownOnTheTreeHome() {
    TreeHomeNewActivity home = openTreeOne();
    click(home, R.id.tv_change_tree);
    ModifyTreeInfoActivity info = follow(ModifyTreeInfoActivity.class);
    click(info, R.id.tv_treename);
    ChangeAliasActivity alias = follow(ChangeAliasActivity.class);
    type(alias, R.id.et_alisa, "青青");
    alias.findViewById(R.id.bar_tv_menu).performClick();
    settle();
    assertEquals("青青", server().find("trees", "id", "1").get("alias").getAsString());
    assertEquals("青青", text(home, R.id.tv_name));
  }
}
