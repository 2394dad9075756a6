package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The energy exchange mall: goods that energy partly pays for (a share "ratio" of the project's
 * lowest price), each with its project and the project's shop, found by name and paged by sn.
 * Tables: item_energys, items, shops. Part of the server stand-in.
 */
final class EnergyMall {

  private EnergyMall() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "item/energys", r -> {
      String name = r.get("name");
      List<JsonObject> rows = select(s, "item_energys", e -> num(e, "enable") == 1
          && (name == null || name.isEmpty() || str(e, "name").contains(name)));
      rows.sort(Comparator.comparing(e -> str(e, "sn")));
      String after = r.get("sn");
      if (after != null && !after.isEmpty()) {
        rows.removeIf(e -> str(e, "sn").compareTo(after) <= 0);
      }
      JsonArray goods = new JsonArray();
      for (JsonObject row : rows.subList(0, Math.min(Feed.PAGE_SIZE, rows.size()))) {
        JsonObject item = s.find("items", "id", str(row, "item_id"));
        if (item == null) {
          continue;
        }
        JsonObject out = row.deepCopy();
        JsonObject project = item.deepCopy();
        project.addProperty("id", str(item, "id"));
        JsonObject shop = s.find("shops", "id", str(item, "shop_id"));
        if (shop != null) {
          project.add("shop", shop);
        }
        out.add("item", project);
        goods.add(out);
      }
      return ok(object("item_energys", goods));
    });
  }
}
