/*
 * Drives the after-sales screens under Robolectric against the in-process server and checks both
 * what the screens show and what ends up in the server's JSON tables. Most tests seed a service
 * with newService, open RefundDetailActivity through openService, and follow each screen change by
 * taking the matching intent from the started-activity queue with started. newService copies a
 * completed order with OrdersTest.copyOrder, adds the service row and one or two negotiation
 * steps, and links the order's first sku to the service. Assertions then read the same JsonObject
 * the helper added, so the tests rely on the server updating that row in place.
 */
package com.nordator.miaoke.ui.users.order;

import static com.nordator.miaoke.Screens.click;
import static com.nordator.miaoke.Screens.open;
import static com.nordator.miaoke.Screens.server;
import static com.nordator.miaoke.Screens.settle;
import static com.nordator.miaoke.Screens.signIn;
import static com.nordator.miaoke.Screens.text;
import static com.nordator.miaoke.Screens.toast;
import static com.nordator.miaoke.Screens.type;
import static com.nordator.miaoke.ui.users.order.OrdersTest.adapterData;
import static com.nordator.miaoke.ui.users.order.OrdersTest.copyOrder;
import static com.nordator.miaoke.ui.users.order.OrdersTest.openDetail;
import static com.nordator.miaoke.ui.users.order.OrdersTest.popupClick;
import static com.nordator.miaoke.ui.users.order.OrdersTest.rowOf;
import static com.nordator.miaoke.ui.users.order.OrdersTest.rowTexts;
import static com.nordator.miaoke.ui.users.order.OrdersTest.started;
import static com.nordator.miaoke.ui.users.order.OrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.entities.ServiceBean;
import com.nordator.miaoke.server.MiaokeServer;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.users.ChatActivity;
import com.nordator.miaokecore.album.app.album.AlbumActivity;

