package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.iso;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;
import static com.nordator.miaoke.server.Projects.empty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checkout: the dates and sessions of a SKU (seeded as days from today, with price and stock), the
 * freight of a delivery (by the SKU's delivery template and the receiving province, else its flat
 * express fee), and order creation. An order is priced here from the SKU (or the chosen session),
 * the quantity, the maintenance fee picked, the freight when shipped, and the energy deduction
 * when asked for and the item allows it (off the freight for energy goods, which are paid in
 * energy); stock and purchase limits are checked and taken; the order starts unpaid (100) with 30
 * minutes to pay. Tables:
 * skus, sku_dates, delivery_templates, items, shops, users, orders. Part of the server stand-in.
 */
final class Checkout {

  static final long PAY_WITHIN = 30 * Orders.MINUTE;

  private Checkout() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "item/sku/dates", r -> {
      JsonObject sku = existingSku(s, r.get("sku_id"));
      String from = empty(r.get("target_date")) ? day(0) : r.get("target_date").substring(0, 10);
      JsonArray out = new JsonArray();
      for (JsonObject row : select(s, "sku_dates", d -> str(d, "sku_id").equals(str(sku, "id")))) {
        JsonObject date = session(row);
        if (str(date, "target_date").compareTo(from) >= 0) {
          out.add(date);
        }
      }
      return ok(object("date", out));
    });
    s.route("POST", "freight/fee/calculate", r -> {
      JsonObject receive = empty(r.get("receive")) ? new JsonObject() : JsonParser.parseString(r.get("receive")).getAsJsonObject();
      int fee = 0;
      if (!empty(r.get("item"))) {
        for (JsonElement line : JsonParser.parseString(r.get("item")).getAsJsonArray()) {
          JsonObject sku = existingSku(s, str(line.getAsJsonObject(), "sku_id"));
          fee += freight(s, sku, str(receive, "province"), Math.max(1, num(line.getAsJsonObject(), "quantity")));
        }
      }
      JsonObject data = new JsonObject();
      data.addProperty("freight_fee", fee);
      return ok(data);
    });
    s.route("POST", "order/create", r -> {
      JsonObject user = r.user;
      JsonObject sku = existingSku(s, r.get("sku_id"));
      JsonObject item = Projects.existing(s, str(sku, "item_id"));
      JsonObject shop = s.find("shops", "shop_id", str(item, "shop_id"));
      int quantity = r.getInt("quantity", 0);
      int type = r.getInt("type", num(sku, "type"));
      if (quantity <= 0) {
        throw new MiaokeServer.Failure(400, "请选择购买数量");
      }
      if (num(sku, "limit") > 0 && quantity > num(sku, "limit")) {
        throw new MiaokeServer.Failure(400, "每人限购" + num(sku, "limit") + "件");
      }
      // A session chosen by its id (extra.data.date_id), else by the target date.
      JsonObject session = null;
      JsonObject extra = empty(r.get("extra")) ? null : JsonParser.parseString(r.get("extra")).getAsJsonObject();
      if (extra != null && extra.has("data") && extra.get("data").isJsonObject() && extra.getAsJsonObject("data").has("date_id")
          && !extra.getAsJsonObject("data").get("date_id").isJsonNull()) {
        session = s.find("sku_dates", "id", str(extra.getAsJsonObject("data"), "date_id"));
      } else if (!empty(r.get("target_date"))) {
        for (JsonObject row : select(s, "sku_dates", d -> str(d, "sku_id").equals(str(sku, "id")))) {
          if (str(session(row), "target_date").equals(r.get("target_date").substring(0, Math.min(10, r.get("target_date").length())))) {
            session = row;
            break;
          }
        }
      }
      if (session != null && !str(session, "sku_id").equals(str(sku, "id"))) {
        throw new MiaokeServer.Failure(400, "场次不存在");
      }
      JsonObject stock = session != null ? session : sku;
      if (num(stock, "inventory") < quantity) {
        throw new MiaokeServer.Failure(400, "库存不足");
      }
      int price = session != null ? num(session, "price") : num(sku, "price");
      int amount = price * quantity;
      JsonObject fee = null;
      if (!empty(r.get("maintain_fee_id")) && sku.has("maintain_template")) {
        for (JsonElement f : sku.getAsJsonObject("maintain_template").getAsJsonArray("fee")) {
          if (str(f.getAsJsonObject(), "id").equals(r.get("maintain_fee_id"))) {
            fee = f.getAsJsonObject();
          }
        }
        if (fee == null) {
          throw new MiaokeServer.Failure(400, "养护服务不存在");
        }
        amount += num(fee, "price") * quantity;
      } else if (num(sku, "maintain_template_type") == 1) {
        throw new MiaokeServer.Failure(400, "请选择养护服务");
      }
      // The receiver: contact/telephone, or contact1/telephone1 (planting, tickets, travellers).
      String contact = empty(r.get("contact")) ? r.get("contact1") : r.get("contact");
      String telephone = empty(r.get("telephone")) ? r.get("telephone1") : r.get("telephone");
      String province = empty(r.get("province")) ? r.get("province1") : r.get("province");
      String city = empty(r.get("city")) ? r.get("city1") : r.get("city");
      String district = empty(r.get("district")) ? r.get("district1") : r.get("district");
      String address = empty(r.get("address")) ? r.get("address1") : r.get("address");
      if (empty(contact) || empty(telephone)) {
        throw new MiaokeServer.Failure(400, "请填写联系人和联系电话");
      }
      int transport = num(sku, "transport");
      if (transport == 1 && (empty(province) || empty(address))) {
        throw new MiaokeServer.Failure(400, "请选择收货地址");
      }
      int express = transport == 1 ? freight(s, sku, province, quantity) : 0;
      int energy = num(sku, "energy") * quantity;
      int discount = 0;
      JsonElement terms = Projects.view(s, item, str(user, "userid")).get("energy");
      JsonObject energyTerms = terms == null || terms.isJsonNull() ? null : terms.getAsJsonObject();
      if (r.getInt("energy_exchange_enable", 0) == 1 && energyTerms != null) {
        if (type == 6) {
          // Energy goods take the share off the freight of the whole quantity.
          discount = express * num(energyTerms, "ratio") / 100;
          energy += num(energyTerms, "energy") * discount;
        } else {
          int perUnit = price * num(energyTerms, "ratio") / 100;
          discount = perUnit * quantity;
          energy += num(energyTerms, "energy") * perUnit * quantity;
        }
      }
      if (energy > num(user, "energy")) {
        throw new MiaokeServer.Failure(400, "能量不足");
      }
      stock.addProperty("inventory", num(stock, "inventory") - quantity);

      long now = System.currentTimeMillis();
      int id = s.nextId("orders");
      String userid = str(user, "userid");
      JsonObject order = new JsonObject();
      order.addProperty("id", id);
      order.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now))
          + userid.substring(Math.max(0, userid.length() - 4)) + String.format(Locale.ROOT, "%04d", id));
      order.addProperty("userid", userid);
      order.addProperty("shop_id", str(item, "shop_id"));
      order.addProperty("status", 100);
      order.addProperty("type", type);
      order.addProperty("transport", transport);
      order.addProperty("amount", amount);
      order.addProperty("express_amount", express);
      order.addProperty("discount_amount", discount);
      order.addProperty("energy", energy);
      order.addProperty("pay_amount", 0);
      JsonObject receiver = new JsonObject();
      receiver.addProperty("contact", contact);
      receiver.addProperty("telephone", telephone);
      receiver.addProperty("province", province == null ? "" : province);
      receiver.addProperty("city", city == null ? "" : city);
      receiver.addProperty("district", district == null ? "" : district);
      receiver.addProperty("address", address == null ? "" : address);
      order.add("address", receiver);
      order.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
      order.addProperty("delayed_receipt_count", 0);
      order.addProperty("version", 1);
      order.addProperty("create_time", iso(new Date(now)));
      order.addProperty("update_time", iso(new Date(now)));
      order.addProperty("end_pay_time", iso(new Date(now + PAY_WITHIN)));
      JsonObject line = new JsonObject();
      line.addProperty("id", String.valueOf(id * 100 + 1));
      line.addProperty("sku_id", str(sku, "id"));
      line.addProperty("item_id", str(item, "item_id"));
      line.addProperty("name", str(sku, "name"));
      line.addProperty("spec", str(sku, "spec"));
      line.addProperty("cover", str(sku, "cover").isEmpty() ? str(item, "cover") : str(sku, "cover"));
      line.addProperty("price", price);
      line.addProperty("quantity", quantity);
      line.addProperty("type", type);
      line.addProperty("discount_amount", discount);
      line.addProperty("express_fee", express);
      line.addProperty("energy", energy);
      line.addProperty("service_status", 0);
      line.addProperty("service_id", 0);
      if (session != null) {
        line.addProperty("target_date", str(session(session), "target_date"));
        line.addProperty("sku_date_id", str(session, "id"));
        line.addProperty("start_time", str(session(session), "start_time"));
        line.addProperty("end_time", str(session(session), "end_time"));
      }
      if (fee != null) {
        line.add("maintain_fee", fee.deepCopy());
      }
      if (extra != null) {
        line.addProperty("extra", extra.toString());
      }
      JsonArray lines = new JsonArray();
      lines.add(line);
      order.add("sku", lines);
      s.table("orders").add(order);
      JsonObject data = new JsonObject();
      data.addProperty("order_sn", str(order, "order_sn"));
      data.addProperty("freight_fee", express);
      return ok(data);
    });
  }

  static JsonObject existingSku(MiaokeServer s, String id) {
    JsonObject sku = id == null ? null : s.find("skus", "id", id);
    if (sku == null) {
      throw new MiaokeServer.Failure(404, "商品不存在");
    }
    return sku;
  }

  /**
   * The freight of a quantity of a SKU to a province: its delivery template's first-unit fee (the
   * local one inside the template's province) plus the fee for each further unit; without a
   * template, its flat express fee.
   */
  static int freight(MiaokeServer s, JsonObject sku, String province, int quantity) {
    JsonObject template = s.find("delivery_templates", "id", str(sku, "delivery_template_id"));
    if (template == null) {
      return num(sku, "express_fee");
    }
    boolean local = !empty(province) && province.startsWith(str(template, "province"));
    int first = local ? num(template, "local_first") : num(template, "first");
    return first + num(template, "additional") * (quantity - 1);
  }

  /** DateBean of a seeded session: its day counted from today, its times on that day. */
  static JsonObject session(JsonObject row) {
    String date = day(num(row, "day"));
    JsonObject out = new JsonObject();
    out.addProperty("id", num(row, "id"));
    out.addProperty("target_date", date);
    out.addProperty("price", num(row, "price"));
    out.addProperty("inventory", num(row, "inventory"));
    out.addProperty("start_time", date + " " + str(row, "start") + ":00");
    out.addProperty("end_time", date + " " + str(row, "end") + ":00");
    return out;
  }

  /** yyyy-MM-dd of today plus some days. */
  static String day(int plus) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_MONTH, plus);
    return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
  }
}
