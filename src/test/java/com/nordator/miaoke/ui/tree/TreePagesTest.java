/*
 * Robolectric tests for the pages a tree home opens: care records, the wish popup and its editor,
 * the signature editor, and the planters list. Each test signs in, opens a tree home through
 * TreeHomeTest's helpers, and follows the intents each click starts. It then checks the screen and
 * the fake server's trees or follows table.
 */
package com.nordator.miaoke.ui.tree;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.follow;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.openTree;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.openTreeOne;
import static com.nordator.miaoke.ui.tree.TreeHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.Screens;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pages a tree home opens: care records, the wish, the signature. */
@RunWith(RobolectricTestRunner.class)
public class TreePagesTest {

  @Before
  public void signIn() {
    // The signed-in user is stored as a UserEntity before any screen opens.
    JsonObject user = Screens.signIn("13800000001");
    AppPreferences.setUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserEntity.class));
  }

  /**
   * Reads a view from the most recent popup window the application showed. It must be called after
   * the click that shows the popup, and it only sees views of that latest popup.
   */
  private static View popup(int id) {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
  }

  @Test
  public void careRecordsOfTheTreeAreListed() {
    TreeHomeNewActivity home = openTreeOne();
    // The care-record row is found by its note text, and its title view must name the kind of
    // care.
    click(home, R.id.ll_yang);
    CareTreeInfoActivity care = follow(CareTreeInfoActivity.class);
    View record = row(care, "天旱，给茶树浇透了水");
    assertEquals("浇水", ((TextView) record.findViewById(R.id.tv_title)).getText().toString());
  }

  @Test
  public void aWishSetIsStoredAndShownInTheWishPopup() {
    TreeHomeNewActivity home = openTreeOne();
    // The wish icon first shows a popup. Its set button then starts the wish editor, after
    // settle().
    click(home, R.id.img_xyxy);
    popup(R.id.iv_set).performClick();
    settle();
    XyxySetActivity wish = follow(XyxySetActivity.class);
    type(wish, R.id.et_content, "明年多结茶籽");
    click(wish, R.id.bar_tv_menu);
    assertEquals("明年多结茶籽", server().find("trees", "id", "1").get("wish").getAsString());
    // A new home is opened, so the popup's text must come from the stored wish and not from the
    // editor's screen.
    TreeHomeNewActivity again = openTreeOne();
    click(again, R.id.img_xyxy);
    assertEquals("明年多结茶籽", ((TextView) popup(R.id.tv_content)).getText().toString());
  }

  @Test
  public void aSignatureEditedIsStoredAndShownOnTheInfoPage() {
    TreeHomeNewActivity home = openTreeOne();
    click(home, R.id.tv_change_tree);
    ModifyTreeInfoActivity info = follow(ModifyTreeInfoActivity.class);
    // The signature is saved in its own editor. The still-open info page must then show the new
    // text, together with the intro stored on the server.
    click(info, R.id.et_product_desc);
    ChangeTreeSignActivity sign = follow(ChangeTreeSignActivity.class);
    type(sign, R.id.et_sign, "百年老茶树");
    click(sign, R.id.bar_tv_menu);
    assertEquals("百年老茶树", server().find("trees", "id", "1").get("intro").getAsString());
    assertEquals("百年老茶树", ((TextView) info.findViewById(R.id.et_product_desc)).getText().toString());
  }

  @Test
  public void plantersAreListedAndCanBeFollowed() {
    TreeHomeNewActivity home = openTreeOne();
    // The last child of the planters header strip opens the full planters list.
    android.support.v7.widget.RecyclerView header = home.findViewById(R.id.rgv);
    header.getChildAt(header.getChildCount() - 1).performClick();
    settle();
    TreePeopleActivity people = follow(TreePeopleActivity.class);
    row(people, "龙井茶园").findViewById(R.id.tv_concern).performClick();
    settle();
    // The flag is OR-ed over every row of the follows table, so any matching follower and followed
    // pair makes it true.
    boolean follows = false;
    for (com.google.gson.JsonElement f : server().table("follows")) {
      JsonObject row = f.getAsJsonObject();
      follows |= row.get("userid").getAsString().equals("10001") && row.get("followed_userid").getAsString().equals("10004");
    }
    org.junit.Assert.assertTrue(follows);
  }

  /** A tree without planters: pulling up its empty planters list loads nothing more and does not crash. */
  @Test
  public void anEmptyPlantersListPulledUpStaysEmpty() {
    // This tree, opened by its qrcode, has no planters.
    TreeHomeNewActivity home = openTree("MK330110000003");
    android.support.v7.widget.RecyclerView header = home.findViewById(R.id.rgv);
    header.getChildAt(header.getChildCount() - 1).performClick();
    settle();
    TreePeopleActivity people = follow(TreePeopleActivity.class);
    // the user drags the empty list up and lets go
    View list = people.findViewById(R.id.srl);
    // A slow upward drag: for a list 800 px tall, y goes 700, 600 and then 100, with the moves 100
    // ms apart, and is released at the top.
    long t = SystemClock.uptimeMillis();
    int h = list.getHeight();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h * 7 / 8, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, h * 3 / 4, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, h / 8, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, h / 8, 0));
    settle();
    // After the release and settle(), the adapter still holds zero rows.
    assertEquals(0, ((android.support.v7.widget.RecyclerView) people.findViewById(R.id.rlv)).getAdapter().getItemCount());
  }
}
