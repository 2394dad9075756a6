/*
 * Checks the Mine tab of the main screen for user 13800000001, whose rows the tests look up as
 * userid 10001. Each test reaches the tab through mineTab. It then either compares the profile
 * with counts taken straight from the server's tables, or clicks an entry and reads the next
 * started intent to see which screen opened. Intents started before the tab was shown are drained
 * first, so only the entries' own launches are checked.
 */
package com.nordator.miaoke.ui.main;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.ui.dynamic.SendDynamicActivity;
import com.nordator.miaoke.ui.news.NewsActivity;
import com.nordator.miaoke.ui.setting.SettingActivity;
import com.nordator.miaoke.ui.ticket.MyTicketActivity;
import com.nordator.miaoke.ui.tree.MyAdoptionActivity;
import com.nordator.miaoke.ui.users.ChatActivity;
import com.nordator.miaoke.ui.users.MyAddressActivity;
import com.nordator.miaoke.ui.users.MyCertificationActivity;
import com.nordator.miaoke.ui.users.MyCollectionActivity;
import com.nordator.miaoke.ui.users.MyDynamicActivity;
import com.nordator.miaoke.ui.users.MyFansActivity;
import com.nordator.miaoke.ui.users.MyIdolActivity;
import com.nordator.miaoke.ui.users.MyTreeActivity;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.ui.users.order.MyOrderActivity;
import com.nordator.miaoke.ui.users.order.SalesAfterKotlinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab: the profile and its counts from the server, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

  /**
   * Signs in, opens main and switches to the Mine tab. The empty loop drains every intent started
   * so far, so the next nextStarted call returns only what a later click launches.
   */
  private static MainActivity mineTab() {
    signIn("13800000001");
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    while (nextStarted() != null) {
      // what opened before the tab is not the entries' doing
    }
    return main;
  }

  /**
   * Counts the rows of a server table whose field, read as a string, equals value, and skips rows
   * without that field. For example, two follows rows with userid 10001 give 2, and the profile is
   * then expected to read "2 关注".
   */
  private static int count(String table, String field, String value) {
    int n = 0;
    for (JsonElement row : server().table(table)) {
      JsonObject r = row.getAsJsonObject();
      if (r.has(field) && value.equals(r.get(field).getAsString())) {
        n++;
      }
    }
    return n;
  }

  /**
   * Each count is rebuilt the way the profile writes it: the number, a space, then the label.
   */
  @Test
  public void theProfileShowsTheServersNameAndCounts() {
    MainActivity main = mineTab();
    assertEquals(server().find("users", "userid", "10001").get("nickname").getAsString(), text(main, R.id.tv_mine_nickname));
    assertEquals(count("follows", "userid", "10001") + " 关注", text(main, R.id.tv_idol_count));
    assertEquals(count("follows", "followed_userid", "10001") + " 粉丝", text(main, R.id.tv_fans_count));
    assertEquals(count("discovers", "userid", "10001") + " 动态", text(main, R.id.tv_status_count));
  }

  /**
   * entries and screens are parallel arrays: the click on entries[i] must start screens[i]. Every
   * click is made on the same main and reads one started intent, so a click that starts nothing
   * fails on assertNotNull with the expected screen's name.
   */
  @Test
  public void eachEntryOpensItsScreen() {
    MainActivity main = mineTab();
    int[] entries = {R.id.tv_idol_count, R.id.tv_fans_count, R.id.tv_status_count, R.id.ll_mine_order,
        R.id.ll_mine_trees, R.id.ll_mine_adoption, R.id.ll_mine_collects, R.id.ll_mine_addresss,
        R.id.ll_mine_certifications, R.id.ll_mine_refund, R.id.ll_setting, R.id.ll_ticket,
        R.id.iv_mine_setting, R.id.fl_mine_news, R.id.v_user_home_go};
    Class<?>[] screens = {MyIdolActivity.class, MyFansActivity.class, MyDynamicActivity.class, MyOrderActivity.class,
        MyTreeActivity.class, MyAdoptionActivity.class, MyCollectionActivity.class, MyAddressActivity.class,
        MyCertificationActivity.class, SalesAfterKotlinActivity.class, SettingActivity.class, MyTicketActivity.class,
        SendDynamicActivity.class, NewsActivity.class, UserHomeActivity.class};
    for (int i = 0; i < entries.length; i++) {
      click(main, entries[i]);
      Intent started = nextStarted();
      assertNotNull(screens[i].getSimpleName(), started);
      assertEquals(screens[i].getName(), started.getComponent().getClassName());
    }
  }

  /**
   * The chat is opened with a serialized UserEntity under the CHAT_USER extra, and that user must
   * be the account with userid 10005.
   */
  @Test
  public void customerServiceOpensAChatWithTheServiceAccount() {
    MainActivity main = mineTab();
    click(main, R.id.ll_mine_services);
    Intent started = nextStarted();
    assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
    UserEntity kefu = (UserEntity) started.getSerializableExtra("CHAT_USER");
    assertEquals("10005", kefu.getUserid());
  }
}
