package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.now;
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
 * Shipping addresses (one default per user; the first one added becomes it, and deleting it
 * passes it to the newest left; updates and deletes carry the version last read, which each
 * update raises by one) and real-name verification (submitted for review: state 3 reviewing,
 * 1 passed, 2 refused). Tables: express_addresses, cer_ids. Part of the server stand-in.
 */
final class Addresses {

  private static final String[] FIELDS = {"contact", "telephone", "province", "city", "district", "address"};
  private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
  private static final String ID_CHECKS = "10X98765432";

  private Addresses() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "user/user-express-address", r -> {
      List<JsonObject> rows = mine(s, Social.me(r));
      rows.sort(Comparator.comparingInt((JsonObject a) -> -num(a, "flag")).thenComparingInt(a -> -a.get("id").getAsInt()));
      JsonArray out = new JsonArray();
      for (JsonObject row : rows) {
        out.add(view(row));
      }
      return ok(object("user_express_address", out));
    });
    s.route("POST", "user/user-express-address/create", r -> {
      String me = Social.me(r);
      check(r);
      JsonObject row = new JsonObject();
      row.addProperty("id", s.nextId("express_addresses"));
      row.addProperty("userid", me);
      for (String field : FIELDS) {
        row.addProperty(field, r.get(field).trim());
      }
      row.addProperty("flag", 0);
      row.addProperty("version", 1);
      boolean first = mine(s, me).isEmpty();
      s.table("express_addresses").add(row);
      if (first || r.getInt("flag", 0) == 1) {
        makeDefault(s, me, row);
      }
      return ok(object("user_express_address", view(row)));
    });
    // flag 1 makes the address the default; 0 leaves its default state as it is.
    s.route("POST", "user/user-express-address/update", r -> {
      String me = Social.me(r);
      JsonObject row = own(s, r);
      check(r);
      for (String field : FIELDS) {
        row.addProperty(field, r.get(field).trim());
      }
      row.addProperty("version", num(row, "version") + 1);
      if (r.getInt("flag", 0) == 1) {
        makeDefault(s, me, row);
      }
      return ok(object("user_express_address", view(row)));
    });
    s.route("POST", "user/user-express-address/delete", r -> {
      String me = Social.me(r);
      JsonObject row = own(s, r);
      s.table("express_addresses").remove(row);
      List<JsonObject> left = mine(s, me);
      if (num(row, "flag") == 1 && !left.isEmpty()) {
        left.sort(Comparator.comparingInt((JsonObject a) -> -a.get("id").getAsInt()));
        makeDefault(s, me, left.get(0));
      }
      return message();
    });

    s.route("GET", "user/cer/id", r -> {
      JsonObject row = s.find("cer_ids", "userid", Social.me(r));
      return ok(object("cer_id", row == null ? null : row.deepCopy()));
    });
    // Fields left out keep what an earlier submission gave; the whole record must then be full.
    s.route("POST", "user/cer/id/update", r -> {
      String me = Social.me(r);
      JsonObject row = s.find("cer_ids", "userid", me);
      if (row != null && num(row, "state") == 1) {
        throw new MiaokeServer.Failure(400, "已通过实名认证");
      }
      if (row != null && num(row, "state") == 3) {
        throw new MiaokeServer.Failure(400, "实名认证审核中，请耐心等待");
      }
      JsonObject next = row == null ? new JsonObject() : row.deepCopy();
      for (String field : new String[] {"family_name", "id_no", "id_pic", "id_pic2"}) {
        if (r.get(field) != null) {
          next.addProperty(field, r.get(field).trim());
        }
      }
      if (str(next, "family_name").isEmpty()) {
        throw new MiaokeServer.Failure(400, "请填写真实姓名");
      }
      if (!validIdNumber(str(next, "id_no"))) {
        throw new MiaokeServer.Failure(400, "身份证号码不正确");
      }
      if (str(next, "id_pic").isEmpty() || str(next, "id_pic2").isEmpty()) {
        throw new MiaokeServer.Failure(400, "请上传身份证正反面照片");
      }
      next.addProperty("id_no", str(next, "id_no").toUpperCase());
      next.addProperty("userid", me);
      next.addProperty("state", 3);
      next.addProperty("review", "");
      next.addProperty("create_time", now());
      if (row == null) {
        next.addProperty("id", s.nextId("cer_ids"));
        s.table("cer_ids").add(next);
      } else {
        for (String field : next.keySet()) {
          row.add(field, next.get(field));
        }
      }
      return message();
    });
  }

  private static List<JsonObject> mine(MiaokeServer s, String me) {
    return select(s, "express_addresses", a -> str(a, "userid").equals(me));
  }

  /** The caller's address named by id, at the version the caller last read. */
  private static JsonObject own(MiaokeServer s, MiaokeServer.Request r) {
    JsonObject row = r.get("id") == null ? null : s.find("express_addresses", "id", r.get("id"));
    if (row == null || !str(row, "userid").equals(Social.me(r))) {
      throw new MiaokeServer.Failure(404, "地址不存在");
    }
    if (r.get("version") != null && r.getInt("version", 0) != num(row, "version")) {
      throw new MiaokeServer.Failure(409, "地址已被修改，请刷新后重试");
    }
    return row;
  }

  private static void check(MiaokeServer.Request r) {
    for (String field : FIELDS) {
      if (r.get(field) == null || r.get(field).trim().isEmpty()) {
        throw new MiaokeServer.Failure(400, "请填写完整的收货信息");
      }
    }
    if (!r.get("telephone").trim().matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) {
      throw new MiaokeServer.Failure(400, "手机号码不正确");
    }
  }

  private static void makeDefault(MiaokeServer s, String me, JsonObject chosen) {
    for (JsonObject row : mine(s, me)) {
      row.addProperty("flag", row == chosen ? 1 : 0);
    }
  }

  private static JsonObject view(JsonObject row) {
    JsonObject view = row.deepCopy();
    view.remove("userid");
    view.addProperty("id", str(row, "id"));
    return view;
  }

  /** 18 characters with the mainland check digit. */
  static boolean validIdNumber(String id) {
    if (id == null || !id.matches("\\d{17}[\\dXx]")) {
      return false;
    }
    int sum = 0;
    for (int i = 0; i < 17; i++) {
      sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
    }
    return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
  }
}