import device.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** After-sales: apply, list, detail with its countdown, withdraw, return shipment, history, contact. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

  /**
   * One minute in milliseconds, used both to shift ISO times and to split remaining times in
   * duration.
   */
  private static final long MINUTE = 60_000L;

  @Before
  public void signInFirstUser() {
    // newService writes services for userid "10001", and the list test filters on that id, so
    // these tests expect this phone number to sign in as that user.
    signIn("13800000001");
  }

  @Test
  public void aRefundIsAppliedForFromTheOrdersGoodsAndOpensItsDetail() {
    // A fresh completed copy (status 800) whose skus have service_status and service_id reset by
    // copyOrder, so no earlier after-sales request gets in the way.
    JsonObject order = copyOrder("2026112010010008", 800);
    order.addProperty("update_time", iso(System.currentTimeMillis() - MINUTE));
    OrderDetailActivity detail = openDetail(order);
    ListView goods = detail.findViewById(R.id.nslv_goods_list);
    // The goods row is built straight from the ListView adapter, so no layout pass is needed
    // before clicking its after-sales button.
    goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_salestate).performClick();
    settle();
    // started drains queued intents until one targets this class, so any intents started before it
    // are dropped.
    SalesAfterTypeActivity kind = open(SalesAfterTypeActivity.class, started(SalesAfterTypeActivity.class));
    click(kind, R.id.Rl_onlyMoney);
    ApplyRefundActivity apply = open(ApplyRefundActivity.class, started(ApplyRefundActivity.class));
    // The screen shows yuan with two decimals, while the server row stores the same amount in
    // hundredths (36800 below).
    assertEquals("368.00", text(apply, R.id.tv_refundMoney));
    click(apply, R.id.Rl_status);
    popupClick(apply, R.id.Rl_receive);
    click(apply, R.id.Rl_reason);
    popupClick(apply, R.id.Rl_noGood);
    type(apply, R.id.Et_des, "茶叶有霉点");
    click(apply, R.id.tv_submit);
    assertEquals("提交申请成功！", toast());
    // The copied order number is unique, so find returns the service this submission created.
    JsonObject service = server().find("services", "order_sn", order.get("order_sn").getAsString());
    assertNotNull(service);
    assertEquals(100, service.get("status").getAsInt());
    assertEquals(36800, service.get("refund").getAsInt());
    // The test expects the Rl_noGood choice to arrive as reason 23 and the Rl_receive choice as
    // shipping 1.
    assertEquals(23, service.get("reason").getAsInt());
    assertEquals(1, service.get("shipping").getAsInt());
    assertEquals("茶叶有霉点", service.get("remark").getAsString());
    // After submitting, the detail screen must open on exactly the new service id.
    assertEquals(service.get("id").getAsString(), started(RefundDetailActivity.class).getStringExtra("serviceId"));
  }

  @Test
  public void aRequestModifiedFromItsOrderAltersItsService() throws IOException {
    // Status 100 with only the buyer's request step, written an hour ago.
    JsonObject service = newService(100, "request", -60);
    String sn = service.get("order_sn").getAsString();
    OrderDetailActivity detail = openDetail(server().find("orders", "order_sn", sn));
    // The order is fetched synchronously through the API client so the launch receives the
    // server's entity, then the apply screen is launched directly from the order detail.
    ApplyRefundActivity.launchForOrder(detail, ApiClient.getService().getOrder(sn).execute().body().getData().getOrder(), 1, true);
    ApplyRefundActivity apply = open(ApplyRefundActivity.class, started(ApplyRefundActivity.class));
    click(apply, R.id.Rl_status);
    popupClick(apply, R.id.Rl_receive);
    click(apply, R.id.Rl_reason);
    popupClick(apply, R.id.Rl_noGood);
    click(apply, R.id.tv_submit);
    assertEquals("修改申请成功！", toast());
    // newService set reason 22, so reading 23 from the same row shows the existing service was
    // updated.
    assertEquals(23, service.get("reason").getAsInt());
  }

  @Test
  public void mineOpensMyAfterSalesWhichOpenOneRequest() {
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    click(main, R.id.ll_mine_refund);
    SalesAfterKotlinActivity list = open(SalesAfterKotlinActivity.class, started(SalesAfterKotlinActivity.class));
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    List<ServiceBean> shown = adapterData(rows);
    List<String> mine = new ArrayList<>();
    // Collects the id of every service on the server that belongs to user 10001.
    for (JsonElement row : server().table("services")) {
      if (row.getAsJsonObject().get("userid").getAsString().equals("10001")) {
        mine.add(row.getAsJsonObject().get("id").getAsString());
      }
    }
    // The list holds at most 10 rows: with 3 services it shows 3, with 14 it shows 10.
    assertEquals(Math.min(10, mine.size()), shown.size());
    assertTrue(mine.contains(shown.get(0).getId()));
    // rowOf lays the list out before the row is clicked.
    rowOf(rows, 0).performClick();
    settle();
    assertEquals(shown.get(0).getId(), started(RefundDetailActivity.class).getStringExtra("serviceId"));
  }

  @Test
  public void theDetailOfAnAcceptedReturnCountsDownFromTheServersTime() {
    // Status 200 with a shop "return" step a day (1440 minutes) ago; that step also carries the
    // recipient address.
    JsonObject service = newService(200, "return", -1440);
    RefundDetailActivity detail = openService(service);
    assertEquals("等待买家退货", text(detail, R.id.tv_order_status));
    // The deadline is the step time plus 7 days, so a step one day old leaves about 6 days.
    long deadline = System.currentTimeMillis() - 1440 * MINUTE + 7 * 24 * 60 * MINUTE;
    String shown = text(detail, R.id.tv_time);
    List<String> expected = new ArrayList<>();
    // The screen rendered its countdown slightly earlier than this line, so every remaining time
    // from 2 s less to 120 s more than now's is formatted, and the shown text must equal one of
    // them; this copes with a minute boundary falling in between.
    for (int seconds = -2; seconds <= 120; seconds += 1) {
      expected.add("还剩" + duration(deadline - System.currentTimeMillis() + seconds * 1000L));
    }
    assertTrue(shown, expected.contains(shown));
    // The contact name comes from the recipient newService put on the shop step.
    assertTrue(texts(detail.getWindow().getDecorView()).contains("王先生"));
  }

  @Test
  public void withdrawingARequestClosesItOnTheServer() {
    JsonObject service = newService(100, "request", -60);
    RefundDetailActivity detail = openService(service);
    assertEquals("等待商家处理", text(detail, R.id.tv_order_status));
    click(detail, R.id.tv_recall_apply);
    popupClick(detail, R.id.tv_sure);
    assertEquals("撤回申请成功！", toast());
    // Withdrawing moves the service to status 500 and closes the detail screen.
    assertEquals(500, service.get("status").getAsInt());
    assertTrue(detail.isFinishing());
  }

  @Test
  public void theReturnShipmentIsSentWithAChosenCourier() {
    JsonObject service = newService(200, "return", -60);
    RefundDetailActivity detail = openService(service);
    click(detail, R.id.tv_ship_number);
    WriteReturnLogisticsActivity write = open(WriteReturnLogisticsActivity.class, started(WriteReturnLogisticsActivity.class));
    click(write, R.id.Rl_company);
    Intent chooseIntent = started(ChooseExpressActivity.class);
    ChooseExpressActivity choose = open(ChooseExpressActivity.class, chooseIntent);
    RecyclerView couriers = choose.findViewById(R.id.recyclerView);
    // Stays -1 if no courier row shows "中通快递"; if several do, the last one wins.
    int zto = -1;
    for (int i = 0; i < couriers.getAdapter().getItemCount(); i++) {
      if (texts(rowOf(couriers, i)).contains("中通快递")) {
        zto = i;
      }
    }
    rowOf(couriers, zto).performClick();
    settle();
    assertTrue(choose.isFinishing());
    // Robolectric does not deliver results between activities by itself, so the chooser's result
    // intent is handed to the logistics screen as the answer to the request it started.
    shadowOf(write).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
    settle();
    type(write, R.id.tv_Log_numbber, "ZT88001234");
    type(write, R.id.tv_phone, "13800000001");
    click(write, R.id.tv_submit);
    assertEquals("提交成功！", toast());
    // Submitting the waybill moves the service to status 600 and stores the chosen courier's code
    // and the number.
    assertEquals(600, service.get("status").getAsInt());
    assertEquals("ZTO", service.getAsJsonObject("express").get("code").getAsString());
    assertEquals("ZT88001234", service.getAsJsonObject("express").get("sn").getAsString());
  }

  @Test
  public void aReturnShipmentWithAPhotoIsSentAgainOnceItsWaybillIsCorrected() throws IOException {
    // Writes a real 40x30 PNG into the app cache so the album has an actual file to offer.
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "return.png");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Clears the shared static list first so it holds only this photo.
    Gallery.PHOTOS.clear();
    Gallery.PHOTOS.add(photo);
    // Grants the storage and camera permissions up front so the photo picker opens without a
    // permission prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    JsonObject service = newService(200, "return", -60);
    click(openService(service), R.id.tv_ship_number);
    WriteReturnLogisticsActivity write = open(WriteReturnLogisticsActivity.class, started(WriteReturnLogisticsActivity.class));
    click(write, R.id.Rl_company);
    Intent chooseIntent = started(ChooseExpressActivity.class);
    ChooseExpressActivity choose = open(ChooseExpressActivity.class, chooseIntent);
    // The first courier in the list is enough here; the courier's code is not checked.
    rowOf(choose.findViewById(R.id.recyclerView), 0).performClick();
    settle();
    shadowOf(write).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
    ViewGroup grid = write.findViewById(R.id.dg_images);
    // The grid's last child is the add-photo cell.
    grid.getChildAt(grid.getChildCount() - 1).performClick();
    settle();
    AlbumActivity album = open(AlbumActivity.class, started(AlbumActivity.class));
    rowOf(album.findViewById(R.id.album_grid), 1).performClick(); // 0 is the camera
    album.findViewById(R.id.album_done).performClick();
    settle();
    type(write, R.id.tv_Log_numbber, "ZT-8800");
    type(write, R.id.tv_phone, "13800000001");
    click(write, R.id.tv_submit);
    // "ZT-8800" is rejected with a toast; the corrected "ZT8800" then goes through with the photo
    // attached.
    assertEquals("运单号不正确", toast());
    type(write, R.id.tv_Log_numbber, "ZT8800");
    click(write, R.id.tv_submit);
    assertEquals("提交成功！", toast());
    assertEquals(1, service.getAsJsonObject("express").getAsJsonArray("media").size());
  }

  @Test
  public void theHistoryShowsEachStepOfTheNegotiation() {
    // Seed service 1 already has a request and a shop refusal in its history.
    RefundDetailActivity detail = openService(server().find("services", "id", "1"));
    click(detail, R.id.tv_checke_schedule);
    ProgressInquiryActivity history = open(ProgressInquiryActivity.class, started(ProgressInquiryActivity.class));
    RecyclerView rows = history.findViewById(R.id.recyclerView);
    List<String> texts = rowTexts(rows);
    assertTrue(texts.toString(), texts.contains("商家拒绝了售后申请"));
    assertTrue(texts.toString(), texts.contains("买家发起了售后申请"));
    // The history lists the newest step first, so the refusal appears above the request.
    assertTrue(texts.toString(), texts.indexOf("商家拒绝了售后申请") < texts.indexOf("买家发起了售后申请"));
  }

  @Test
  public void contactingTheShopOpensAChatWithItsAccount() {
    RefundDetailActivity detail = openService(server().find("services", "id", "1"));
    click(detail, R.id.tv_contact);
    Intent chat = started(ChatActivity.class);
    // The chat intent's extras must name the shop's account 10004.
    assertTrue(chat.getExtras().toString(), chat.getExtras().toString().contains("10004"));
  }

  // --- helpers -------------------------------------------------------------------------------

  /** A request of my own on a fresh copy of a complete order, its last step `code` some minutes ago. */
  private static JsonObject newService(int status, String code, int minutesAgo) {
    // A fresh completed copy for every call, so services never share an order or sku.
    JsonObject order = copyOrder("2026112010010008", 800);
    MiaokeServer s = server();
    // Holds the server's lock while ids are computed and rows added, so another thread locking the
    // same server cannot take the same maximum id in between.
    synchronized (s) {
      JsonObject sku = order.getAsJsonArray("sku").get(0).getAsJsonObject();
      // Next id after the largest one; an empty table gives 1.
      int id = maxId(s.table("services")) + 1;
      // minutesAgo is negative for the past: -60 gives an hour before now; the int times long
      // product is computed as a long.
      String time = iso(System.currentTimeMillis() + minutesAgo * MINUTE);
      JsonObject service = new JsonObject();
      service.addProperty("id", id);
      service.addProperty("userid", "10001");
      service.addProperty("order_sn", order.get("order_sn").getAsString());
      service.addProperty("order_sku_id", sku.get("id").getAsString());
      service.addProperty("shop_id", "1");
      // Fixed request values; the refund of 36800 matches the amount shown as "368.00" by the
      // apply test.
      service.addProperty("type", 2);
      service.addProperty("shipping", 1);
      service.addProperty("reason", 22);
      service.addProperty("refund", 36800);
      service.addProperty("remark", "发错了规格");
      service.add("media", new JsonArray());
      service.addProperty("status", status);
      service.addProperty("create_time", time);
      service.addProperty("update_time", time);
      s.table("services").add(service);
      // Links the order's first sku to the new service, with the same status.
      sku.addProperty("service_status", status);
      sku.addProperty("service_id", id);
      // Every service starts with the buyer's request; any other code adds a shop step at the same
      // time carrying the return recipient.
      step(s, id, "user", "request", time);
      if (!code.equals("request")) {
        JsonObject step = step(s, id, "shop", code, time);
        JsonObject recipient = new JsonObject();
        recipient.addProperty("contact", "王先生");
        recipient.addProperty("telephone", "0571-80000001");
        recipient.addProperty("address", "浙江省杭州市西湖区龙井村 8 号 龙井茶园");
        recipient.addProperty("remark", "");
        step.add("recipient", recipient);
      }
      return service;
    }
  }

  /**
   * Called only from inside newService's synchronized block, which also covers its id computation.
   */
  private static JsonObject step(MiaokeServer s, int serviceId, String by, String code, String time) {
    JsonObject step = new JsonObject();
    // Next id in the consults table, computed the same way as for services.
    step.addProperty("id", maxId(s.table("service_consults")) + 1);
    step.addProperty("service_id", serviceId);
    step.addProperty("by", by);
    step.addProperty("code", code);
    step.addProperty("time", time);
    s.table("service_consults").add(step);
    return step;
  }

  private static int maxId(JsonArray table) {
    // Starts at 0, so an empty table yields 0; every row must have a numeric "id".
    int max = 0;
    for (JsonElement row : table) {
      max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
    }
    return max;
  }

  private static RefundDetailActivity openService(JsonObject service) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundDetailActivity.class);
    // The id goes in as a string under "serviceId", the same extra the tests read from started
    // intents.
    intent.putExtra("serviceId", service.get("id").getAsString());
    return open(RefundDetailActivity.class, intent);
  }

  private static String iso(long millis) {
    // Quoted T and Z are written literally; Locale.CHINA fixes the digits and symbols.
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).format(new Date(millis));
  }

  private static String duration(long ms) {
    // Floors to whole minutes before splitting: 8670 minutes gives 8670/1440 = 6 days, 8670/60 %
    // 24 = 0 hours, 8670 % 60 = 30 minutes, "6天0时30分".
    long minutes = ms / MINUTE;
    return (minutes / (24 * 60)) + "天" + (minutes / 60 % 24) + "时" + (minutes % 60) + "分";
  }
}
