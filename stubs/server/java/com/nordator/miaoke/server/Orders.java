package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.byCursor;
import static com.nordator.miaoke.server.Feed.iso;
import static com.nordator.miaoke.server.Feed.now;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Orders: listed by status (-1 all) with a key (order number or goods name) and paging by id,
 * detail, cancel with a reason (unpaid only), extend receipt (once, shipped only), confirm
 * receipt (shipped to complete), payment requests (no supplier answers here, so the order stays
 * unpaid), pickup codes; the trees and tickets an order gave; express
 * companies and traces; the user's trees by expiry and by qrcode. Statuses: 100 unpaid,
 * 200 awaiting shipment, 600 shipped / awaiting use, 800 complete, 500 closed. Tables: orders
 * (skus inside), trees, ticket19s, express_codes, express_traces, items, shops. Deadlines run out
 * when an order is next read: unpaid past end_pay_time closes, shipped by express past the
 * receipt deadline is received. Seed rows give times relative to start-up as x_in_minutes.
 * Part of the server stand-in.
 */
final class Orders {

  static final long MINUTE = 60_000L;
  static final long DAY = 24 * 60 * MINUTE;
  /** Shipped orders are received automatically this long after shipping; a delay adds EXTEND. */
  static final long AUTO_RECEIPT = 10 * DAY;
  static final long EXTEND = 3 * DAY;
  /** Trees whose term ends within this count as expiring. */
  static final long EXPIRING = 30 * DAY;

  private static final Random RANDOM = new Random();

  private Orders() {
  }

