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
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.List;

/**
 * A tree's own pages: the detail the tree home reads (photos, wish, signature, counts, nursery,
 * collected energy), its planters, care records, size history, the energy collected on it, edits
 * by its owner (alias, intro, photos, signature, wish; each edit must name the current version)
 * and the renewal of its upkeep, which makes an unpaid order. Tables: trees, tree_planters,
 * tree_cares, tree_specs, nurseries, energy_logs (tree_id), orders. Part of the server stand-in.
 */
final class Trees {

  /** Unpaid renewal orders close after this long. */
  private static final long PAY_WINDOW = 30 * Orders.MINUTE;

  private Trees() {
  }

  static void register(MiaokeServer s) {
    Orders.placeTimes(s, "tree_cares");
    Orders.placeTimes(s, "tree_specs");
    Orders.placeTimes(s, "tree_planters");
    s.route("GET", "discover-tree/users", r -> {
      JsonObject tree = tree(s, r.get("tree_id"));
      JsonArray users = new JsonArray();
      for (JsonObject row : byCursor(planters(s, tree), r.get("id"))) {
        JsonObject planter = new JsonObject();
        planter.add("id", row.get("id"));
        planter.addProperty("type", num(row, "type"));
        planter.addProperty("state", 0);
        planter.addProperty("create_time", str(row, "create_time"));
        planter.addProperty("count_post", 0);
        planter.add("user", Social.view(s, str(row, "userid"), Social.me(r)));
        users.add(planter);
      }
      JsonObject data = object("user", users);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      return ok(data);
    });
    s.route("GET", "tree-care", r -> {
      JsonObject tree = tree(s, r.get("tree_id"));
      List<JsonObject> rows = select(s, "tree_cares", c -> str(c, "tree_id").equals(str(tree, "id")));
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        JsonObject care = new JsonObject();
        care.add("id", row.get("id"));
        care.addProperty("type", str(row, "type"));
        care.addProperty("message", str(row, "message"));
        care.addProperty("media", row.has("media") ? row.get("media").toString() : "[]");
        care.addProperty("care_time", str(row, "care_time"));
        care.addProperty("create_time", str(row, "care_time"));
        care.add("create_user", Feed.profile(s, str(row, "userid"), null));
        out.add(care);
      }
      JsonObject data = object("tree_care", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      data.addProperty("total", rows.size());
      return ok(data);
    });
    s.route("GET", "tree/specifications", r -> {
      JsonObject tree = tree(s, r.get("tree_id"));
      List<JsonObject> rows = specs(s, tree);
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        JsonObject spec = row.deepCopy();
        spec.remove("tree_id");
        spec.remove("userid");
        spec.add("create_user", Feed.profile(s, str(row, "userid"), null));
        out.add(spec);
      }
      JsonObject data = object("tree_spec", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      data.addProperty("total", rows.size());
      return ok(data);
    });
    s.route("GET", "user/tree/energy/acquire/log", r -> {
      JsonObject tree = tree(s, r.get("tree_id"));
      List<JsonObject> rows = select(s, "energy_logs", l -> str(l, "tree_id").equals(str(tree, "id")));
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        JsonObject log = row.deepCopy();
        log.add("user", Feed.profile(s, str(row, "userid"), null));
        out.add(log);
      }
      JsonObject data = object("energy_log", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      return ok(data);
    });
    // Posts on a tree's page: pinned ones apart on the first page; the tree's owner is its admin.
    s.route("GET", "discover-tree/topic", r -> {
      JsonObject tree = tree(s, r.get("tree_id"));
      String me = Social.me(r);
      List<JsonObject> rows = topics(s, tree, false);
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        out.add(topic(s, row, me));
      }
      JsonArray top = new JsonArray();
      if (r.get("id") == null || r.get("id").isEmpty()) {
        for (JsonObject row : topics(s, tree, true)) {
          top.add(topic(s, row, me));
        }
      }
      JsonObject data = object("topic", out);
      data.add("top_topic", top);
      data.addProperty("is_admin", str(tree, "userid").equals(me) ? 1 : 0);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      return ok(data);
    });
    // The tree's album: its posts that carry photos, newest first.
    s.route("GET", "discover-tree/topic/album", r -> {
      JsonObject tree = tree(s, r.get("tree_id"));
      List<JsonObject> rows = select(s, "tree_topics", t -> str(t, "tree_id").equals(str(tree, "id"))
          && s.find("discovers", "id", str(t, "discover_id")) != null
          && s.find("discovers", "id", str(t, "discover_id")).has("media")
          && s.find("discovers", "id", str(t, "discover_id")).get("media").isJsonArray()
          && s.find("discovers", "id", str(t, "discover_id")).getAsJsonArray("media").size() > 0);
      rows.sort(java.util.Comparator.comparing((JsonObject t) -> str(t, "create_time")).reversed());
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        out.add(topic(s, row, Social.me(r)));
      }
      JsonObject data = object("topic", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      return ok(data);
    });
    s.route("POST", "discover-tree/topic/assign/top", r -> {
      JsonObject topic = adminTopic(s, r);
      topic.addProperty("istop", r.getInt("istop", 0));
      return message();
    });
    s.route("POST", "discover-tree/topic/delete", r -> {
      s.table("tree_topics").remove(adminTopic(s, r));
      return message();
    });
    // Trees on the map: counts per cell of a 4x4 grid over the area, or the trees themselves.
    s.route("GET", "tree/search/stat", r -> {
      double[] box = box(r);
      double cellLng = Math.max((box[2] - box[0]) / 4, 1e-9);
      double cellLat = Math.max((box[3] - box[1]) / 4, 1e-9);
      java.util.Map<String, JsonObject> cells = new java.util.LinkedHashMap<>();
      for (JsonObject tree : inBox(s, box)) {
        int x = (int) Math.min(3, (tree.get("longitude").getAsDouble() - box[0]) / cellLng);
        int y = (int) Math.min(3, (tree.get("latitude").getAsDouble() - box[1]) / cellLat);
        JsonObject cell = cells.computeIfAbsent(x + "/" + y, k -> new JsonObject());
        int count = cell.has("count") ? num(cell, "count") : 0;
        // A cell is drawn at the mean position of its trees.
        double lat = cell.has("latitude") ? cell.get("latitude").getAsDouble() * count : 0;
        double lng = cell.has("longitude") ? cell.get("longitude").getAsDouble() * count : 0;
        cell.addProperty("count", count + 1);
        cell.addProperty("latitude", (lat + tree.get("latitude").getAsDouble()) / (count + 1));
        cell.addProperty("longitude", (lng + tree.get("longitude").getAsDouble()) / (count + 1));
      }
      JsonArray out = new JsonArray();
      cells.values().forEach(out::add);
      return ok(object("tree", out));
    });
    s.route("GET", "tree/search/area", r -> {
      JsonArray out = new JsonArray();
      for (JsonObject row : inBox(s, box(r))) {
        JsonObject tree = new JsonObject();
        for (String field : new String[] {"id", "qrcode", "name", "alias"}) {
          tree.addProperty(field, str(row, field));
        }
        tree.addProperty("cover", str(row, "cover").startsWith(Files.PREFIX) ? s.url() + str(row, "cover") : str(row, "cover"));
        tree.add("latitude", row.get("latitude"));
        tree.add("longitude", row.get("longitude"));
        out.add(tree);
      }
      return ok(object("tree", out));
    });
    s.route("POST", "tree/info/update", r -> {
      JsonObject tree = editable(s, r);
      set(tree, "alias", r.get("alias"));
      set(tree, "intro", r.get("intro"));
      set(tree, "detail", r.get("detail"));
      set(tree, "signature", r.get("signature"));
      set(tree, "wish", r.get("wish"));
      return message();
    });
    s.route("POST", "tree/info/media/update", r -> {
      JsonObject tree = editable(s, r);
      set(tree, "alias", r.get("alias"));
      set(tree, "intro", r.get("intro"));
      set(tree, "detail", r.get("detail"));
      if (r.get("media") != null) {
        // Photos come as media entities, or (from the tree's info page) as their URLs alone.
        JsonArray image = new JsonArray();
        for (JsonElement photo : JsonParser.parseString(r.get("media")).getAsJsonArray()) {
          image.add(photo.isJsonPrimitive() ? object("url", photo) : photo);
        }
        tree.add("image", image);
      }
      return message();
    });
    // Renewal of a tree's upkeep for one fee of its template: an unpaid order of that fee.
    s.route("POST", "order/tree/maintain/create", r -> {
      JsonObject tree = tree(s, r.get("id"));
      if (!str(tree, "userid").equals(Social.me(r))) {
        throw new MiaokeServer.Failure(403, "只能为自己的树续费");
      }
      JsonObject fee = null;
      if (tree.has("maintain_template") && tree.get("maintain_template").isJsonObject()) {
        for (JsonElement f : tree.getAsJsonObject("maintain_template").getAsJsonArray("fee")) {
          if (str(f.getAsJsonObject(), "id").equals(r.get("maintain_fee_id"))) {
            fee = f.getAsJsonObject();
          }
        }
      }
      if (fee == null) {
        throw new MiaokeServer.Failure(400, "没有这个续费方案");
      }
      int id = s.nextId("orders");
      String sn = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new Date())
          + Social.me(r) + String.format(java.util.Locale.ROOT, "%04d", id);
      JsonObject sku = new JsonObject();
      sku.addProperty("id", String.valueOf(id * 100 + 1));
      sku.addProperty("sku_id", "");
      sku.addProperty("item_id", str(tree, "item_id"));
      sku.addProperty("name", "养护 " + str(tree, "name"));
      sku.addProperty("spec", num(fee, "period") + str(fee, "unit"));
      sku.addProperty("cover", str(tree, "cover"));
      sku.addProperty("price", num(fee, "price"));
      sku.addProperty("quantity", 1);
      sku.addProperty("type", 1);
      sku.addProperty("discount_amount", 0);
      sku.addProperty("express_fee", 0);
      sku.addProperty("energy", 0);
      sku.addProperty("service_status", 0);
      sku.addProperty("service_id", 0);
      JsonArray skus = new JsonArray();
      skus.add(sku);
      String time = now();
      JsonObject order = new JsonObject();
      order.addProperty("id", id);
      order.addProperty("order_sn", sn);
      order.addProperty("userid", Social.me(r));
      order.addProperty("shop_id", "1");
      order.addProperty("status", 100);
      order.addProperty("type", 1);
      order.addProperty("transport", 0);
      order.addProperty("amount", num(fee, "price"));
      order.addProperty("express_amount", 0);
      order.addProperty("discount_amount", 0);
      order.addProperty("energy", 0);
      order.addProperty("pay_amount", num(fee, "price"));
      order.addProperty("remark", "");
      order.addProperty("delayed_receipt_count", 0);
      order.addProperty("version", 1);
      order.addProperty("create_time", time);
      order.addProperty("update_time", time);
      order.addProperty("end_pay_time", iso(new Date(System.currentTimeMillis() + PAY_WINDOW)));
      order.addProperty("maintain_tree_id", str(tree, "id"));
      order.addProperty("maintain_fee_id", str(fee, "id"));
      order.add("sku", skus);
      s.table("orders").add(order);
      JsonObject result = new JsonObject();
      result.addProperty("order_sn", sn);
      result.addProperty("freight_fee", 0);
      return ok(result);
    });
  }

  /** Adds to a tree answer (Orders' tree and tree/qrcode) what the tree home reads. */
  static void detail(MiaokeServer s, JsonObject row, JsonObject answer) {
    JsonObject tree = answer.getAsJsonObject("tree");
    tree.addProperty("version", num(row, "version"));
    for (String field : new String[] {"detail", "signature", "wish", "birthday"}) {
      tree.addProperty(field, str(row, field));
    }
    tree.addProperty("tpl", str(row, "tpl"));
    JsonArray image = new JsonArray();
    if (row.has("image")) {
      image = row.getAsJsonArray("image");
    } else if (!str(row, "cover").isEmpty()) {
      JsonObject cover = new JsonObject();
      cover.addProperty("url", str(row, "cover"));
      cover.addProperty("type", 1);
      image.add(cover);
    }
    // The client reads the photos as a JSON string; paths of this server become absolute URLs.
    tree.addProperty("image", image.toString().replace("\"" + Files.PREFIX, "\"" + s.url() + Files.PREFIX));
    int energy = 0;
    for (JsonObject log : select(s, "energy_logs", l -> str(l, "tree_id").equals(str(row, "id")))) {
      energy += num(log, "energy");
    }
    tree.addProperty("collected_energy", energy);
    List<JsonObject> sizes = specs(s, row);
    if (!sizes.isEmpty()) {
      JsonObject last = sizes.get(sizes.size() - 1);
      for (String field : new String[] {"height", "chest_diameter", "ground_diameter", "crown_range"}) {
        tree.addProperty(field, num(last, field));
      }
    }
    JsonObject nursery = s.find("nurseries", "id", str(row, "nursery_id"));
    if (nursery != null) {
      JsonObject n = nursery.deepCopy();
      n.remove("userid");
      tree.add("nursery", n);
      for (String field : new String[] {"province", "city", "district", "address"}) {
        tree.addProperty(field, str(nursery, field));
      }
    }
    JsonObject wishes = new JsonObject();
    JsonArray presets = new JsonArray();
    for (String text : new String[] {"愿你枝繁叶茂", "岁岁平安", "一起慢慢长大"}) {
      presets.add(object("intro", new com.google.gson.JsonPrimitive(text)));
    }
    wishes.add("wish", presets);
    tree.add("ui_template", object("content", wishes));
    JsonObject count = new JsonObject();
    count.addProperty("care", select(s, "tree_cares", c -> str(c, "tree_id").equals(str(row, "id"))).size());
    JsonObject topic = new JsonObject();
    topic.addProperty("user", planters(s, row).size());
    topic.addProperty("post", select(s, "tree_topics", t -> str(t, "tree_id").equals(str(row, "id"))).size());
    count.add("topic", topic);
    answer.add("count", count);
  }

  private static JsonObject tree(MiaokeServer s, String id) {
    JsonObject tree = id == null ? null : s.find("trees", "id", id);
    if (tree == null) {
      throw new MiaokeServer.Failure(404, "树不存在");
    }
    return tree;
  }

  /** The tree named by tree_id, when the caller owns it and names its current version. */
  private static JsonObject editable(MiaokeServer s, MiaokeServer.Request r) {
    JsonObject tree = tree(s, r.get("tree_id"));
    if (!str(tree, "userid").equals(Social.me(r))) {
      throw new MiaokeServer.Failure(403, "只有树主可以修改");
    }
    if (r.getInt("version", -1) != num(tree, "version")) {
      throw new MiaokeServer.Failure(409, "树的信息已更新，请刷新后再改");
    }
    tree.addProperty("version", num(tree, "version") + 1);
    return tree;
  }

  private static void set(JsonObject tree, String field, String value) {
    if (value != null) {
      tree.addProperty(field, value);
    }
  }

  /** Those who planted or tend the tree. */
  private static List<JsonObject> planters(MiaokeServer s, JsonObject tree) {
    return select(s, "tree_planters", p -> str(p, "tree_id").equals(str(tree, "id")));
  }

  /** The tree's posts (pinned or not) whose post still exists, newest first. */
  private static List<JsonObject> topics(MiaokeServer s, JsonObject tree, boolean pinned) {
    List<JsonObject> rows = select(s, "tree_topics", t -> str(t, "tree_id").equals(str(tree, "id"))
        && (num(t, "istop") == 1) == pinned && s.find("discovers", "id", str(t, "discover_id")) != null);
    rows.sort(java.util.Comparator.comparing((JsonObject t) -> str(t, "create_time")).reversed());
    return rows;
  }

  private static JsonObject topic(MiaokeServer s, JsonObject row, String me) {
    JsonObject topic = new JsonObject();
    topic.add("id", row.get("id"));
    topic.addProperty("create_time", str(row, "create_time"));
    topic.addProperty("istop", num(row, "istop"));
    JsonObject discover = Social.dynamic(s, s.find("discovers", "id", str(row, "discover_id")), me);
    if (discover.has("media")) {
      // Photos of this server as absolute URLs, as the album shows them.
      discover.addProperty("media", str(discover, "media").replace("\"" + Files.PREFIX, "\"" + s.url() + Files.PREFIX));
    }
    topic.add("discover", discover);
    return topic;
  }

  /** The topic named by id, when the caller owns its tree. */
  private static JsonObject adminTopic(MiaokeServer s, MiaokeServer.Request r) {
    JsonObject topic = Feed.existing(s, "tree_topics", r.get("id"), "动态不存在");
    if (!str(tree(s, str(topic, "tree_id")), "userid").equals(Social.me(r))) {
      throw new MiaokeServer.Failure(403, "只有树主可以管理");
    }
    return topic;
  }

  /** The area asked for as {west, south, east, north}; either corner may come first. */
  private static double[] box(MiaokeServer.Request r) {
    double lng1 = Double.parseDouble(r.params.getOrDefault("longitude1", "0"));
    double lat1 = Double.parseDouble(r.params.getOrDefault("latitude1", "0"));
    double lng2 = Double.parseDouble(r.params.getOrDefault("longitude2", "0"));
    double lat2 = Double.parseDouble(r.params.getOrDefault("latitude2", "0"));
    return new double[] {Math.min(lng1, lng2), Math.min(lat1, lat2), Math.max(lng1, lng2), Math.max(lat1, lat2)};
  }

  private static List<JsonObject> inBox(MiaokeServer s, double[] box) {
    return select(s, "trees", t -> t.has("latitude") && t.has("longitude")
        && t.get("longitude").getAsDouble() >= box[0] && t.get("longitude").getAsDouble() <= box[2]
        && t.get("latitude").getAsDouble() >= box[1] && t.get("latitude").getAsDouble() <= box[3]);
  }

  /** Size records of a tree, oldest first. */
  private static List<JsonObject> specs(MiaokeServer s, JsonObject tree) {
    List<JsonObject> rows = select(s, "tree_specs", p -> str(p, "tree_id").equals(str(tree, "id")));
    rows.sort(java.util.Comparator.comparingInt(p -> num(p, "id")));
    return rows;
  }
}
