package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.byCursor;
import static com.nordator.miaoke.server.Feed.iso;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * After-sales on one sku of an order: type 1 refund only, 2 return and refund. Statuses: 100
 * waiting for the shop, 200 waiting for the buyer's return, 400 refused, 500 closed, 600 return
 * sent, 800 refunded; the sku carries the same service_status. The amount may not exceed what was
 * paid for the sku (price x quantity - its discount - the order's energy deduction). Each step is
 * a consult entry (request, alter, reject, return, express, refund, close, cancel, timeout-*).
 * Deadlines (the confirm limits) run out when a service is next read: an unanswered request is
 * granted, an unanswered return or refusal closes, an unconfirmed return is refunded. Tables:
 * services, service_consults (and the orders' skus). Part of the server stand-in.
 */
final class AfterSales {

  static final long REQUEST_LIMIT = 2 * Orders.DAY;
  static final long FAIL_LIMIT = 2 * Orders.DAY;
  static final long RECEIVING_LIMIT = 7 * Orders.DAY;
  static final long WAITING_RETURN_LIMIT = 7 * Orders.DAY;
  /** Complete orders take after-sale requests this long after their last change. */
  static final long AFTER_SALE_PERIOD = 7 * Orders.DAY;
  static final int MAX_IMAGES = 5;

  private static final Map<Integer, String> REASONS = new HashMap<>();
  private static final Map<String, String> CONSULT_TEXT = new HashMap<>();

  static {
    String[] reasons = {"11不想要了", "12未按约定时间发货", "13空包裹/少货", "14快递破损", "21退运费", "22商品发错",
        "23商品质量问题", "24商品与描述不符", "25商品破损", "26少件/漏发", "27其他"};
    for (String reason : reasons) {
      REASONS.put(Integer.parseInt(reason.substring(0, 2)), reason.substring(2));
    }
    String[][] texts = {{"request", "买家发起了售后申请"}, {"alter", "买家修改了售后申请"}, {"reject", "商家拒绝了售后申请"},
        {"return", "商家同意退货，请寄回商品"}, {"timeout-return", "商家超时未处理，系统同意退货"},
        {"express", "买家已寄回商品"}, {"refund", "商家已退款"}, {"timeout-refund", "超时未处理，系统已退款"},
        {"close", "售后已关闭"}, {"timeout-close", "买家超时未处理，售后已关闭"}, {"cancel", "买家撤销了售后申请"}};
    for (String[] text : texts) {
      CONSULT_TEXT.put(text[0], text[1]);
    }
  }

  private AfterSales() {
  }

  static void register(MiaokeServer s) {
    Orders.placeTimes(s, "services");
    Orders.placeTimes(s, "service_consults");
    s.route("GET", "user/service", r -> {
      String me = Social.me(r);
      List<JsonObject> rows = select(s, "services", v -> str(v, "userid").equals(me)
          && matches(v, "order_sn", r.get("order_sn")) && matches(v, "order_sku_id", r.get("order_sku_id"))
          && matches(v, "status", r.get("status")));
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        out.add(service(s, expire(s, row), me));
      }
      JsonObject result = object("service", out);
      result.add("confirm", confirm());
      return ok(result);
    });
    s.route("GET", "service", r -> {
      JsonObject row = expire(s, own(s, r));
      JsonObject result = object("service", service(s, row, Social.me(r)));
      result.add("confirm", confirm());
      return ok(result);
    });
    // The negotiation history, newest first, paged by entry id.
    s.route("GET", "service/consult", r -> {
      String me = Social.me(r);
      JsonObject row = expire(s, own(s, r));
      JsonArray out = new JsonArray();
      for (JsonObject consult : byCursor(consults(s, str(row, "id")), r.get("id"))) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", str(consult, "id"));
        if (str(consult, "by").equals("user")) {
          entry.add("create_user", Social.view(s, str(row, "userid"), me));
        } else {
          entry.add("shop", shopInfo(s, str(row, "shop_id")));
        }
        entry.add("data", consultData(s, consult, row, me));
        out.add(entry);
      }
      JsonObject result = object("service_consult", out);
      result.add("confirm", confirm());
      return ok(result);
    });
    s.route("POST", "service/create", r -> {
      String me = Social.me(r);
      JsonObject order = null;
      JsonObject sku = null;
      for (JsonObject o : select(s, "orders", o -> str(o, "userid").equals(me))) {
        for (JsonElement element : o.getAsJsonArray("sku")) {
          if (str(element.getAsJsonObject(), "id").equals(r.get("order_sku_id"))) {
            order = o;
            sku = element.getAsJsonObject();
          }
        }
      }
      if (sku == null) {
        throw new MiaokeServer.Failure(404, "订单商品不存在");
      }
      int status = num(order, "status");
      if (status != 200 && status != 600 && status != 800) {
        throw new MiaokeServer.Failure(400, "该订单不能申请售后");
      }
      if (status == 800 && System.currentTimeMillis() - Orders.time(order, "update_time") > AFTER_SALE_PERIOD) {
        throw new MiaokeServer.Failure(400, "已超过售后期限");
      }
      int skuStatus = num(sku, "service_status");
      if (skuStatus != 0 && skuStatus != 500) {
        throw new MiaokeServer.Failure(400, "该商品已有售后申请");
      }
      if (status == 200 && r.getInt("type", 0) == 2) {
        throw new MiaokeServer.Failure(400, "商品未发货，请选择仅退款");
      }
      JsonObject row = new JsonObject();
      int id = s.nextId("services");
      row.addProperty("id", id);
      row.addProperty("userid", me);
      row.addProperty("order_sn", str(order, "order_sn"));
      row.addProperty("order_sku_id", str(sku, "id"));
      row.addProperty("shop_id", str(order, "shop_id"));
      apply(s, r, row, order, sku, "media");
      row.addProperty("status", 100);
      String time = Feed.now();
      row.addProperty("create_time", time);
      row.addProperty("update_time", time);
      s.table("services").add(row);
      sku.addProperty("service_id", id);
      order.addProperty("service_id", id);
      step(s, row, "user", "request", time);
      JsonObject result = new JsonObject();
      result.addProperty("id", id);
      return ok(result);
    });
    s.route("POST", "service/alter", r -> {
      JsonObject row = expire(s, own(s, r));
      int status = num(row, "status");
      if (status != 100 && status != 400) {
        throw new MiaokeServer.Failure(400, "当前状态不能修改申请");
      }
      JsonObject order = s.find("orders", "order_sn", str(row, "order_sn"));
      apply(s, r, row, order, sku(order, str(row, "order_sku_id")), "image");
      step(s, row, "user", "alter", Feed.now());
      return message();
    });
    s.route("POST", "service/cancel", r -> {
      JsonObject row = expire(s, own(s, r));
      int status = num(row, "status");
      if (status != 100 && status != 200 && status != 400) {
        throw new MiaokeServer.Failure(400, "当前状态不能撤销申请");
      }
      step(s, row, "user", "cancel", Feed.now());
      return message();
    });
    // The buyer's return shipment: courier from the express codes, waybill, phone, photos.
    s.route("POST", "service/express", r -> {
      JsonObject row = expire(s, own(s, r));
      if (num(row, "status") != 200) {
        throw new MiaokeServer.Failure(400, "当前状态不需要寄回商品");
      }
      JsonObject courier = r.get("code") == null ? null : s.find("express_codes", "code", r.get("code"));
      if (courier == null) {
        throw new MiaokeServer.Failure(400, "请选择快递公司");
      }
      String sn = r.get("sn") == null ? "" : r.get("sn").trim();
      if (!sn.matches("[A-Za-z0-9]{6,32}")) {
        throw new MiaokeServer.Failure(400, "运单号不正确");
      }
      String phone = r.get("telephone") == null ? "" : r.get("telephone").trim();
      if (!phone.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
        throw new MiaokeServer.Failure(400, "手机号码不正确");
      }
      JsonObject express = new JsonObject();
      express.addProperty("name", str(courier, "name"));
      express.addProperty("code", str(courier, "code"));
      express.addProperty("sn", sn);
      express.addProperty("phone", phone);
      express.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
      express.add("media", images(r.get("image")));
      String time = Feed.now();
      row.add("express", express);
      JsonObject consult = step(s, row, "user", "express", time);
      consult.add("express", express);
      if (select(s, "express_traces", t -> str(t, "express_code").equals(str(courier, "code")) && str(t, "express_sn").equals(sn)).isEmpty()) {
        JsonObject trace = new JsonObject();
        trace.addProperty("id", s.nextId("express_traces"));
        trace.addProperty("express_code", str(courier, "code"));
        trace.addProperty("express_sn", sn);
        JsonArray steps = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("context", "买家已寄出，等待" + str(courier, "name") + "揽收，联系电话 " + phone);
        first.addProperty("time", time);
        steps.add(first);
        trace.add("trace", steps);
        s.table("express_traces").add(trace);
      }
      return message();
    });
  }

  private static boolean matches(JsonObject row, String field, String wanted) {
    return wanted == null || wanted.isEmpty() || str(row, field).equals(wanted);
  }

  private static JsonObject own(MiaokeServer s, MiaokeServer.Request r) {
    JsonObject row = r.get("service_id") == null ? null : s.find("services", "id", r.get("service_id"));
    if (row == null || !str(row, "userid").equals(Social.me(r))) {
      throw new MiaokeServer.Failure(404, "售后申请不存在");
    }
    return row;
  }

  private static JsonObject sku(JsonObject order, String skuId) {
    for (JsonElement element : order.getAsJsonArray("sku")) {
      if (str(element.getAsJsonObject(), "id").equals(skuId)) {
        return element.getAsJsonObject();
      }
    }
    throw new MiaokeServer.Failure(404, "订单商品不存在");
  }

  /** Checks and stores type, shipping, reason, amount, remark and photos of a request. */
  private static void apply(MiaokeServer s, MiaokeServer.Request r, JsonObject row, JsonObject order, JsonObject sku, String mediaField) {
    int type = r.getInt("type", 0);
    if (type != 1 && type != 2) {
      throw new MiaokeServer.Failure(400, "请选择售后类型");
    }
    int shipping = type == 2 ? 1 : r.getInt("shipping", -1);
    if (shipping != 0 && shipping != 1) {
      throw new MiaokeServer.Failure(400, "请选择货物状态");
    }
    int reason = r.getInt("reason", -1);
    if (!REASONS.containsKey(reason)) {
      throw new MiaokeServer.Failure(400, "请选择退款原因");
    }
    int refund = r.getInt("refund", 0);
    int paid = paid(s, order, sku);
    if (refund <= 0) {
      throw new MiaokeServer.Failure(400, "退款金额必须大于0");
    }
    if (refund > paid) {
      throw new MiaokeServer.Failure(400, "退款金额不能超过实付金额￥" + String.format("%.2f", paid / 100.0));
    }
    JsonArray media = images(r.get(mediaField));
    row.addProperty("type", type);
    row.addProperty("shipping", shipping);
    row.addProperty("reason", reason);
    row.addProperty("refund", refund);
    row.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
    row.add("media", media);
  }

  /** What was paid for the sku: price x quantity - its discount - the order's energy deduction. */
  static int paid(MiaokeServer s, JsonObject order, JsonObject sku) {
    JsonObject shop = s.find("shops", "shop_id", str(order, "shop_id"));
    int rate = shop == null ? 0 : num(shop, "energy_exchange_value");
    int energy = rate == 0 ? 0 : num(order, "energy") / rate;
    return num(sku, "price") * num(sku, "quantity") - num(sku, "discount_amount") - energy;
  }

  private static JsonArray images(String json) {
    if (json == null || json.trim().isEmpty()) {
      return new JsonArray();
    }
    JsonElement parsed;
    try {
      parsed = JsonParser.parseString(json);
    } catch (RuntimeException e) {
      throw new MiaokeServer.Failure(400, "图片格式不正确");
    }
    if (!parsed.isJsonArray()) {
      throw new MiaokeServer.Failure(400, "图片格式不正确");
    }
    if (parsed.getAsJsonArray().size() > MAX_IMAGES) {
      throw new MiaokeServer.Failure(400, "最多上传" + MAX_IMAGES + "张图片");
    }
    return parsed.getAsJsonArray();
  }

  /** Adds a consult entry and moves the service (and its sku) to the status the step leads to. */
  private static JsonObject step(MiaokeServer s, JsonObject row, String by, String code, String time) {
    JsonObject consult = new JsonObject();
    consult.addProperty("id", s.nextId("service_consults"));
    consult.addProperty("service_id", row.get("id").getAsInt());
    consult.addProperty("by", by);
    consult.addProperty("code", code);
    consult.addProperty("time", time);
    if (code.equals("request") || code.equals("alter")) {
      consult.add("service", snapshot(row));
    }
    s.table("service_consults").add(consult);
    int status;
    switch (code) {
      case "request":
      case "alter":
        status = 100;
        break;
      case "return":
      case "timeout-return":
        status = 200;
        break;
      case "reject":
        status = 400;
        break;
      case "express":
        status = 600;
        break;
      case "refund":
      case "timeout-refund":
        status = 800;
        break;
      default:
        status = 500;
    }
    row.addProperty("status", status);
    row.addProperty("update_time", time);
    JsonObject order = s.find("orders", "order_sn", str(row, "order_sn"));
    if (order != null) {
      for (JsonElement element : order.getAsJsonArray("sku")) {
        JsonObject sku = element.getAsJsonObject();
        if (str(sku, "id").equals(str(row, "order_sku_id"))) {
          sku.addProperty("service_status", status);
          sku.addProperty("service_id", row.get("id").getAsInt());
        }
      }
    }
    return consult;
  }

  /** Runs out the deadline of the current step, if it has passed. */
  private static JsonObject expire(MiaokeServer s, JsonObject row) {
    List<JsonObject> history = consults(s, str(row, "id"));
    if (history.isEmpty()) {
      return row;
    }
    long since = Orders.time(history.get(history.size() - 1), "time");
    long now = System.currentTimeMillis();
    switch (num(row, "status")) {
      case 100:
        if (since + REQUEST_LIMIT < now) {
          String when = iso(new Date(since + REQUEST_LIMIT));
          if (num(row, "type") == 2) {
            step(s, row, "shop", "timeout-return", when).add("recipient", recipient(s, str(row, "shop_id")));
          } else {
            step(s, row, "shop", "timeout-refund", when);
          }
        }
        break;
      case 200:
        if (since + WAITING_RETURN_LIMIT < now) {
          step(s, row, "shop", "timeout-close", iso(new Date(since + WAITING_RETURN_LIMIT)));
        }
        break;
      case 400:
        if (since + FAIL_LIMIT < now) {
          step(s, row, "shop", "timeout-close", iso(new Date(since + FAIL_LIMIT)));
        }
        break;
      case 600:
        if (since + RECEIVING_LIMIT < now) {
          step(s, row, "shop", "timeout-refund", iso(new Date(since + RECEIVING_LIMIT)));
        }
        break;
      default:
        break;
    }
    return row;
  }

  /** The entries of one service, oldest first. */
  private static List<JsonObject> consults(MiaokeServer s, String serviceId) {
    List<JsonObject> rows = select(s, "service_consults", c -> str(c, "service_id").equals(serviceId));
    rows.sort(java.util.Comparator.comparingInt(c -> c.get("id").getAsInt()));
    return rows;
  }

  private static JsonObject confirm() {
    JsonObject confirm = new JsonObject();
    confirm.addProperty("request", REQUEST_LIMIT / 1000);
    confirm.addProperty("fail", FAIL_LIMIT / 1000);
    confirm.addProperty("receiving", RECEIVING_LIMIT / 1000);
    confirm.addProperty("waiting_return", WAITING_RETURN_LIMIT / 1000);
    return confirm;
  }

  private static JsonObject codeMsg(int code, String msg) {
    JsonObject bean = new JsonObject();
    bean.addProperty("code", code);
    bean.addProperty("msg", msg);
    return bean;
  }

  private static JsonObject typeBean(int type) {
    return codeMsg(type, type == 2 ? "退货退款" : "仅退款");
  }

  private static JsonObject reasonBean(int reason) {
    return codeMsg(reason, REASONS.getOrDefault(reason, ""));
  }

  /** The request as it stood: type, reason, remark, amount, photos. */
  private static JsonObject snapshot(JsonObject row) {
    JsonObject service = new JsonObject();
    service.add("type", typeBean(num(row, "type")));
    service.add("reason", reasonBean(num(row, "reason")));
    service.addProperty("remark", str(row, "remark"));
    service.addProperty("refund", num(row, "refund"));
    service.add("media", row.has("media") ? row.get("media").deepCopy() : new JsonArray());
    return service;
  }

  /** ShopInfoBean: the shop's account, name, avatar and phone. */
  private static JsonObject shopInfo(MiaokeServer s, String shopId) {
    JsonObject shop = s.find("shops", "shop_id", shopId);
    if (shop == null) {
      return null;
    }
    JsonObject info = new JsonObject();
    info.addProperty("id", str(shop, "shop_id"));
    info.addProperty("userid", str(shop, "userid"));
    info.addProperty("name", str(shop, "name"));
    info.addProperty("avatar", str(shop, "avatar"));
    info.addProperty("telephone", str(shop, "telephone"));
    return info;
  }

  /** Where returns go: the shop's address and contact. */
  private static JsonObject recipient(MiaokeServer s, String shopId) {
    JsonObject shop = s.find("shops", "shop_id", shopId);
    JsonObject recipient = new JsonObject();
    recipient.addProperty("contact", shop == null ? "" : str(shop, "contact"));
    recipient.addProperty("telephone", shop == null ? "" : str(shop, "telephone"));
    recipient.addProperty("address", shop == null ? "" : str(shop, "province") + str(shop, "city")
        + str(shop, "district") + str(shop, "address") + " " + str(shop, "name"));
    recipient.addProperty("remark", "");
    return recipient;
  }

  /** ConsultBean of one entry, with the order and sku it concerns. */
  private static JsonObject consultData(MiaokeServer s, JsonObject consult, JsonObject row, String me) {
    JsonObject data = new JsonObject();
    String code = str(consult, "code");
    data.addProperty("code", code);
    data.addProperty("msg", CONSULT_TEXT.getOrDefault(code, code));
    data.addProperty("time", str(consult, "time"));
    data.addProperty("target", str(consult, "by"));
    data.addProperty("service_type", num(row, "type"));
    data.add("service", consult.has("service") ? consult.get("service") : snapshot(row));
    for (String field : new String[] {"reject", "recipient", "express"}) {
      if (consult.has(field)) {
        data.add(field, consult.get(field));
      }
    }
    JsonObject order = s.find("orders", "order_sn", str(row, "order_sn"));
    if (order != null) {
      JsonObject o = new JsonObject();
      o.addProperty("order_sn", Long.parseLong(str(order, "order_sn")));
      for (String field : new String[] {"pay_amount", "express_amount", "discount_amount", "amount", "type"}) {
        o.addProperty(field, num(order, field));
      }
      o.addProperty("pay_time", str(order, "pay_time"));
      o.addProperty("create_time", str(order, "create_time"));
      o.addProperty("pay_name", str(order, "pay_name"));
      data.add("order", o);
      data.add("order_sku", sku(order, str(row, "order_sku_id")).deepCopy());
    }
    return data;
  }

  /** ServiceBean: the request with its sku, item, shop, applicant and latest step. */
  private static JsonObject service(MiaokeServer s, JsonObject row, String me) {
    JsonObject service = new JsonObject();
    service.addProperty("id", str(row, "id"));
    service.addProperty("status", num(row, "status"));
    service.addProperty("order_sn", str(row, "order_sn"));
    service.addProperty("refund", num(row, "refund"));
    service.addProperty("remark", str(row, "remark"));
    service.add("media", row.has("media") ? row.get("media") : new JsonArray());
    service.add("type", typeBean(num(row, "type")));
    service.add("reason", reasonBean(num(row, "reason")));
    service.add("shipping", codeMsg(num(row, "shipping"), num(row, "shipping") == 1 ? "已收到货" : "未收到货"));
    service.addProperty("create_time", str(row, "create_time"));
    service.addProperty("update_time", str(row, "update_time"));
    service.add("create_user", Social.view(s, str(row, "userid"), me));
    service.add("shop", shopInfo(s, str(row, "shop_id")));
    JsonObject order = s.find("orders", "order_sn", str(row, "order_sn"));
    if (order != null) {
      JsonObject sku = sku(order, str(row, "order_sku_id")).deepCopy();
      JsonObject item = Orders.item(s, str(sku, "item_id"), me);
      sku.add("item", item);
      service.add("order_sku", sku);
      if (item != null) {
        JsonObject orderItem = new JsonObject();
        for (String field : new String[] {"item_id", "name", "cover", "intro", "province", "city", "district", "address",
            "start_time", "end_time", "floor_price", "ceiling_price", "type", "latitude", "longitude"}) {
          if (item.has(field)) {
            orderItem.add(field, item.get(field));
          }
        }
        service.add("order_item", orderItem);
      }
    }
    List<JsonObject> history = consults(s, str(row, "id"));
    if (!history.isEmpty()) {
      service.add("consult", consultData(s, history.get(history.size() - 1), row, me));
    }
    return service;
  }
}