  static void register(MiaokeServer s) {
    for (String table : new String[] {"orders", "trees", "ticket19s", "express_traces"}) {
      placeTimes(s, table);
    }
    s.route("GET", "orders", r -> {
      String me = Social.me(r);
      int status = r.getInt("status", -1);
      String key = r.get("key") == null ? "" : r.get("key").trim();
      String expressSn = r.get("express_sn");
      for (JsonObject order : select(s, "orders", o -> str(o, "userid").equals(me))) {
        expire(order);
      }
      List<JsonObject> rows = select(s, "orders", o -> str(o, "userid").equals(me)
          && (status == -1 || num(o, "status") == status)
          && (key.isEmpty() || str(o, "order_sn").contains(key) || hasSku(o, key))
          && (expressSn == null || expressSn.isEmpty() || str(o, "express_sn").equals(expressSn)));
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        out.add(order(s, row, me));
      }
      JsonObject result = object("order", out);
      result.addProperty("pagesize", Feed.PAGE_SIZE);
      result.addProperty("total", rows.size());
      return ok(result);
    });
    s.route("GET", "order", r -> ok(object("order", order(s, own(s, r), Social.me(r)))));
    s.route("POST", "order/cancel", r -> {
      JsonObject order = own(s, r);
      if (num(order, "status") != 100) {
        throw new MiaokeServer.Failure(400, "只有待付款的订单可以取消");
      }
      String time = now();
      order.addProperty("status", 500);
      order.addProperty("cancel_type", r.getInt("cancel_type", 0));
      order.addProperty("cancel_reason", r.get("cancel_reson") == null ? "" : r.get("cancel_reson"));
      order.addProperty("cancel_time", time);
      order.addProperty("close_time", time);
      changed(order, time);
      return message();
    });
    s.route("POST", "order/delay/receipt", r -> {
      JsonObject order = own(s, r);
      if (num(order, "status") != 600) {
        throw new MiaokeServer.Failure(400, "订单未发货");
      }
      if (num(order, "delayed_receipt_count") >= 1) {
        throw new MiaokeServer.Failure(400, "每个订单只能延长一次收货");
      }
      order.addProperty("delayed_receipt_count", 1);
      order.addProperty("delayed_receipt_time", iso(new Date(receiptDeadline(order) + EXTEND)));
      changed(order, now());
      return message();
    });
    s.route("POST", "order/receipt/confirmed", r -> {
      JsonObject order = own(s, r);
      if (num(order, "status") != 600) {
        throw new MiaokeServer.Failure(400, "订单当前不能确认收货");
      }
      String time = now();
      order.addProperty("status", 800);
      order.addProperty("confirm_time", time);
      order.addProperty("confirm_type", 1);
      changed(order, time);
      return message();
    });
    // Payment of an unpaid order: the request the chosen supplier's SDK takes (wxpay, alipay,
    // unionpay), for the order's total. The supplier's answer never reaches this stand-in, so the
    // order stays unpaid; order/paid then reports that. A total of 0 is paid at once, with no data.
    s.route("POST", "order/pay", r -> {
      JsonObject order = own(s, r);
      if (num(order, "status") != 100) {
        throw new MiaokeServer.Failure(400, "订单不是待付款状态");
      }
      String supplier = r.get("supplier") == null ? "" : r.get("supplier");
      int total = num(order, "amount") + num(order, "express_amount") - num(order, "discount_amount");
      if (total == 0) {
        // Nothing to collect: the order is paid at once and no supplier request is made.
        String time = now();
        order.addProperty("status", 200);
        order.addProperty("pay_time", time);
        changed(order, time);
        return message();
      }
      String prepay = "PP" + str(order, "order_sn") + String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
      JsonObject pay = new JsonObject();
      switch (supplier) {
        case "wxpay":
          pay.addProperty("appid", "wx-miaoke");
          pay.addProperty("partnerid", "miaoke");
          pay.addProperty("prepayid", prepay);
          pay.addProperty("package", "Sign=WXPay");
          pay.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
          pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
          pay.addProperty("sign", Integer.toHexString((prepay + total).hashCode()));
          break;
        case "alipay":
          pay.addProperty("order_str", "out_trade_no=" + str(order, "order_sn") + "&total_amount="
              + String.format(Locale.ROOT, "%.2f", total / 100.0) + "&trade_no=" + prepay);
          break;
        case "unionpay":
          pay.addProperty("tn", prepay);
          break;
        default:
          throw new MiaokeServer.Failure(400, "不支持的支付方式");
      }
      JsonObject payment = new JsonObject();
      payment.addProperty("supplier", supplier);
      payment.addProperty("prepay", prepay);
      payment.addProperty("amount", total);
      payment.addProperty("create_time", now());
      order.add("payment", payment);
      return ok(pay);
    });
    s.route("POST", "order/paid", r -> {
      JsonObject order = own(s, r);
      if (num(order, "status") == 100) {
        throw new MiaokeServer.Failure(400, "订单尚未支付");
      }
      return message();
    });
    // Pickup / experience code of an order awaiting use, made once and kept.
    s.route("GET", "order/captcha", r -> {
      JsonObject order = own(s, r);
      if (num(order, "status") != 600 || num(order, "transport") != 0) {
        throw new MiaokeServer.Failure(400, "该订单没有提货码");
      }
      if (!order.has("captcha")) {
        JsonObject captcha = new JsonObject();
        captcha.addProperty("id", str(order, "id"));
        captcha.addProperty("code", String.format(Locale.ROOT, "%08d", RANDOM.nextInt(100_000_000)));
        captcha.addProperty("order_sn", str(order, "order_sn"));
        captcha.addProperty("create_time", now());
        order.add("captcha", captcha);
      }
      return ok(object("order_captcha", order.get("captcha")));
    });
    s.route("GET", "order/tree/qrcodes", r -> {
      JsonObject order = own(s, r);
      JsonArray codes = new JsonArray();
      for (JsonObject tree : byCursor(select(s, "trees", t -> str(t, "order_sn").equals(str(order, "order_sn"))), r.get("id"))) {
        codes.add(qrcode(tree));
      }
      return ok(object("tree_qrcodes", codes));
    });
    // Tickets: status -1 any, expire -1 any / 1 ended / 0 not ended, optionally of one order.
    s.route("GET", "user/ticket19s", r -> {
      String me = Social.me(r);
      int status = r.getInt("status", -1);
      int expire = r.getInt("expire", -1);
      String orderSn = r.get("order_sn");
      long now = System.currentTimeMillis();
      List<JsonObject> rows = select(s, "ticket19s", t -> str(t, "userid").equals(me)
          && (status == -1 || num(t, "status") == status)
          && (expire == -1 || (time(t, "end_time") < now) == (expire == 1))
          && (orderSn == null || orderSn.isEmpty() || str(t, "order_sn").equals(orderSn)));
      JsonArray out = new JsonArray();
      // My tickets pages by the last ticket's kid, the order screens by its id
      JsonObject last = r.get("id") == null ? null : s.find("ticket19s", "kid", r.get("id"));
      for (JsonObject row : byCursor(rows, last != null ? str(last, "id") : r.get("id"))) {
        JsonObject ticket = row.deepCopy();
        ticket.remove("userid");
        ticket.addProperty("id", str(row, "id"));
        out.add(ticket);
      }
      JsonObject result = object("ticket", out);
      result.addProperty("total_count", rows.size());
      // usable: not used yet (status 0, as the ticket screens read it) and not ended
      result.addProperty("usable_count", (int) rows.stream().filter(t -> num(t, "status") == 0 && time(t, "end_time") >= now).count());
      return ok(result);
    });
    s.route("GET", "express/code", r -> {
      JsonArray out = new JsonArray();
      for (JsonElement row : s.table("express_codes")) {
        JsonObject express = new JsonObject();
        express.add("code", row.getAsJsonObject().get("code"));
        express.add("name", row.getAsJsonObject().get("name"));
        out.add(express);
      }
      return ok(object("express", out));
    });
    s.route("GET", "express-trace", r -> ok(object("express_trace", trace(s, r.get("express_code"), r.get("express_sn")))));

