package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Settings of the signed-in account: adding, binding and changing the phone with SMS codes, the
 * social accounts bound (table social_assigns: userid, provider qq/weibo/weixin, openid,
 * nickname), binding and unbinding them (a user without a phone keeps them). Part of the server
 * stand-in.
 */
final class Settings {

  private static final String[] PROVIDERS = {"qq", "weibo", "weixin"};

  private Settings() {
  }

  static void register(MiaokeServer s) {
    s.route("POST", "user/assign/mobile/sms", r -> {
      String mobile = r.get("mobile");
      if (mobile == null || !mobile.matches("1\\d{10}")) {
        throw new MiaokeServer.Failure(400, "手机号格式不正确");
      }
      JsonObject owner = s.find("users", "mobile", mobile);
      if (owner != null && owner != r.user) {
        throw new MiaokeServer.Failure(400, "该手机号已被绑定");
      }
      s.sendCode(mobile);
      return message();
    });
    // With passwd: first phone of an account (bind); without: the phone is changed.
    s.route("POST", "user/assign/mobile", r -> {
      String mobile = r.get("mobile");
      s.checkCode(mobile, r.get("code"));
      JsonObject owner = s.find("users", "mobile", mobile);
      if (owner != null && owner != r.user) {
        throw new MiaokeServer.Failure(400, "该手机号已被绑定");
      }
      r.user.addProperty("mobile", mobile);
      r.user.addProperty("telephone", mobile);
      r.user.addProperty("cer_mobile", 1);
      if (r.get("passwd") != null) {
        r.user.addProperty("passwd", r.get("passwd"));
      }
      s.smsCodes.remove(mobile);
      return message();
    });
    s.route("GET", "user/assign", r -> {
      JsonObject assign = new JsonObject();
      assign.addProperty("mobile", hasMobile(r.user));
      for (String provider : PROVIDERS) {
        assign.addProperty(provider, binding(s, r.user, provider) != null);
      }
      return ok(object("assign", assign));
    });
    for (String provider : PROVIDERS) {
      s.route("POST", "user/assign/" + provider, r -> {
        String openid = first(r, "openid", "idstr", "id");
        if (openid == null || openid.isEmpty()) {
          throw new MiaokeServer.Failure(400, "授权信息不完整");
        }
        for (JsonElement row : s.table("social_assigns")) {
          JsonObject other = row.getAsJsonObject();
          if (other.get("provider").getAsString().equals(provider)
              && other.get("openid").getAsString().equals(openid)) {
            throw new MiaokeServer.Failure(400, "该帐号已绑定其他用户");
          }
        }
        if (binding(s, r.user, provider) != null) {
          throw new MiaokeServer.Failure(400, "已绑定");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId("social_assigns"));
        row.addProperty("userid", r.user.get("userid").getAsString());
        row.addProperty("provider", provider);
        row.addProperty("openid", openid);
        row.addProperty("nickname", first(r, "nickname", "screen_name", "name"));
        row.addProperty("create_time", now());
        s.table("social_assigns").add(row);
        return message();
      });
      // A social account is the only way in for a user without a phone: it stays bound then.
      s.route("POST", "user/release/" + provider, r -> {
        if (!hasMobile(r.user)) {
          throw new MiaokeServer.Failure(400, "没有绑定手机号码");
        }
        JsonObject row = binding(s, r.user, provider);
        if (row == null) {
          throw new MiaokeServer.Failure(400, "未绑定");
        }
        s.table("social_assigns").remove(row);
        return message();
      });
    }
  }

  private static boolean hasMobile(JsonObject user) {
    return user.has("mobile") && !user.get("mobile").isJsonNull() && !user.get("mobile").getAsString().isEmpty();
  }

  private static JsonObject binding(MiaokeServer s, JsonObject user, String provider) {
    String userid = user.get("userid").getAsString();
    for (Iterator<JsonElement> it = s.table("social_assigns").iterator(); it.hasNext(); ) {
      JsonObject row = it.next().getAsJsonObject();
      if (row.get("userid").getAsString().equals(userid) && row.get("provider").getAsString().equals(provider)) {
        return row;
      }
    }
    return null;
  }

  private static String first(MiaokeServer.Request r, String... names) {
    for (String name : names) {
      if (r.get(name) != null && !r.get(name).isEmpty()) {
        return r.get(name);
      }
    }
    return null;
  }

  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).format(new Date());
  }
}
