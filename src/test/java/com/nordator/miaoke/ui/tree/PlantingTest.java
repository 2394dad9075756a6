/*
 * Robolectric tests of the planting screens as user 10001: the project list, the keyword search,
 * my adoptions and the strategy page. Each test opens the screen directly and checks which rows
 * the fake server's seed makes appear and which stay absent.
 */
package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.follow;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.ResourceIds;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Planting: the projects to adopt a tree in, their search, my adopted trees, the strategy page. */
@RunWith(RobolectricTestRunner.class)
public class PlantingTest {

  @Before
  public void signIn() {
    JsonObject user = Screens.signIn("13800000001");
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
  }

  @Test
  public void plantingListsTheAdoptionProjectsOnly() {
    PlantingActivity planting = open(PlantingActivity.class);
    assertTrue(row(planting, "认养一棵龙井茶树") != null);
    assertTrue(row(planting, "认养一棵径山竹") != null);
    // This row lookup neither scrolls nor asserts, so null means no bound row shows the ticket
    // item.
    assertNull(TreeHomeTest.row(planting.getWindow().getDecorView(), "茶园门票"));
  }

  @Test
  public void searchingProjectsFindsThoseNamedByTheKeyword() {
    PlantingActivity planting = open(PlantingActivity.class);
    // The search view's id comes from ResourceIds rather than from the generated ids.
    click(planting, ResourceIds.tvSearch);
    PlantProjectSearchActivity search = follow(PlantProjectSearchActivity.class);
    type(search, R.id.bar_et_input, "径山");
    // The bar's menu item submits the keyword.
    click(search, R.id.bar_tv_menu);
    assertTrue(row(search, "认养一棵径山竹") != null);
    assertNull(TreeHomeTest.row(search.getWindow().getDecorView(), "认养一棵龙井茶树"));
  }

  @Test
  public void myAdoptionListsTheTreesIAdopted() {
    MyAdoptionActivity adoption = open(MyAdoptionActivity.class);
    // settle lets the list load before rows are searched.
    settle();
    assertTrue(row(adoption, "MK330110000003") != null);
    // A tree that the my-trees list shows must not be listed among the adopted ones.
    assertNull(TreeHomeTest.row(adoption.getWindow().getDecorView(), "MK330106000001"));
  }

  @Test
  public void theStrategyPageOpensUnderItsTitle() {
    PickEnergyRaidersActivity raiders = open(PickEnergyRaidersActivity.class);
    assertEquals("攻略", text(raiders, R.id.bar_tv_title));
  }
}
