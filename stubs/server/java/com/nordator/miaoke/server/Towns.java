package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The town portal: towns (paged by sn, filtered by name and area), a town's detail with its image
 * banner, banner sections (node "town-<id>") and projects, the node grid, and the project search
 * by area, key, type, shop and price. Tables: towns, town_nodes, items, shops, banners. Part of
 * the server stand-in.
 */
final class Towns {

  private Towns() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "town2s", r -> {
      List<JsonObject> rows = select(s, "towns", t -> contains(t, "name", r.get("name"))
          && same(t, "province", r.get("province")) && same(t, "city", r.get("city"))
          && same(t, "district", r.get("district")));
      rows.sort(Comparator.comparing(t -> str(t, "sn")));
      int total = rows.size();
      String after = r.get("sn");
      if (after != null && !after.isEmpty()) {
        rows.removeIf(t -> str(t, "sn").compareTo(after) <= 0);
      }
      JsonArray towns = new JsonArray();
      for (JsonObject row : rows.subList(0, Math.min(Feed.PAGE_SIZE, rows.size()))) {
        JsonObject town = row.deepCopy();
        town.addProperty("id", str(row, "id"));
        town.add("item", items(s, projects(s, row), 1, 3));
        towns.add(town);
      }
      JsonObject data = object("town", towns);
      data.addProperty("pagesize", Feed.PAGE_SIZE);
      data.addProperty("total", total);
      return ok(data);
    });
    s.route("GET", "town", r -> ok(detail(s, Feed.existing(s, "towns", r.get("id"), "乡镇不存在"))));
    // The town of the user's place; town null when none is known there (the client then lists towns).
    s.route("GET", "town/by/city", r -> {
      for (JsonObject town : select(s, "towns", t -> same(t, "province", r.get("province"))
          && same(t, "city", r.get("city")) && same(t, "district", r.get("district")))) {
        if (r.get("town") != null && !r.get("town").isEmpty() && same(town, "town", r.get("town"))) {
          return ok(detail(s, town));
        }
      }
      JsonObject none = new JsonObject();
      none.add("town", null);
      none.add("banners", new JsonArray());
      return ok(none);
    });
    s.route("GET", "town/shop/nodes", r -> {
      List<JsonObject> rows = select(s, "town_nodes", n -> str(n, "parent_id").equals(r.params.getOrDefault("node_id", "0")));
      rows.sort(Comparator.comparingInt(n -> n.has("sort") ? n.get("sort").getAsInt() : n.get("id").getAsInt()));
      JsonArray nodes = new JsonArray();
      for (JsonObject row : rows) {
        JsonObject node = row.deepCopy();
        node.addProperty("id", str(row, "id"));
        nodes.add(node);
      }
      return ok(object("nodes", nodes));
    });
    s.route("GET", "item/search", r -> {
      int type = r.getInt("type", 0);
      int price1 = r.getInt("price1", 0);
      int price2 = r.getInt("price2", 0);
      List<JsonObject> rows = select(s, "items", i -> (!i.has("enable") || Feed.num(i, "enable") == 1)
          && same(i, "province", r.get("province")) && same(i, "city", r.get("city"))
          && same(i, "district", r.get("district")) && same(i, "town", r.get("town"))
          && (isField(r.get("filter")) ? contains(i, r.get("filter"), r.get("key"))
              : contains(i, "name", r.get("key")) || contains(i, "intro", r.get("key")))
          && (type == 0 || Feed.num(i, "type") == type)
          && (r.get("shop_id") == null || r.get("shop_id").isEmpty() || str(i, "shop_id").equals(r.get("shop_id")))
          && (price1 <= 0 || Feed.num(i, "floor_price") >= price1)
          && (price2 <= 0 || Feed.num(i, "floor_price") <= price2)
          && (r.get("filter") == null || r.get("filter").isEmpty() || isField(r.get("filter")) || str(i, "filter").contains(r.get("filter"))));
      String orderBy = r.params.getOrDefault("orderby", "");
      Comparator<JsonObject> order = orderBy.equals("1") ? Comparator.comparingInt(i -> Feed.num(i, "floor_price"))
          : orderBy.equals("2") ? Comparator.comparingInt(i -> Feed.num(i, "order_count"))
          : Comparator.comparingInt(i -> i.get("id").getAsInt());
      boolean ascending = orderBy.length() > 0 && !"desc".equals(r.get("sortby"));
      rows.sort(ascending ? order : order.reversed());
      return ok(object("item", items(s, rows, r.getInt("page", 1), Feed.PAGE_SIZE)));
    });
  }

  /** CountryDetailBean data: the town with its projects, and its banner sections. */
  private static JsonObject detail(MiaokeServer s, JsonObject row) {
    JsonObject town = row.deepCopy();
    town.add("item", items(s, projects(s, row), 1, Feed.PAGE_SIZE));
    JsonArray banners = new JsonArray();
    for (JsonElement banner : s.table("banners")) {
      if (str(banner.getAsJsonObject(), "node_id").equals("town-" + str(row, "id"))) {
        banners.add(section(s, banner.getAsJsonObject()));
      }
    }
    JsonObject data = object("town", town);
    data.add("banners", banners);
    return data;
  }

  /**
   * A banner section as the client draws it: a list under a key's data names projects by
   * "item_ids", which become the projects themselves (ProjectItemEntity), as they are now.
   */
  static JsonObject section(MiaokeServer s, JsonObject banner) {
    JsonObject out = banner.deepCopy();
    out.remove("node_id");
    if (!out.has("key") || !out.get("key").isJsonArray()) {
      return out;
    }
    for (JsonElement key : out.getAsJsonArray("key")) {
      JsonElement data = key.getAsJsonObject().get("data");
      if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("item")) {
        continue;
      }
      for (JsonElement list : data.getAsJsonObject().getAsJsonArray("item")) {
        JsonElement ids = list.getAsJsonObject().remove("item_ids");
        if (ids != null) {
          List<JsonObject> rows = new java.util.ArrayList<>();
          for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject item = s.find("items", "id", id.getAsString());
            if (item != null && (!item.has("enable") || Feed.num(item, "enable") == 1)) {
              rows.add(item);
            }
          }
          list.getAsJsonObject().add("data", items(s, rows, 1, rows.size()));
        }
      }
    }
    return out;
  }

  private static List<JsonObject> projects(MiaokeServer s, JsonObject town) {
    return select(s, "items", i -> same(i, "province", str(town, "province")) && same(i, "city", str(town, "city"))
        && same(i, "district", str(town, "district")) && same(i, "town", str(town, "town")));
  }

  /** A page of projects as ProjectItemEntity, with their shop and place (Projects.place). */
  private static JsonArray items(MiaokeServer s, List<JsonObject> rows, int page, int size) {
    JsonArray out = new JsonArray();
    int from = Math.max(0, (page - 1) * size);
    for (int i = from; i < Math.min(rows.size(), from + size); i++) {
      JsonObject item = rows.get(i).deepCopy();
      item.addProperty("id", str(rows.get(i), "id"));
      JsonObject at = Projects.place(s, rows.get(i));
      item.add("latitude", at.get("latitude"));
      item.add("longitude", at.get("longitude"));
      JsonObject shop = s.find("shops", "id", str(rows.get(i), "shop_id"));
      if (shop != null) {
        item.add("shop", shop);
      }
      out.add(item);
    }
    return out;
  }

  /** An area field matches when not asked for, or when one name starts the other ("杭州" / "杭州市"). */
  private static boolean same(JsonObject row, String field, String wanted) {
    if (wanted == null || wanted.isEmpty()) {
      return true;
    }
    String value = str(row, field);
    return !value.isEmpty() && (value.startsWith(wanted) || wanted.startsWith(value));
  }

  /** A filter naming a text field of items ("name", "kind", ...) says where to look for the key. */
  private static boolean isField(String filter) {
    return filter != null && (filter.equals("name") || filter.equals("kind") || filter.equals("intro"));
  }

  private static boolean contains(JsonObject row, String field, String wanted) {
    return wanted == null || wanted.isEmpty() || str(row, field).contains(wanted);
  }
}
