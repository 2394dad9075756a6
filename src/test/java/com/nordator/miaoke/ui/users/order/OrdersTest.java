/*
 * Tests the order screens: the lists per status, search, payment, cancelling, extending and
 * confirming receipt, the detail with pickup codes, trees and tickets, and the logistics trace.
 * Tests clone a seed order with copyOrder so status changes never touch the seed rows or other
 * tests, then open MyOrderActivity on a tab or OrderDetailActivity on the order. They find the
 * order's row by its number, click a button, answer popups found through the window manager, and
 * finally assert on the same JsonObject the server updated. The static helpers here (copyOrder,
 * openDetail, started, popupClick, rowOf, texts, rowTexts, adapterData) are shared with the
 * after-sales tests.
 */
package com.nordator.miaoke.ui.users.order;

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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.OrderEntity;
import com.nordator.miaoke.server.MiaokeServer;
import com.nordator.miaoke.ui.main.MainActivity;
import com.nordator.miaoke.ui.pay.PayActivity;
import com.nordator.miaoke.ui.ticket.TicketDetailActivity;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** My orders: the lists by status, search, pay, cancel, extend and confirm receipt, detail, codes, trees, tickets, trace. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

  @Before
  public void signInFirstUser() {
    // Orders are checked for userid "10001", so this sign-in is expected to be that user.
    signIn("13800000001");
  }

  @Test
  public void mineOpensMyOrdersWhoseTabsListTheOrdersOfTheirStatus() {
    MainActivity main = open(MainActivity.class);
    click(main, R.id.ll_menu_mine);
    click(main, R.id.ll_mine_order);
    MyOrderActivity orders = open(MyOrderActivity.class, started(MyOrderActivity.class));
    List<String> unpaid = new ArrayList<>();
    List<String> shipped = new ArrayList<>();
    // Sorts user 10001's orders: status 100 to unpaid, 600 to shipped, anything else into a
    // throwaway list.
    for (JsonElement row : server().table("orders")) {
      JsonObject order = row.getAsJsonObject();
      if (order.get("userid").getAsString().equals("10001")) {
        int status = order.get("status").getAsInt();
        (status == 100 ? unpaid : status == 600 ? shipped : new ArrayList<String>()).add(order.get("order_sn").getAsString());
      }
    }
    // The unpaid tab must list exactly these orders in server order; the shipped tab is compared
    // by count and membership only.
    assertEquals(unpaid, shownOrders(orders, 1));
    // Switches the pager to tab 3 and lets it settle before its list is read.
    selectTab(orders, 3);
    List<String> shown = shownOrders(orders, 3);
    assertEquals(shipped.size(), shown.size());
    assertTrue(shipped.containsAll(shown));
  }

  @Test
  public void searchFindsOrdersByGoodsNameAndOpensTheDetail() {
    SearchOrderActivity search = open(SearchOrderActivity.class);
    type(search, R.id.bar_et_input, "竹编");
    click(search, R.id.bar_tv_menu);
    List<OrderEntity> found = adapterData(search.findViewById(R.id.recyclerView));
    // Only one order has goods matching "竹编".
    assertEquals(1, found.size());
    assertEquals("2026121010010010", found.get(0).getOrder_sn());
    rowOf(search.findViewById(R.id.recyclerView), 0).performClick();
    settle();
    // The detail is started with the order number under the "ORDER" extra.
    assertEquals("2026121010010010", started(OrderDetailActivity.class).getStringExtra("ORDER"));
  }

  @Test
  public void payingAnUnpaidOrderOpensThePaymentWhichEndsUnpaid() {
    JsonObject order = copyOrder("2026121510010001", 100);
    MyOrderActivity orders = openTab(1);
    clickInRow(list(orders, 1), order, R.id.tv_pay);
    PayActivity pay = open(PayActivity.class, started(PayActivity.class));
    // The price shown for the seed order's copy.
    assertEquals("378.00", text(pay, R.id.tv_money));
    click(pay, R.id.ll_pay_alipay);
    // Choosing Alipay ends with a user-cancel toast, so the order stays unpaid but records alipay
    // as its payment supplier.
    assertEquals("用户中途取消", toast());
    assertEquals(100, order.get("status").getAsInt());
    assertEquals("alipay", order.getAsJsonObject("payment").get("supplier").getAsString());
  }

  @Test
  public void anOrderPaidFromTheUnpaidTabShowsAwaitingShipmentInTheAllTab() {
    JsonObject order = copyOrder("2026121510010001", 100);
    // With both amounts zero, just opening the payment screen is expected to mark the order paid
    // (status 200).
    order.addProperty("amount", 0);
    order.addProperty("express_amount", 0);
    MyOrderActivity orders = openTab(1);
    clickInRow(list(orders, 1), order, R.id.tv_pay);
    open(PayActivity.class, started(PayActivity.class));
    assertEquals(200, order.get("status").getAsInt());
    // The all tab (0) must show the new status for the same order.
    assertEquals("等待发货", ((TextView) row(list(orders, 0), order).findViewById(R.id.tv_status)).getText().toString());
  }

  @Test
  public void cancellingTwoOrdersInTurnCancelsEachWithItsOwnReason() {
    JsonObject first = copyOrder("2026121510010001", 100);
    JsonObject second = copyOrder("2026121510010001", 100);
    MyOrderActivity orders = openTab(0);
    // The second cancel uses a different reason, which checks that each popup records its own
    // choice.
    cancelInList(orders, first, R.id.ll_reason2);
    cancelInList(orders, second, R.id.ll_reason1);
    assertEquals(500, first.get("status").getAsInt());
    assertEquals("不想买了", first.get("cancel_reason").getAsString());
    assertEquals(500, second.get("status").getAsInt());
    // Reason 1 is stored as cancel_type 11 together with its text.
    assertEquals(11, second.get("cancel_type").getAsInt());
    assertEquals("重复下单/误下单", second.get("cancel_reason").getAsString());
  }

  @Test
  public void receiptCanBeExtendedOnceAndTheButtonGoes() {
    // Shipped (600); copyOrder has reset delayed_receipt_count to 0.
    JsonObject order = copyOrder("2026121210010003", 600);
    MyOrderActivity orders = openTab(0);
    clickInRow(list(orders, 0), order, R.id.tv_extended);
    popupClick(orders, R.id.tv_sure);
    assertEquals(1, order.get("delayed_receipt_count").getAsInt());
    // After one extension the extend button is hidden for that order.
    assertEquals(View.GONE, row(list(orders, 0), order).findViewById(R.id.tv_extended).getVisibility());
  }

  @Test
  public void confirmingReceiptCompletesTheOrder() {
    JsonObject order = copyOrder("2026121210010003", 600);
    MyOrderActivity orders = openTab(0);
    clickInRow(list(orders, 0), order, R.id.tv_sure);
    popupClick(orders, R.id.tv_sure);
    // Confirming receipt completes the order (800).
    assertEquals(800, order.get("status").getAsInt());
    assertEquals("交易完成", ((TextView) row(list(orders, 0), order).findViewById(R.id.tv_status)).getText().toString());
  }

  @Test
  public void theDetailShowsTheOrderAndCancelsItThere() {
    JsonObject order = copyOrder("2026121510010001", 100);
    OrderDetailActivity detail = openDetail(order);
    assertEquals("等待付款", text(detail, R.id.tv_order_status));
    assertTrue(text(detail, R.id.tv_order_sn).contains(order.get("order_sn").getAsString()));
    click(detail, R.id.tv_order_cancel);
    // Three popups in turn: the reason, its submit button, then the final confirmation.
    popupClick(detail, R.id.ll_reason3);
    popupClick(detail, R.id.btn_submit);
    popupClick(detail, R.id.tv_sure);
    assertEquals(500, order.get("status").getAsInt());
    assertEquals("交易关闭", text(detail, R.id.tv_order_status));
  }

  @Test
  public void aPickupOrderShowsItsCodeFromTheServer() {
    JsonObject order = copyOrder("2026121010010010", 600);
    OrderDetailActivity detail = openDetail(order);
    assertEquals("提货码", text(detail, R.id.tv_order_operator));
    click(detail, R.id.tv_order_operator);
    // copyOrder removed the seed's captcha, so this code is the one the server added when the code
    // was requested.
    String code = order.getAsJsonObject("captcha").get("code").getAsString();
    assertEquals(code, ((TextView) popupView(detail, R.id.tv_bar_code)).getText().toString());
    assertEquals("提货码", ((TextView) popupView(detail, R.id.tv_hisdongtai)).getText().toString());
  }

  @Test
  public void anAdoptionOrderListsItsTreesAndOpensOne() {
    OrderDetailActivity detail = openDetail(server().find("orders", "order_sn", "2026110110010005"));
    RecyclerView trees = detail.findViewById(R.id.rlv_tree_code);
    // Seed order 2026110110010005 has two trees.
    assertEquals(2, trees.getAdapter().getItemCount());
    List<String> texts = rowTexts(trees);
    assertTrue(texts.toString(), texts.contains("树码:" + server().find("trees", "id", "1").get("qrcode").getAsString()));
    rowOf(trees, 0).performClick();
    settle();
    assertNotNull(started(TreeHomeNewActivity.class));
  }

  @Test
  public void aTicketOrderListsItsTicketsAndOpensOneByItsKey() {
    OrderDetailActivity detail = openDetail(server().find("orders", "order_sn", "2026120510010006"));
    RecyclerView tickets = detail.findViewById(R.id.rlv_tree_code);
    assertEquals(3, tickets.getAdapter().getItemCount());
    rowOf(tickets, 0).performClick();
    settle();
    Intent ticket = started(TicketDetailActivity.class);
    // The ticket detail is opened with the ticket's key T601 somewhere in its extras.
    assertTrue(ticket.getExtras().toString(), ticket.getExtras().toString().contains("T601"));
  }

  @Test
  public void theLogisticsOfAShippedOrderShowItsTraceNewestFirst() {
    JsonObject order = copyOrder("2026121210010003", 600);
    MyOrderActivity orders = openTab(0);
    clickInRow(list(orders, 0), order, R.id.tv_logistics);
    ExpressDetailActivity express = open(ExpressDetailActivity.class, started(ExpressDetailActivity.class));
    assertEquals("顺丰速运", text(express, R.id.tv_company));
    assertEquals("SF1000000001", text(express, R.id.tv_expressSn));
    List<String> texts = rowTexts(express.findViewById(R.id.recyclerView));
    // Newest first means "正在派送中" must come before the pickup ("揽收") step.
    int newest = indexOfContaining(texts, "正在派送中");
    int oldest = indexOfContaining(texts, "揽收");
    assertTrue(texts.toString(), newest >= 0 && oldest > newest);
  }

  // --- helpers -------------------------------------------------------------------------------

  /** A copy of a seed order of user 10001 under a fresh number and id, in the given status. */
  static JsonObject copyOrder(String seedSn, int status) {
    MiaokeServer s = server();
    // Holds the server's lock so id computation and insertion cannot interleave with another
    // thread locking the same server.
    synchronized (s) {
      // The new id is one above the largest order id.
      int id = 0;
      for (JsonElement row : s.table("orders")) {
        id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
      }
      id++;
      // deepCopy leaves the seed row untouched.
      JsonObject order = s.find("orders", "order_sn", seedSn).deepCopy();
      order.addProperty("id", id);
      // The seed's first 8 characters plus 8 digits of 90000000 + id: with seed "2026121510010001"
      // and id 12 this gives "2026121590000012".
      order.addProperty("order_sn", seedSn.substring(0, 8) + String.format("%08d", 90000000 + id));
      order.addProperty("status", status);
      // Clears receipt extension and pickup code so the copy starts without them.
      order.addProperty("delayed_receipt_count", 0);
      order.remove("delayed_receipt_time");
      order.remove("captcha");
      for (JsonElement sku : order.getAsJsonArray("sku")) {
        // Sku ids follow the order id: id 12 gives "1201".
        sku.getAsJsonObject().addProperty("id", String.valueOf(id * 100 + 1));
        // Clears any link to an after-sales service.
        sku.getAsJsonObject().addProperty("service_status", 0);
        sku.getAsJsonObject().addProperty("service_id", 0);
      }
      s.table("orders").add(order);
      return order;
    }
  }

  static OrderDetailActivity openDetail(JsonObject order) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
    // The detail screen takes the order number under "ORDER".
    intent.putExtra("ORDER", order.get("order_sn").getAsString());
    return open(OrderDetailActivity.class, intent);
  }

  private static MyOrderActivity openTab(int position) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
    // "POSITION" chooses the tab MyOrderActivity opens on.
    intent.putExtra("POSITION", position);
    return open(MyOrderActivity.class, intent);
  }

  private static void selectTab(MyOrderActivity orders, int position) {
    ((ViewPager) orders.findViewById(R.id.vp_order)).setCurrentItem(position);
    settle();
  }

  /** The list of one tab's page. */
  private static RecyclerView list(MyOrderActivity orders, int position) {
    ViewPager pager = orders.findViewById(R.id.vp_order);
    // Takes the tab's fragment from the pager adapter and reads its rv_list, so that fragment's
    // view must already exist.
    OrderFragment page = (OrderFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    return page.getView().findViewById(R.id.rv_list);
  }

  private static List<String> shownOrders(MyOrderActivity orders, int position) {
    List<String> sns = new ArrayList<>();
    for (Object order : adapterData(list(orders, position))) {
      sns.add(((OrderEntity) order).getOrder_sn());
    }
    return sns;
  }

  @SuppressWarnings("unchecked")
  static <T> List<T> adapterData(RecyclerView list) {
    // Unchecked: the list must use a BaseQuickAdapter, and the caller chooses the element type.
    return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
  }

  /** The laid-out row of an adapter position (header rows counted). */
  static View rowOf(RecyclerView list, int position) {
    // Width exactly 1080 and height up to 20000 so many rows bind; layout, scroll to the position
    // and a second layout make sure its holder exists.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    list.scrollToPosition(position);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    // A null holder fails with the position in the message.
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    assertNotNull("row " + position + " not laid out", holder);
    return holder.itemView;
  }

  private static View row(RecyclerView list, JsonObject order) {
    List<OrderEntity> data = adapterData(list);
    for (int i = 0; i < data.size(); i++) {
      // Matches on order number; the row index is the data index.
      if (data.get(i).getOrder_sn().equals(order.get("order_sn").getAsString())) {
        return rowOf(list, i);
      }
    }
    throw new AssertionError("order " + order.get("order_sn") + " not listed");
  }

  private static void clickInRow(RecyclerView list, JsonObject order, int id) {
    View button = row(list, order).findViewById(id);
    // A hidden button fails here instead of being clicked silently.
    assertEquals(View.VISIBLE, button.getVisibility());
    button.performClick();
    settle();
  }

  private static void cancelInList(MyOrderActivity orders, JsonObject order, int reason) {
    clickInRow(list(orders, 0), order, R.id.tv_cancel);
    popupClick(orders, reason);
    popupClick(orders, R.id.btn_submit);
    popupClick(orders, R.id.tv_sure);
  }

  /** The view with that id in the newest popup window showing it. */
  static View popupView(Activity activity, int id) {
    // Robolectric's window manager shadow lists every attached root view; the search runs from
    // newest to oldest and skips the activity's own decor view, so the topmost popup wins.
    List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    for (int i = windows.size() - 1; i >= 0; i--) {
      View root = windows.get(i);
      if (root != activity.getWindow().getDecorView() && root.findViewById(id) != null) {
        return root.findViewById(id);
      }
    }
    throw new AssertionError("no popup shows " + activity.getResources().getResourceEntryName(id));
  }

  static void popupClick(Activity activity, int id) {
    popupView(activity, id).performClick();
    settle();
  }

  static Intent started(Class<?> type) {
    // Each non-matching intent is consumed and lost; once the queue is empty the test fails.
    for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
      if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
        return intent;
      }
    }
    throw new AssertionError(type.getSimpleName() + " was not started");
  }

  static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    // Views that are not VISIBLE are skipped together with all their children.
    if (view.getVisibility() != View.VISIBLE) {
      return out;
    }
    if (view instanceof TextView) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }

  /** The texts of every row of a list, in order. */
  static List<String> rowTexts(RecyclerView list) {
    List<String> out = new ArrayList<>();
    // Each adapter position is laid out in turn with rowOf so off-screen rows are included.
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      out.addAll(texts(rowOf(list, i)));
    }
    return out;
  }

  private static int indexOfContaining(List<String> texts, String part) {
    // Index of the first text containing part, or -1 if none does.
    for (int i = 0; i < texts.size(); i++) {
      if (texts.get(i).contains(part)) {
        return i;
      }
    }
    return -1;
  }
}
