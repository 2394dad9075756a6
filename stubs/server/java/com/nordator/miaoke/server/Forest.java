package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.iso;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The energy forest around the user: the energy ranking of the users one follows (with a ball
 * that can be collected now), the prop shop (props bought with energy: the energy is taken from
 * the buyer, the props go to the bag, an exchange order is kept) and the exchange orders.
 * Tables: users (energy), follows, energy_balls, energy_items, energy_orders, energy_props,
 * medals. Part of the server stand-in.
 */
final class Forest {

  private Forest() {
  }

  static void register(MiaokeServer s) {
    // Followed users by energy, highest first, a page at a time (page from 1).
    s.route("GET", "user/followed/energy", r -> {
      String me = Social.me(r);
      List<String> followed = Feed.followed(s, me);
      List<JsonObject> rows = select(s, "users", u -> followed.contains(str(u, "userid")));
      rows.sort(Comparator.comparingLong((JsonObject u) -> energy(u)).reversed());
      JsonArray out = new JsonArray();
      for (JsonObject user : Feed.page(rows, r.getInt("page", 1))) {
        JsonObject bean = Social.view(s, user, me);
        bean.addProperty("energy", energy(user));
        bean.addProperty("tree_certificate_count", Feed.count(s, "medals", "userid", str(user, "userid")));
        bean.add("energy_ball", collectable(s, str(user, "userid"), me));
        out.add(bean);
      }
      JsonObject data = object("followed", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      return ok(data);
    });

    // Tree species for the forest, a page at a time; cartoon_enable 1 keeps those with a cartoon.
    s.route("GET", "tree/types", r -> {
      String key = r.get("key");
      boolean cartoon = r.getInt("cartoon_enable", 0) == 1;
      List<JsonObject> rows = select(s, "tree_types", t -> (key == null || str(t, "name").contains(key))
          && (!cartoon || t.has("cartoon") && t.getAsJsonArray("cartoon").size() > 0));
      JsonArray out = new JsonArray();
      for (JsonObject row : Feed.page(rows, r.getInt("page", 1))) {
        out.add(withUrls(s, row));
      }
      JsonObject data = object("tree_type", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      data.addProperty("total", rows.size());
      return ok(data);
    });
    // Forest backgrounds, newest first, below the id cursor (0: from the start).
    s.route("GET", "energy/backgrounds", r -> {
      String name = r.get("name");
      List<JsonObject> rows = select(s, "energy_backgrounds", b -> name == null || str(b, "name").contains(name));
      String cursor = "0".equals(r.get("id")) ? null : r.get("id");
      JsonArray out = new JsonArray();
      for (JsonObject row : Feed.byCursor(rows, cursor)) {
        out.add(withUrls(s, row));
      }
      JsonObject data = object("background", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      data.addProperty("total", rows.size());
      return ok(data);
    });
    // A user's trees grouped by nursery and species, with their counts.
    s.route("GET", "user/tree/group/nursery", r -> {
      String userid = r.get("userid") == null || r.get("userid").isEmpty() ? Social.me(r) : r.get("userid");
      java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
      for (JsonObject tree : select(s, "trees", t -> str(t, "userid").equals(userid) && !str(t, "nursery_id").isEmpty())) {
        JsonObject nursery = s.find("nurseries", "id", str(tree, "nursery_id"));
        if (nursery == null) {
          continue;
        }
        String key = str(tree, "nursery_id") + "/" + str(tree, "tree_type");
        JsonObject group = groups.get(key);
        if (group == null) {
          group = new JsonObject();
          group.add("nursery", nursery(nursery));
          JsonObject type = s.find("tree_types", "id", str(tree, "tree_type"));
          JsonObject treeType = new JsonObject();
          treeType.addProperty("id", num(tree, "tree_type"));
          treeType.addProperty("name", type == null ? "" : str(type, "name"));
          group.add("tree_type", treeType);
          group.addProperty("count", 0);
          groups.put(key, group);
        }
        group.addProperty("count", num(group, "count") + 1);
      }
      JsonArray out = new JsonArray();
      groups.values().forEach(out::add);
      return ok(object("tree", out));
    });
    s.route("GET", "nursery", r -> ok(object("nursery", nursery(Feed.existing(s, "nurseries", r.get("id"), "基地不存在")))));
    // Certificates of a user, newest first; type 1 planting, 2 upkeep (absent: both).
    s.route("GET", "user/medals", r -> {
      String userid = r.get("userid") == null || r.get("userid").isEmpty() ? Social.me(r) : r.get("userid");
      int type = r.getInt("type", 0);
      List<JsonObject> rows = select(s, "medals", m -> str(m, "userid").equals(userid) && (type == 0 || num(m, "type") == type));
      JsonArray out = new JsonArray();
      for (JsonObject row : Feed.byCursor(rows, r.get("id"))) {
        JsonObject medal = new JsonObject();
        medal.add("id", row.get("id"));
        medal.addProperty("type", medalType(row));
        medal.add("detail", medal(s, row, Social.me(r)));
        out.add(medal);
      }
      JsonObject data = object("user", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      return ok(data);
    });
    s.route("GET", "user/medal", r -> {
      JsonObject row = Feed.existing(s, "medals", r.get("id"), "证书不存在");
      return ok(object("medal", object("detail", medal(s, row, Social.me(r)))));
    });

    s.route("GET", "energy/items", r -> {
      JsonArray out = new JsonArray();
      for (JsonElement row : s.table("energy_items")) {
        out.add(item(row.getAsJsonObject()));
      }
      return ok(object("energy_item", out));
    });
    s.route("GET", "energy/item", r -> ok(item(Feed.existing(s, "energy_items", r.get("id"), "道具不存在"))));
    s.route("POST", "energy/order/create", r -> {
      JsonObject item = Feed.existing(s, "energy_items", r.get("id"), "道具不存在");
      int quantity;
      try {
        quantity = Integer.parseInt(r.get("quantity") == null ? "" : r.get("quantity").trim());
      } catch (NumberFormatException e) {
        quantity = 0;
      }
      if (quantity <= 0) {
        throw new MiaokeServer.Failure(400, "兑换数量不正确");
      }
      int amount = num(item, "price") * quantity;
      long balance = energy(r.user);
      if (balance < amount) {
        throw new MiaokeServer.Failure(400, "能量不足");
      }
      r.user.addProperty("energy", balance - amount);
      long now = System.currentTimeMillis();
      String time = iso(new Date(now));
      int id = s.nextId("energy_orders");
      String sn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(now))
          + String.format(Locale.ROOT, "%04d", id);
      JsonObject order = new JsonObject();
      order.addProperty("id", id);
      order.addProperty("order_sn", sn);
      order.addProperty("userid", Social.me(r));
      order.add("item_id", item.get("id"));
      order.add("flag", item.get("flag"));
      order.addProperty("name", str(item, "name"));
      order.addProperty("price", num(item, "price"));
      order.addProperty("quantity", quantity);
      order.addProperty("amount", amount);
      order.addProperty("status", 200);
      order.addProperty("end_time_delta", num(item, "valid_minutes"));
      order.addProperty("version", 1);
      order.addProperty("create_time", time);
      order.addProperty("update_time", time);
      s.table("energy_orders").add(order);
      for (int i = 0; i < quantity; i++) {
        JsonObject prop = new JsonObject();
        prop.addProperty("id", s.nextId("energy_props"));
        prop.addProperty("userid", Social.me(r));
        prop.add("flag", item.get("flag"));
        prop.addProperty("name", str(item, "name"));
        prop.addProperty("action", str(item, "action"));
        prop.addProperty("remark", str(item, "remark"));
        prop.addProperty("energy", 0);
        prop.addProperty("daily_limit", num(item, "daily_limit"));
        prop.addProperty("order_sn", sn);
        prop.addProperty("start_time", time);
        prop.addProperty("end_time", iso(new Date(now + num(item, "valid_minutes") * Orders.MINUTE)));
        s.table("energy_props").add(prop);
      }
      JsonObject result = new JsonObject();
      result.addProperty("order_sn", sn);
      result.addProperty("freight_fee", 0);
      return ok(result);
    });
    s.route("GET", "user/energy/orders", r -> {
      String me = Social.me(r);
      String sn = r.get("order_sn");
      List<JsonObject> rows = select(s, "energy_orders", o -> str(o, "userid").equals(me)
          && (sn == null || sn.isEmpty() || str(o, "order_sn").equals(sn)));
      JsonArray out = new JsonArray();
      for (JsonObject row : Feed.byCursor(rows, r.get("id"))) {
        out.add(order(row));
      }
      JsonObject data = object("order", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      data.addProperty("total", rows.size());
      return ok(data);
    });
    s.route("GET", "user/energy/order", r -> {
      JsonObject row = s.find("energy_orders", "order_sn", r.get("order_sn"));
      if (row == null || !str(row, "userid").equals(Social.me(r))) {
        throw new MiaokeServer.Failure(404, "订单不存在");
      }
      return ok(order(row));
    });
  }

  /** A copy of the row with the paths of this server's files as absolute URLs. */
  private static JsonObject withUrls(MiaokeServer s, JsonObject row) {
    return com.google.gson.JsonParser.parseString(row.toString()
        .replace("\"" + Files.PREFIX, "\"" + s.url() + Files.PREFIX)).getAsJsonObject();
  }

  private static JsonObject nursery(JsonObject row) {
    JsonObject nursery = row.deepCopy();
    nursery.remove("userid");
    nursery.addProperty("id", num(row, "id"));
    return nursery;
  }

  private static String medalType(JsonObject medal) {
    return num(medal, "type") == 1 ? "种植" : "养护";
  }

  /** A certificate: holder, dates (a year from its issue unless it names its end) and its tree. */
  private static JsonObject medal(MiaokeServer s, JsonObject row, String viewer) {
    JsonObject detail = new JsonObject();
    detail.addProperty("id", num(row, "id"));
    detail.addProperty("type", medalType(row));
    detail.addProperty("name", str(row, "name"));
    String created = str(row, "create_time");
    detail.addProperty("create_time", created);
    String expire = str(row, "expire_time");
    if (expire.isEmpty() && !created.isEmpty()) {
      java.util.Calendar end = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
      end.setTimeInMillis(Orders.time(row, "create_time"));
      end.add(java.util.Calendar.YEAR, 1);
      expire = iso(end.getTime());
    }
    detail.addProperty("expire_time", expire);
    detail.add("user", Feed.profile(s, str(row, "userid"), viewer));
    JsonObject tree = row.has("tree_id") ? s.find("trees", "id", str(row, "tree_id")) : null;
    if (tree != null) {
      JsonObject t = new JsonObject();
      t.addProperty("qrcode", str(tree, "qrcode"));
      t.addProperty("name", str(tree, "name"));
      JsonObject nursery = s.find("nurseries", "id", str(tree, "nursery_id"));
      for (String field : new String[] {"province", "city", "district", "address"}) {
        t.addProperty(field, nursery == null ? "" : str(nursery, field));
      }
      detail.add("tree", t);
    }
    return detail;
  }

  private static long energy(JsonObject user) {
    return user.has("energy") && !user.get("energy").isJsonNull() ? user.get("energy").getAsLong() : 0;
  }

  /** The first ball of the user that the viewer can still collect, or null. */
  private static JsonObject collectable(MiaokeServer s, String userid, String viewer) {
    long now = System.currentTimeMillis();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    for (JsonObject ball : select(s, "energy_balls", b -> str(b, "userid").equals(userid) && num(b, "remain") > 0)) {
      long start;
      long end;
      try {
        start = format.parse(str(ball, "start_time")).getTime();
        end = format.parse(str(ball, "end_time")).getTime();
      } catch (java.text.ParseException e) {
        continue;
      }
      boolean taken = ball.has("collected_by") && ball.get("collected_by").toString().contains("\"" + viewer + "\"");
      if (end > now && !taken) {
        JsonObject out = new JsonObject();
        out.add("id", ball.get("id"));
        out.add("energy", ball.get("energy"));
        out.add("remain", ball.get("remain"));
        // the ranking row reads this time as ISO
        out.addProperty("start_time", iso(new Date(start)));
        return out;
      }
    }
    return null;
  }

  private static JsonObject item(JsonObject row) {
    JsonObject item = new JsonObject();
    item.addProperty("id", str(row, "id"));
    item.add("flag", row.get("flag"));
    item.addProperty("name", str(row, "name"));
    item.addProperty("price", num(row, "price"));
    item.addProperty("remark", str(row, "remark"));
    item.addProperty("end_time_delta", num(row, "valid_minutes"));
    return item;
  }

  private static JsonObject order(JsonObject row) {
    JsonObject order = row.deepCopy();
    order.remove("userid");
    order.addProperty("id", str(row, "id"));
    order.addProperty("show_time_delta", 0);
    order.addProperty("start_time_delta", 0);
    return order;
  }
}
