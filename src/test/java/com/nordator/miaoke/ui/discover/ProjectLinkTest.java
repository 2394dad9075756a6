/*
 * Reaches a linked project page by following the 体验 banner and then its 茶园进度 banner through
 * LinksTest.follow, which signs in first, and tests three things on it under Robolectric. Praise
 * is checked straight in the server's item_praises table through praised. Progress opens the
 * timeline screen and looks for two entries in it. Ordering taps the second goods row, raises the
 * quantity in the popup and checks the intent started for the next step. Each test builds its own
 * page through project(), so no screen is shared between tests.
 */
package com.nordator.miaoke.ui.discover;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.nextStarted;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.ProjectGoodsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The project page of a link (体验 list -> 茶园进度 banner): praise, progress and ordering by goods. */
@RunWith(RobolectricTestRunner.class)
public class ProjectLinkTest {

  private static ProjectDetailActivity project() {
    ExperienceActivity experiences = LinksTest.follow("体验", ExperienceActivity.class);
    return LinksTest.follow(experiences, "茶园进度", ProjectDetailActivity.class);
  }

  /**
   * Scans every row of item_praises for one holding both that userid and that item_id; a row that
   * matches only one of the two does not count, and an empty table gives false.
   */
  private static boolean praised(String userid, String itemId) {
    for (JsonElement row : server().table("item_praises")) {
      if (row.getAsJsonObject().get("userid").getAsString().equals(userid)
          && row.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
        return true;
      }
    }
    return false;
  }

  /** The linked project loads from the server and its praise button is stored there, and taken back. */
  @Test
  public void linkedProjectIsPraisedAndUnpraised() {
    ProjectDetailActivity detail = project();
    assertEquals("认养一棵龙井茶树", detail.getTitle().toString());
    // The second click must remove the row the first click added, so the button is shown to toggle
    // on the server and not only on screen.
    click(detail, R.id.iv_praise);
    // 10001 is the user the tests expect follow's sign-in to stand for, and 1 is the linked
    // project's item id.
    assertTrue(praised("10001", "1"));
    click(detail, R.id.iv_praise);
    assertTrue(!praised("10001", "1"));
  }

  /** The progress button lists the project's timeline from the server. */
  @Test
  public void progressListsTheTimeline() {
    ProjectDetailActivity detail = project();
    click(detail, R.id.bar_iv_image_lefter);
    ProjectProcessActivity progress = open(ProjectProcessActivity.class, nextStarted());
    assertTrue(ProjectsTest.texts(progress.getWindow().getDecorView()).contains("第一批春茶开采"));
    assertTrue(ProjectsTest.texts(progress.getWindow().getDecorView()).contains("茶园春季施肥完成"));
  }

  /** The goods list's 立即下单 on the second goods orders that goods through the quantity popup. */
  @Test
  public void goodsListOrdersTheTappedGoods() {
    ProjectDetailActivity detail = project();
    click(detail, R.id.tv_wanna_order);
    ProjectOrderActivity goods = open(ProjectOrderActivity.class, nextStarted());
    RecyclerView list = goods.findViewById(R.id.recyclerView);
    assertEquals(2, list.getAdapter().getItemCount());
    // The tap goes to the row's 立即下单 view, not to the row itself; position 1 is the second goods,
    // whose id 102 is checked below.
    list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_order_now).performClick();
    settle();
    // The quantity picker is a popup window, so it is found through the application's latest popup
    // rather than through the activity's views.
    View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals("两年认养", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());
    // One press on plus must bring the popup to the count of 2 that the started intent carries.
    popup.findViewById(R.id.iv_plus).performClick();
    popup.findViewById(R.id.btn_submit).performClick();
    settle();
    Intent next = nextStarted();
    assertEquals(ProjectOrderNextActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("102", ((ProjectGoodsEntity) next.getSerializableExtra("GOODS_INFO")).getId());
    assertEquals(2, next.getIntExtra("COUNT", 0));
  }
}