    // The user's trees: expire -1 all, 1 expired, 2 expiring soon; 100 / 300 one kind of holding.
    s.route("GET", "user/trees", r -> {
      String me = Social.me(r);
      String userid = r.get("userid") == null || r.get("userid").isEmpty() ? me : r.get("userid");
      int expire = r.getInt("expire", -1);
      int type = r.getInt("type", 0);
      String orderSn = r.get("order_sn");
      String nursery = r.get("nursery_id");
      long now = System.currentTimeMillis();
      List<JsonObject> rows = select(s, "trees", t -> str(t, "userid").equals(userid)
          && (nursery == null || nursery.isEmpty() || str(t, "nursery_id").equals(nursery))
          && (orderSn == null || orderSn.isEmpty() || str(t, "order_sn").equals(orderSn))
          && (type <= 0 || num(t, "type") == type)
          && (expire == -1 || expire == 0
              || (expire == 1 && time(t, "expire_time") < now)
              || (expire == 2 && time(t, "expire_time") >= now && time(t, "expire_time") < now + EXPIRING)
              || (expire >= 100 && num(t, "type") == expire)));
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        out.add(holding(s, row));
      }
      JsonObject result = object("tree", out);
      result.addProperty("pagesize", Feed.PAGE_SIZE);
      result.addProperty("total", rows.size());
      return ok(result);
    });
    // One tree by its code or id: the holding (MyTreeEntity) with the owner.
    s.route("GET", "tree/qrcode", r -> ok(treeAnswer(s, s.find("trees", "qrcode", r.get("qrcode")), Social.me(r))));
    s.route("GET", "tree", r -> ok(treeAnswer(s, s.find("trees", "id", r.get("id")), Social.me(r))));
  }

  /** The caller's order named by order_sn. */
  private static JsonObject own(MiaokeServer s, MiaokeServer.Request r) {
    JsonObject order = r.get("order_sn") == null ? null : s.find("orders", "order_sn", r.get("order_sn"));
    if (order == null || !str(order, "userid").equals(Social.me(r))) {
      throw new MiaokeServer.Failure(404, "订单不存在");
    }
    return expire(order);
  }

  /** Closes an unpaid order past its pay time; receives an express order past its deadline. */
  private static JsonObject expire(JsonObject order) {
    long now = System.currentTimeMillis();
    if (num(order, "status") == 100 && order.has("end_pay_time") && time(order, "end_pay_time") < now) {
      order.addProperty("status", 500);
      order.addProperty("cancel_type", 0);
      order.addProperty("cancel_reason", "超时未支付");
      order.addProperty("close_time", str(order, "end_pay_time"));
      changed(order, str(order, "end_pay_time"));
    } else if (num(order, "status") == 600 && num(order, "transport") == 1) {
      long deadline = order.has("delayed_receipt_time") ? time(order, "delayed_receipt_time") : receiptDeadline(order);
      if (deadline < now) {
        order.addProperty("status", 800);
        order.addProperty("confirm_time", iso(new Date(deadline)));
        order.addProperty("confirm_type", 0);
        changed(order, iso(new Date(deadline)));
      }
    }
    return order;
  }

  private static void changed(JsonObject order, String time) {
    order.addProperty("update_time", time);
    order.addProperty("version", num(order, "version") + 1);
  }

  private static long receiptDeadline(JsonObject order) {
    long shipped = order.has("express_time") ? time(order, "express_time") : System.currentTimeMillis();
    return shipped + AUTO_RECEIPT;
  }

  private static boolean hasSku(JsonObject order, String key) {
    for (JsonElement sku : order.getAsJsonArray("sku")) {
      if (str(sku.getAsJsonObject(), "name").contains(key)) {
        return true;
      }
    }
    return false;
  }

  /** An order as OrderEntity reads it: shop, skus with their item, trees and tickets, trace. */
  static JsonObject order(MiaokeServer s, JsonObject row, String me) {
    JsonObject order = row.deepCopy();
    order.remove("userid");
    order.remove("captcha");
    order.remove("payment");
    order.addProperty("id", str(row, "id"));
    order.add("shop", shop(s, str(row, "shop_id")));
    if (row.has("address")) {
      JsonObject address = row.getAsJsonObject("address").deepCopy();
      address.addProperty("id", "");
      address.addProperty("flag", 0);
      address.addProperty("version", 0);
      order.add("express_address", address);
    }
    if (num(row, "status") == 600 && !row.has("delayed_receipt_time")) {
      order.addProperty("delayed_receipt_time", iso(new Date(receiptDeadline(row))));
    }
    JsonArray skus = new JsonArray();
    for (JsonElement element : row.getAsJsonArray("sku")) {
      JsonObject sku = element.getAsJsonObject().deepCopy();
      String skuId = str(sku, "id");
      sku.add("item", item(s, str(sku, "item_id"), me));
      JsonArray codes = new JsonArray();
      for (JsonObject tree : select(s, "trees", t -> str(t, "order_sku_id").equals(skuId))) {
        codes.add(qrcode(tree));
      }
      sku.add("tree_qrcodes", codes);
      JsonArray tickets = new JsonArray();
      for (JsonObject ticket : select(s, "ticket19s", t -> str(t, "order_sku_id").equals(skuId))) {
        JsonObject t = ticket.deepCopy();
        t.remove("userid");
        tickets.add(t);
      }
      sku.add("ticket19", tickets);
      skus.add(sku);
    }
    order.add("sku", skus);
    if (!str(row, "express_sn").isEmpty()) {
      order.add("express_trace", trace(s, str(row, "express_code"), str(row, "express_sn")));
    }
    return order;
  }

  /** ProjectShopEntity of a shop id. */
  static JsonObject shop(MiaokeServer s, String shopId) {
    JsonObject shop = s.find("shops", "shop_id", shopId);
    return shop == null ? null : shop.deepCopy();
  }

  /** ProjectItemEntity of an item id, with its shop and the viewer's favourite state. */
  static JsonObject item(MiaokeServer s, String itemId, String me) {
    JsonObject row = s.find("items", "item_id", itemId);
    if (row == null) {
      return null;
    }
    JsonObject item = row.deepCopy();
    item.addProperty("id", str(row, "item_id"));
    item.add("shop", shop(s, str(row, "shop_id")));
    item.addProperty("favorite_count", Feed.count(s, "item_favorites", "item_id", itemId));
    item.addProperty("favorite_state", Feed.findBy(s, "item_favorites", "item_id", itemId, me) == null ? 0 : 1);
    return item;
  }

  /** Trace steps of a waybill, newest first; none when the waybill is unknown. */
  static JsonArray trace(MiaokeServer s, String code, String sn) {
    JsonArray out = new JsonArray();
    for (JsonObject row : select(s, "express_traces", t -> str(t, "express_code").equals(code) && str(t, "express_sn").equals(sn))) {
      JsonArray steps = row.getAsJsonArray("trace");
      for (int i = steps.size() - 1; i >= 0; i--) {
        out.add(steps.get(i).deepCopy());
      }
    }
    return out;
  }

  private static JsonObject qrcode(JsonObject tree) {
    JsonObject code = new JsonObject();
    code.add("id", tree.get("id"));
    code.addProperty("qrcode", str(tree, "qrcode"));
    code.addProperty("expire_time", str(tree, "expire_time"));
    code.addProperty("type", num(tree, "type"));
    return code;
  }

  /** MyTreeEntity: the holding of a tree (term, price paid, renewal fees) with the tree. */
  private static JsonObject holding(MiaokeServer s, JsonObject row) {
    JsonObject holding = new JsonObject();
    holding.addProperty("id", str(row, "id"));
    holding.add("tree", tree(s, row));
    holding.add("maintain_template", row.has("maintain_template") ? row.get("maintain_template") : null);
    holding.addProperty("create_time", str(row, "create_time"));
    holding.addProperty("expire_time", str(row, "expire_time"));
    holding.addProperty("type", num(row, "type"));
    holding.addProperty("order_price", str(row, "price"));
    JsonObject nursery = s.find("nurseries", "id", str(row, "nursery_id"));
    if (nursery != null) {
      holding.add("nursery", nursery);
    }
    return holding;
  }

  /** The tree as TreeEntity and NewTreeEntity read it: tree_type with its seasons, type with wiki. */
  private static JsonObject tree(MiaokeServer s, JsonObject row) {
    JsonObject tree = new JsonObject();
    for (String field : new String[] {"id", "qrcode", "name", "alias", "intro", "cover", "price", "userid"}) {
      tree.addProperty(field, str(row, field));
    }
    tree.add("latitude", row.get("latitude"));
    tree.add("longitude", row.get("longitude"));
    JsonObject typeRow = s.find("tree_types", "id", str(row, "tree_type"));
    JsonObject treeType = typeRow == null ? new JsonObject() : typeRow.deepCopy();
    treeType.add("fruit", row.has("fruit") ? row.get("fruit") : new JsonArray());
    treeType.add("blossom", row.has("blossom") ? row.get("blossom") : new JsonArray());
    tree.add("tree_type", treeType);
    JsonObject type = new JsonObject();
    type.addProperty("id", str(row, "tree_type"));
    type.addProperty("name", typeRow == null ? "" : str(typeRow, "name"));
    type.add("wiki", typeRow != null && typeRow.has("wiki") ? typeRow.get("wiki") : new JsonArray());
    tree.add("type", type);
    return tree;
  }

  private static JsonObject treeAnswer(MiaokeServer s, JsonObject row, String me) {
    if (row == null) {
      throw new MiaokeServer.Failure(404, "树不存在");
    }
    JsonObject answer = holding(s, row);
    answer.add("owner", Social.view(s, str(row, "userid"), me));
    answer.add("sku_tree_qrcode", new JsonArray());
    Trees.detail(s, row, answer);
    return answer;
  }

  /** Milliseconds of an ISO time field; 0 when absent or unreadable. */
  static long time(JsonObject row, String field) {
    try {
      String value = str(row, field);
      return value.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).parse(value).getTime();
    } catch (ParseException e) {
      return 0;
    }
  }

  /** Turns each seed field x_in_minutes (at any depth) into x_time (or time) = now + minutes. */
  static void placeTimes(MiaokeServer s, String table) {
    long now = System.currentTimeMillis();
    for (JsonElement row : s.table(table)) {
      place(row, now);
    }
  }

  private static void place(JsonElement element, long now) {
    if (element.isJsonArray()) {
      for (JsonElement child : element.getAsJsonArray()) {
        place(child, now);
      }
    } else if (element.isJsonObject()) {
      JsonObject object = element.getAsJsonObject();
      List<String> relative = new ArrayList<>();
      for (Map.Entry<String, JsonElement> e : object.entrySet()) {
        if (e.getKey().endsWith("_in_minutes")) {
          relative.add(e.getKey());
        } else {
          place(e.getValue(), now);
        }
      }
      for (String key : relative) {
        long minutes = object.get(key).getAsLong();
        object.remove(key);
        String name = key.substring(0, key.length() - "_in_minutes".length());
        object.addProperty(name.equals("time") ? name : name + "_time", iso(new Date(now + minutes * MINUTE)));
      }
    }
  }
}
