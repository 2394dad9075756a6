/*
 * Registers four GET routes: two shop lists, one shop and the recommended items. Both lists first
 * keep the town_shops rows that match every non-empty area and id parameter exactly, contain any
 * non-empty name and carry any non-empty tag. They then hand the page to list, which deep-copies
 * each row and adds a rounded haversine distance in metres only when gps is "1". It also gathers
 * the page's tags, once each, in first-seen order. In town/shops the total is counted before rows
 * at or below the sn cursor are dropped, so it stays the full match count.
 */
package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.existing;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.page;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The yellow pages of the towns: shops by area, node (category) and tag, paged by sn or, near a
 * place, by page and distance; one shop's detail; the recommended items below it. Answers are raw
 * {code, message, data} objects as the client reads them. Tables: town_shops, town_nodes, items.
 * Part of the server stand-in.
 */
final class YellowPages {

  private YellowPages() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "town/shops", r -> {
      List<JsonObject> rows = matching(s, r);
      rows.sort(Comparator.comparing(t -> str(t, "sn")));
      int total = rows.size();
      String after = r.get("sn");
      if (after != null && !after.isEmpty()) {
        rows.removeIf(t -> str(t, "sn").compareTo(after) <= 0);
      }
      // Near a place (gps 1, as the map asks around its centre): nearest first, page_size of them.
      double lat = Double.parseDouble(r.params.getOrDefault("latitude", "0"));
      double lng = Double.parseDouble(r.params.getOrDefault("longitude", "0"));
      if ("1".equals(r.get("gps"))) {
        rows.sort(Comparator.comparingDouble(t -> distance(lat, lng, t)));
      }
      int size = r.getInt("page_size", Feed.PAGE_SIZE);
      return list(s, rows.subList(0, Math.min(size, rows.size())), total, r.get("gps"), lat, lng);
    });
    // Nearest first from the given place (gps 1), page by page.
    s.route("GET", "town/away/shops", r -> {
      List<JsonObject> rows = matching(s, r);
      double lat = Double.parseDouble(r.params.getOrDefault("latitude", "0"));
      double lng = Double.parseDouble(r.params.getOrDefault("longitude", "0"));
      rows.sort(Comparator.comparingDouble(t -> distance(lat, lng, t)));
      return list(s, page(rows, r.getInt("page", 1)), rows.size(), r.get("gps"), lat, lng);
    });
    s.route("GET", "town/shop", r -> {
      JsonObject data = MiaokeServer.object("town_shop", shop(existing(s, "town_shops", r.get("id"), "商家不存在"), null, 0, 0));
      return MiaokeServer.ok(data);
    });
    // Recommended items: enabled ones of a kind ("all" any), most ordered first, count of them.
    s.route("GET", "item/recommends", r -> {
      String filter = r.params.getOrDefault("filter", "all");
      String key = r.get("key");
      List<JsonObject> rows = select(s, "items", i -> (!i.has("enable") || num(i, "enable") == 1)
          && (filter.equals("all") || str(i, "type").equals(filter))
          && (key == null || key.isEmpty() || str(i, "name").contains(key)));
      rows.sort(Comparator.comparingInt((JsonObject i) -> num(i, "order_count")).reversed());
      int count = r.getInt("count", Feed.PAGE_SIZE);
      JsonArray items = new JsonArray();
      for (JsonObject row : rows.subList(0, Math.min(count, rows.size()))) {
        items.add(Orders.item(s, str(row, "item_id"), Social.me(r)));
      }
      JsonObject data = MiaokeServer.object("items", items);
      data.addProperty("pagesize", count);
      return MiaokeServer.ok(data);
    });
  }

  private static List<JsonObject> matching(MiaokeServer s, MiaokeServer.Request r) {
    return select(s, "town_shops", t -> same(t, "province", r.get("province")) && same(t, "city", r.get("city"))
        && same(t, "district", r.get("district")) && same(t, "town", r.get("town"))
        && same(t, "village", r.get("village")) && same(t, "town_id", r.get("town_id"))
        && same(t, "node_id", r.get("node_id"))
        && (empty(r.get("name")) || str(t, "name").contains(r.get("name")))
        && (empty(r.get("tag")) || tags(t).contains(r.get("tag"))));
  }

  private static JsonElement list(MiaokeServer s, List<JsonObject> rows, int total, String gps, double lat, double lng) {
    JsonArray shops = new JsonArray();
    Set<String> tagNames = new LinkedHashSet<>();
    for (JsonObject row : rows) {
      shops.add(shop(row, gps, lat, lng));
      tagNames.addAll(tags(row));
    }
    JsonArray tags = new JsonArray();
    for (String name : tagNames) {
      JsonObject tag = new JsonObject();
      tag.addProperty("tag", name);
      tags.add(tag);
    }
    JsonObject data = MiaokeServer.object("town_shops", shops);
    data.add("tags", tags);
    data.addProperty("pagesize", Feed.PAGE_SIZE);
    data.addProperty("total", total);
    return MiaokeServer.ok(data);
  }

  private static JsonObject shop(JsonObject row, String gps, double lat, double lng) {
    JsonObject shop = row.deepCopy();
    shop.addProperty("id", str(row, "id"));
    if ("1".equals(gps)) {
      shop.addProperty("distance", Math.round(distance(lat, lng, row)));
    }
    return shop;
  }

  private static Set<String> tags(JsonObject row) {
    Set<String> out = new LinkedHashSet<>();
    if (row.has("tag") && row.get("tag").isJsonArray()) {
      for (JsonElement tag : row.getAsJsonArray("tag")) {
        out.add(tag.getAsString());
      }
    }
    return out;
  }

  /** Metres between a place and a row's latitude/longitude (haversine). */
  static double distance(double lat, double lng, JsonObject row) {
    double lat2 = row.has("latitude") ? row.get("latitude").getAsDouble() : 0;
    double lng2 = row.has("longitude") ? row.get("longitude").getAsDouble() : 0;
    double dLat = Math.toRadians(lat2 - lat);
    double dLng = Math.toRadians(lng2 - lng);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  private static boolean same(JsonObject row, String field, String value) {
    return empty(value) || str(row, field).equals(value);
  }

  private static boolean empty(String value) {
    return value == null || value.isEmpty();
  }
}
