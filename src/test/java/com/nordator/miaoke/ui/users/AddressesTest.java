/*
 * Robolectric tests for the shipping-address list, the add and edit form, the order address
 * chooser, and real-name verification. Most screens are reached by signing in, opening
 * MainActivity's Mine tab and following the intent its entry starts. Forms opened for a result are
 * driven by hand and their result is passed back through the caller's shadow. Each check compares
 * the screen with rows of the fake server's tables.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaoke.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Shipping addresses and real-name verification, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

  /** Signs in, opens the Mine tab of MainActivity, taps an entry and opens the screen it starts. */
  @SuppressWarnings("unchecked")
  private static <T extends Activity> T fromMine(String mobile, int entry) {
    // The caller picks the result type, and the cast is unchecked. A wrong type therefore shows up
    // as a ClassCastException where the result is used.
    signIn(mobile);
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    // Drains intents the main screen started while opening, so the next intent taken is the one
    // from the Mine entry.
    while (nextStarted() != null) {
      // drops what the main screen started on its own
    }
    click(main, entry);
    Intent started = nextStarted();
    try {
      // The class named in the intent is loaded and opened with that intent. A missing class
      // becomes an AssertionError, so tests need not declare it.
      return (T) open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  private static View row(Activity activity, int position) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // The list is measured and laid out at 1080 by 20000 px. Rows far below the visible area then
    // have view holders, so findViewHolderForAdapterPosition does not return null for them.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    // On failure the message shows how many children were laid out, for example "row 5 of 3".
    assertTrue("row " + position + " of " + list.getChildCount(), holder != null);
    return holder.itemView;
  }

  private static int rowCount(Activity activity) {
    return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
  }

  /**
   * Filters express_addresses by user id, compared as strings, and keeps table order. The add test
   * relies on this order to take the last match as the address just created.
   */
  private static List<JsonObject> addressesOf(String userid) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement row : server().table("express_addresses")) {
      if (row.getAsJsonObject().get("userid").getAsString().equals(userid)) {
        out.add(row.getAsJsonObject());
      }
    }
    return out;
  }

  private static Intent startedFor(Activity activity) {
    // Takes the next activity the screen started for a result from its shadow.
    return shadowOf(activity).getNextStartedActivityForResult().intent;
  }

  /** Opens the form the screen started for a result, and hands its result back to the screen. */
  private static EditMyAddressActivity form(Activity from) {
    return open(EditMyAddressActivity.class, startedFor(from));
  }

  private static void returnResult(Activity from, Activity form) {
    // Passes the form's own intent, result code and result data back to the calling screen.
    // settle() then lets the caller reload.
    shadowOf(from).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    settle();
  }

  @Test
  public void addingAnAddressSavesItAndListsIt() {
    MyAddressActivity list = fromMine("13800000003", R.id.ll_mine_addresss);
    int before = addressesOf("10003").size();
    click(list, R.id.btn_add_address);
    EditMyAddressActivity form = form(list);
    type(form, R.id.et_name, "周山茶");
    type(form, R.id.et_contact, "13900000033");
    click(form, R.id.tv_address);
    // The region picker popup is submitted without changing its selection. The test then only
    // checks that a province was stored.
    PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    picker.getContentView().findViewById(R.id.tv_pop_submit).performClick();
    type(form, R.id.et_street, "茶园路 3 号");
    click(form, R.id.bar_tv_menu);

    assertEquals("新增收货地址成功", toast());
    assertTrue(form.isFinishing());
    List<JsonObject> rows = addressesOf("10003");
    assertEquals(before + 1, rows.size());
    JsonObject added = rows.get(rows.size() - 1);
    assertEquals("茶园路 3 号", added.get("address").getAsString());
    assertTrue(!added.get("province").getAsString().isEmpty());
    // Once the result comes back, the list must show as many rows as the server holds for this
    // user.
    returnResult(list, form);
    assertEquals(rows.size(), rowCount(list));
  }

  @Test
  public void editingDeletingAndChoosingTheDefault() {
    // a second address of 10002 to act on, besides the seed one
    MyAddressActivity list = fromMine("13800000002", R.id.ll_mine_addresss);
    // A second address is added first, so the edit, default and delete steps act on a row other
    // than the seeded one.
    click(list, R.id.btn_add_address);
    EditMyAddressActivity form = form(list);
    type(form, R.id.et_name, "李绿水");
    type(form, R.id.et_contact, "13800000002");
    click(form, R.id.tv_address);
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
        .findViewById(R.id.tv_pop_submit).performClick();
    type(form, R.id.et_street, "临时地址 9 号");
    click(form, R.id.bar_tv_menu);
    returnResult(list, form);
    int count = addressesOf("10002").size();
    assertEquals(count, rowCount(list));

    // edit the last row: the form comes filled in, the change is saved
    int last = count - 1;
    row(list, last).findViewById(R.id.tv_edit).performClick();
    settle();
    EditMyAddressActivity edit = form(list);
    // The form opens with the stored street filled in, and the test appends to that text.
    String street = text(edit, R.id.et_street);
    type(edit, R.id.et_street, street + " 东门");
    click(edit, R.id.bar_tv_menu);
    assertEquals("更新收货地址成功", toast());
    returnResult(list, edit);
    assertTrue(((TextView) row(list, last).findViewById(R.id.tv_address)).getText().toString().endsWith(street + " 东门"));

    // make it the default
    row(list, last).findViewById(R.id.tv_fakecb_default).performClick();
    settle();
    assertEquals("设置默认地址成功", toast());
    // The adapter's item at that position gives the entity, whose id is used to look up the server
    // row, whose flag must be 1.
    UserAddressEntity chosen = (UserAddressEntity) ((com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter<?, ?>)
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getItem(last);
    assertEquals(1, server().find("express_addresses", "id", chosen.getId()).get("flag").getAsInt());

    // delete it after the confirmation
    row(list, last).findViewById(R.id.tv_delete).performClick();
    settle();
    // Deleting first shows a confirmation popup, and the row only goes once its confirm button is
    // clicked.
    PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    confirm.getContentView().findViewById(R.id.tv_sure).performClick();
    settle();
    assertEquals("删除成功", toast());
    assertEquals(null, server().find("express_addresses", "id", chosen.getId()));
    assertEquals(count - 1, rowCount(list));
    assertEquals(count - 1, addressesOf("10002").size());
  }

  @Test
  public void anOrderPicksOneOfMyAddresses() {
    signIn("13800000001");
    // A bare Activity stands as the caller, so ChoiceAddressActivity.start can start the chooser
    // for a result from it.
    Activity order = open(Activity.class);
    ChoiceAddressActivity.start(order, 7);
    ChoiceAddressActivity choice = open(ChoiceAddressActivity.class, startedFor(order));
    assertEquals(addressesOf("10001").size(), rowCount(choice));
    // Position 1 is picked, so this user needs at least two addresses.
    View second = row(choice, 1);
    String shown = ((TextView) second.findViewById(R.id.tv_address)).getText().toString();
    second.performClick();
    settle();

    assertTrue(choice.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
    UserAddressEntity picked = (UserAddressEntity) shadowOf(choice).getResultIntent().getSerializableExtra("SELECTED_RESULT");
    // The row's shown text must contain the address of the entity returned in SELECTED_RESULT.
    assertTrue(shown.contains(picked.getAddress()));
  }

  @Test
  public void verificationIsSubmittedWithBothPhotos() throws Exception {
    MyCertificationActivity screen = fromMine("13800000003", R.id.ll_mine_certifications);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    type(screen, R.id.et_realname, "周山茶");
    type(screen, R.id.et_id_code, "11010519491231002X");
    // Each ID side goes through the same steps: the click starts a picker, and the test answers it
    // with one file path.
    for (int side : new int[] {R.id.iv_id_positive, R.id.iv_id_opposite}) {
      click(screen, side);
      Intent picker = startedFor(screen);
      // The fake picker result puts a list holding a single file path under select_result.
      Intent picked = new Intent().putStringArrayListExtra("select_result", photo(side));
      shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
      settle();
    }
    click(screen, R.id.btn_submit);

    assertEquals("身份认证提交成功", toast());
    JsonObject cer = server().find("cer_ids", "userid", "10003");
    assertEquals("周山茶", cer.get("family_name").getAsString());
    // After submission the record's state is 3. A newly opened screen then shows the under-review
    // status and hides the submit button.
    assertEquals(3, cer.get("state").getAsInt());
    assertTrue(cer.get("id_pic").getAsString().contains("files/"));
    assertTrue(!cer.get("id_pic").getAsString().equals(cer.get("id_pic2").getAsString()));

    // A new instance must read the submitted record, not keep the first screen's state.
    MyCertificationActivity again = open(MyCertificationActivity.class);
    assertEquals("已提交实名资料，审核中", text(again, R.id.tv_review_status));
    assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
  }

  /**
   * Writes a 64 by 40 JPEG at quality 90 to a temp file and returns its path in a one-item list.
   * Each side gets its own colour, so the two uploads differ and id_pic cannot equal id_pic2.
   */
  private static ArrayList<String> photo(int side) throws Exception {
    File file = File.createTempFile("id" + side, ".jpg");
    Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(side == R.id.iv_id_positive ? 0xff3366aa : 0xffaa6633);
    // The stream is closed by try-with-resources before the path is handed to the screen.
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ArrayList<String> paths = new ArrayList<>();
    paths.add(file.getAbsolutePath());
    return paths;
  }
}
