package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.byCursor;
import static com.nordator.miaoke.server.Feed.findBy;
import static com.nordator.miaoke.server.Feed.now;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Projects (items) and what hangs on them: the detail with its latest comments, goods (SKUs) with
 * their item and shop, the progress timeline, favourites, praise and its users, comments with
 * replies and praise; shops (detail, by name, around a point); items around a point and the
 * nearest item of a type, by great-circle distance from the coordinates (an item without its own
 * coordinates stands at its shop). Tables: items, skus, shops,
 * item_timelines, item_favorites, item_praises, item_comments, item_comment_praises, users.
 * Part of the server stand-in.
 */
final class Projects {

  private Projects() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "item", r -> {
      String me = Social.me(r);
      JsonObject item = view(s, existing(s, r.get("id")), me);
      List<JsonObject> comments = select(s, "item_comments", c -> str(c, "item_id").equals(str(item, "id")));
      JsonArray latest = new JsonArray();
      for (JsonObject row : byCursor(comments, null).subList(0, Math.min(3, comments.size()))) {
        latest.add(comment(s, row, me));
      }
      JsonObject data = object("item", item);
      data.add("comment", latest);
      return ok(data);
    });
    // A shop's (or a user's shop's) enabled items, newest first, by page.
    s.route("GET", "items", r -> {
      String shopId = r.get("shop_id");
      if ((shopId == null || shopId.isEmpty()) && r.get("user_id") != null) {
        JsonObject shop = s.find("shops", "userid", r.get("user_id"));
        shopId = shop == null ? "-" : str(shop, "shop_id");
      }
      String shop = shopId;
      List<JsonObject> rows = select(s, "items", i -> enabled(i) && (shop == null || shop.isEmpty() || str(i, "shop_id").equals(shop)));
      rows.sort(Comparator.comparingInt((JsonObject i) -> i.get("id").getAsInt()).reversed());
      return ok(object("item", views(s, Feed.page(rows, r.getInt("page", 1)), Social.me(r))));
    });
    // Goods of an item (or of a shop), in id order, after the id given.
    s.route("GET", "sku", r -> {
      String after = r.get("id");
      List<JsonObject> rows = select(s, "skus", k -> (empty(r.get("item_id")) || str(k, "item_id").equals(r.get("item_id")))
          && (empty(r.get("shop_id")) || shopOf(s, k).equals(r.get("shop_id")))
          && num(k, "enable") != 0
          && (empty(after) || num(k, "id") > Integer.parseInt(after)));
      rows.sort(Comparator.comparingInt(k -> num(k, "id")));
      JsonArray out = new JsonArray();
      for (JsonObject row : rows.subList(0, Math.min(Feed.PAGE_SIZE, rows.size()))) {
        out.add(sku(s, row, Social.me(r)));
      }
      JsonObject data = object("sku", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      data.addProperty("total", rows.size());
      return ok(data);
    });
    s.route("GET", "item/timeline", r -> {
      JsonObject item = existing(s, r.get("item_id"));
      List<JsonObject> rows = select(s, "item_timelines", t -> str(t, "item_id").equals(str(item, "item_id")));
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        JsonObject line = new JsonObject();
        line.addProperty("id", num(row, "id"));
        line.addProperty("message", str(row, "message"));
        line.addProperty("create_time", str(row, "create_time"));
        // The client reads media as a string holding a JSON array of {url}.
        line.addProperty("media", row.has("media") ? row.get("media").toString() : "[]");
        out.add(line);
      }
      JsonObject data = object("item_time_line", out);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      data.addProperty("total", rows.size());
      data.add("shop", Orders.shop(s, str(item, "shop_id")));
      return ok(data);
    });
    s.route("POST", "item/favorite/create", r -> {
      String me = Social.me(r);
      JsonObject item = existing(s, r.get("item_id"));
      JsonObject row = findBy(s, "item_favorites", "item_id", str(item, "item_id"), me);
      if (row == null) {
        row = new JsonObject();
        row.addProperty("id", s.nextId("item_favorites"));
        row.addProperty("userid", me);
        row.addProperty("item_id", str(item, "item_id"));
        row.addProperty("create_time", now());
        s.table("item_favorites").add(row);
      }
      return ok(idResult(num(row, "id")));
    });
    s.route("POST", "item/praise/create", r -> {
      String me = Social.me(r);
      JsonObject item = existing(s, r.get("item_id"));
      JsonObject row = findBy(s, "item_praises", "item_id", str(item, "item_id"), me);
      if (row == null) {
        row = new JsonObject();
        row.addProperty("id", s.nextId("item_praises"));
        row.addProperty("userid", me);
        row.addProperty("item_id", str(item, "item_id"));
        row.addProperty("create_time", now());
        s.table("item_praises").add(row);
      }
      return ok(idResult(num(row, "id")));
    });
    // type 1: id is the praise record; otherwise the item id.
    s.route("POST", "item/praise/delete", r -> {
      String me = Social.me(r);
      JsonObject row = r.getInt("type", 0) == 1 ? s.find("item_praises", "id", r.get("id"))
          : findBy(s, "item_praises", "item_id", r.get("id"), me);
      if (row == null || !str(row, "userid").equals(me)) {
        throw new MiaokeServer.Failure(400, "还没有点赞");
      }
      s.table("item_praises").remove(row);
      return message();
    });
    s.route("GET", "item/praise/user", r -> {
      JsonObject item = existing(s, r.get("item_id"));
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(select(s, "item_praises", p -> str(p, "item_id").equals(str(item, "item_id"))), r.get("id"))) {
        JsonObject praise = new JsonObject();
        praise.addProperty("id", num(row, "id"));
        praise.add("create_user", Social.view(s, Social.user(s, str(row, "userid")), Social.me(r)));
        out.add(praise);
      }
      return ok(object("praise", out));
    });
    s.route("GET", "item/comments", r -> {
      String me = Social.me(r);
      JsonObject item = existing(s, r.get("item_id"));
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(select(s, "item_comments", c -> str(c, "item_id").equals(str(item, "item_id"))), r.get("id"))) {
        out.add(comment(s, row, me));
      }
      return ok(object("comment", out));
    });
    s.route("POST", "item/comment/create", r -> {
      JsonObject item = existing(s, r.get("item_id"));
      String text = r.get("message") == null ? "" : r.get("message").trim();
      if (text.isEmpty()) {
        throw new MiaokeServer.Failure(400, "评论内容不能为空");
      }
      JsonObject row = new JsonObject();
      row.addProperty("id", s.nextId("item_comments"));
      row.addProperty("item_id", str(item, "item_id"));
      row.addProperty("userid", Social.me(r));
      row.addProperty("to_userid", empty(r.get("to_userid")) ? "" : r.get("to_userid"));
      row.addProperty("wmsg", text);
      row.addProperty("create_time", now());
      s.table("item_comments").add(row);
      return ok(idResult(num(row, "id")));
    });
    s.route("POST", "item/comment/delete", r -> {
      JsonObject row = s.find("item_comments", "id", r.get("id"));
      if (row == null || !str(row, "userid").equals(Social.me(r))) {
        throw new MiaokeServer.Failure(400, "只能删除自己的评论");
      }
      s.table("item_comments").remove(row);
      Feed.removeIf(s, "item_comment_praises", p -> str(p, "comment_id").equals(r.get("id")));
      return message();
    });
    s.route("POST", "item/comment/praise/create", r -> {
      String me = Social.me(r);
      if (s.find("item_comments", "id", r.get("id")) == null) {
        throw new MiaokeServer.Failure(404, "评论不存在");
      }
      JsonObject row = findBy(s, "item_comment_praises", "comment_id", r.get("id"), me);
      if (row == null) {
        row = new JsonObject();
        row.addProperty("id", s.nextId("item_comment_praises"));
        row.addProperty("comment_id", r.get("id"));
        row.addProperty("userid", me);
        s.table("item_comment_praises").add(row);
      }
      return ok(idResult(num(row, "id")));
    });
    // type 1: id is the praise record; otherwise the comment id.
    s.route("POST", "item/comment/praise/delete", r -> {
      String me = Social.me(r);
      JsonObject row = r.getInt("type", 0) == 1 ? s.find("item_comment_praises", "id", r.get("id"))
          : findBy(s, "item_comment_praises", "comment_id", r.get("id"), me);
      if (row == null || !str(row, "userid").equals(me)) {
        throw new MiaokeServer.Failure(400, "还没有点赞");
      }
      s.table("item_comment_praises").remove(row);
      return message();
    });

    s.route("GET", "shop", r -> {
      JsonObject shop = !empty(r.get("id")) ? s.find("shops", "shop_id", r.get("id"))
          : s.find("shops", "userid", r.get("userid") == null ? "" : r.get("userid"));
      if (shop == null) {
        throw new MiaokeServer.Failure(404, "店铺不存在");
      }
      JsonObject data = object("shop", shopView(shop));
      data.add("user", Social.view(s, Social.user(s, str(shop, "userid")), Social.me(r)));
      return ok(data);
    });
    s.route("GET", "shop/search/name", r -> {
      String name = r.get("name") == null ? "" : r.get("name").trim();
      List<JsonObject> rows = select(s, "shops", p -> str(p, "name").contains(name));
      JsonArray out = new JsonArray();
      for (JsonObject row : Feed.page(rows, r.getInt("page", 1))) {
        out.add(shopView(row));
      }
      return ok(object("shop", out));
    });
    s.route("GET", "shop/search/point", r -> {
      double lat = Double.parseDouble(r.get("latitude"));
      double lng = Double.parseDouble(r.get("longitude"));
      double within = Double.parseDouble(r.params.getOrDefault("distance", "0"));
      List<JsonObject> rows = select(s, "shops", p -> within <= 0 || distance(lat, lng, p) <= within);
      rows.sort(Comparator.comparingDouble(p -> distance(lat, lng, p)));
      JsonArray out = new JsonArray();
      for (JsonObject row : rows) {
        out.add(shopView(row));
      }
      return ok(object("shop", out));
    });
    // Items of a type within a distance (metres) of a point, nearest first.
    s.route("GET", "item/search/point", r -> {
      double lat = Double.parseDouble(r.get("latitude"));
      double lng = Double.parseDouble(r.get("longitude"));
      double within = Double.parseDouble(r.params.getOrDefault("distance", "0"));
      int type = r.getInt("type", 0);
      List<JsonObject> rows = select(s, "items", i -> enabled(i) && (type == 0 || num(i, "type") == type));
      rows.removeIf(i -> within > 0 && distance(lat, lng, place(s, i)) > within);
      rows.sort(Comparator.comparingDouble(i -> distance(lat, lng, place(s, i))));
      return ok(object("item", views(s, rows, Social.me(r))));
    });
    // The nearest item of a type and its distance in metres; nearest null when there is none.
    s.route("GET", "item/point/nearest", r -> {
      double lat = Double.parseDouble(r.get("latitude"));
      double lng = Double.parseDouble(r.get("longitude"));
      int type = r.getInt("type", 0);
      JsonObject best = null;
      double bestDistance = Double.MAX_VALUE;
      for (JsonObject item : select(s, "items", i -> enabled(i) && (type == 0 || num(i, "type") == type))) {
        double d = distance(lat, lng, place(s, item));
        if (d < bestDistance) {
          best = item;
          bestDistance = d;
        }
      }
      JsonObject nearest = null;
      if (best != null) {
        JsonObject at = place(s, best);
        nearest = new JsonObject();
        nearest.addProperty("id", str(best, "item_id"));
        nearest.addProperty("name", str(best, "name"));
        nearest.add("latitude", at.get("latitude"));
        nearest.add("longitude", at.get("longitude"));
        nearest.addProperty("distance", Math.round(bestDistance));
      }
      JsonObject data = new JsonObject();
      data.add("nearest", nearest);
      return ok(data);
    });
  }

  static boolean empty(String value) {
    return value == null || value.isEmpty();
  }

  static boolean enabled(JsonObject item) {
    return !item.has("enable") || num(item, "enable") == 1;
  }

  /** The item row named by an id, or 404. */
  static JsonObject existing(MiaokeServer s, String id) {
    JsonObject item = id == null ? null : s.find("items", "item_id", id);
    if (item == null) {
      throw new MiaokeServer.Failure(404, "项目不存在");
    }
    return item;
  }

  /**
   * ProjectItemEntity as the detail screens read it: the item with its shop and favourite state,
   * praise and comment counts, its place, energy deduction (when the item sets a ratio and its
   * shop exchanges energy) and empty lists where the item has none.
   */
  static JsonObject view(MiaokeServer s, JsonObject row, String me) {
    String itemId = str(row, "item_id");
    JsonObject item = Orders.item(s, itemId, me);
    item.addProperty("praise_count", Feed.count(s, "item_praises", "item_id", itemId));
    item.addProperty("praise_state", me != null && findBy(s, "item_praises", "item_id", itemId, me) != null ? 1 : 0);
    item.addProperty("comment_count", Feed.count(s, "item_comments", "item_id", itemId));
    JsonObject at = place(s, row);
    item.add("latitude", at.get("latitude"));
    item.add("longitude", at.get("longitude"));
    if (!item.has("props")) {
      item.add("props", new JsonArray());
    }
    if (!item.has("text")) {
      item.addProperty("text", "");
    }
    JsonObject shop = s.find("shops", "shop_id", str(row, "shop_id"));
    if (num(row, "energy_ratio") > 0 && shop != null && num(shop, "energy_exchange_enable") == 1) {
      JsonObject energy = new JsonObject();
      energy.addProperty("id", itemId);
      energy.addProperty("ratio", num(row, "energy_ratio"));
      energy.addProperty("energy", num(shop, "energy_exchange_value"));
      item.add("energy", energy);
    }
    item.remove("energy_ratio");
    return item;
  }

  static JsonArray views(MiaokeServer s, List<JsonObject> rows, String me) {
    JsonArray out = new JsonArray();
    for (JsonObject row : rows) {
      out.add(view(s, row, me));
    }
    return out;
  }

  /** ProjectGoodsEntity: the SKU row with its item and shop, and the item's place. */
  static JsonObject sku(MiaokeServer s, JsonObject row, String me) {
    JsonObject sku = row.deepCopy();
    sku.addProperty("id", str(row, "id"));
    JsonObject item = s.find("items", "item_id", str(row, "item_id"));
    if (item != null) {
      JsonObject itemView = view(s, item, me);
      sku.add("item", itemView);
      sku.add("shop", itemView.get("shop"));
      for (String field : new String[] {"province", "city", "district", "address"}) {
        if (!sku.has(field)) {
          sku.addProperty(field, str(item, field));
        }
      }
    }
    return sku;
  }

  static String shopOf(MiaokeServer s, JsonObject sku) {
    JsonObject item = s.find("items", "item_id", str(sku, "item_id"));
    return item == null ? "" : str(item, "shop_id");
  }

  /** ProjectShopEntity: id and shop_id both the shop's id. */
  static JsonObject shopView(JsonObject row) {
    JsonObject shop = row.deepCopy();
    shop.addProperty("id", str(row, "shop_id"));
    return shop;
  }

  /** The item's coordinates, or its shop's when it has none. */
  static JsonObject place(MiaokeServer s, JsonObject item) {
    if (item.has("latitude") && item.has("longitude")) {
      return item;
    }
    JsonObject shop = s.find("shops", "shop_id", str(item, "shop_id"));
    return shop != null ? shop : item;
  }

  /** Great-circle distance in metres from a point to a row's latitude/longitude. */
  static double distance(double lat, double lng, JsonObject row) {
    if (!row.has("latitude") || !row.has("longitude")) {
      return Double.MAX_VALUE;
    }
    return distance(lat, lng, row.get("latitude").getAsDouble(), row.get("longitude").getAsDouble());
  }

  static double distance(double lat1, double lng1, double lat2, double lng2) {
    double p1 = Math.toRadians(lat1);
    double p2 = Math.toRadians(lat2);
    double dp = p2 - p1;
    double dl = Math.toRadians(lng2 - lng1);
    double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
    return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(a)));
  }

  /** ProjectCommentEntity: the comment with its writer, the user replied to and praise. */
  private static JsonObject comment(MiaokeServer s, JsonObject row, String me) {
    JsonObject comment = new JsonObject();
    comment.addProperty("id", num(row, "id"));
    comment.addProperty("wmsg", str(row, "wmsg"));
    comment.addProperty("create_time", str(row, "create_time"));
    comment.addProperty("status", 0);
    comment.addProperty("review", "");
    comment.add("create_user", Feed.profile(s, str(row, "userid"), me));
    comment.add("to_user", empty(str(row, "to_userid")) ? null : Feed.profile(s, str(row, "to_userid"), me));
    List<JsonObject> praises = select(s, "item_comment_praises", p -> str(p, "comment_id").equals(str(row, "id")));
    comment.addProperty("praise_count", praises.size());
    comment.addProperty("praise_state", praises.stream().anyMatch(p -> str(p, "userid").equals(me)) ? 1 : 0);
    return comment;
  }

  private static JsonObject idResult(int id) {
    JsonObject result = new JsonObject();
    result.addProperty("id", id);
    return result;
  }
}
