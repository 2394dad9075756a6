package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Accounts, SMS codes, tokens and the profile; banners by node. Part of the server stand-in. */
final class Accounts {

  private Accounts() {
  }

  static void register(MiaokeServer s) {
    s.openRoute("POST", "login", r -> {
      JsonObject user = s.find("users", "mobile", r.get("mobile"));
      if (user == null) {
        throw new MiaokeServer.Failure(400, "该手机号未注册");
      }
      if (!user.get("passwd").getAsString().equals(r.get("passwd"))) {
        throw new MiaokeServer.Failure(400, "密码错误");
      }
      return ok(s.signIn(user));
    });
    s.openRoute("POST", "sms/login/code", r -> {
      s.sendCode(r.get("mobile"));
      return message();
    });
    s.openRoute("POST", "sms/login", r -> {
      s.checkCode(r.get("mobile"), r.get("code"));
      JsonObject user = s.find("users", "mobile", r.get("mobile"));
      if (user == null) {
        user = newUser(s, r.get("mobile"), null);
      }
      // A QQ, WeChat or Weibo profile sent along ({type, data}) links that account to the user.
      if (r.get("oauth2") != null && !r.get("oauth2").isEmpty()) {
        JsonObject oauth2 = JsonParser.parseString(r.get("oauth2")).getAsJsonObject();
        JsonObject data = oauth2.getAsJsonObject("data");
        JsonElement id = data.has("openid") ? data.get("openid") : data.get("id");
        user.addProperty(oauth2.get("type").getAsString() + "_openid", id == null ? "" : id.getAsString());
      }
      return ok(s.signIn(user));
    });
    s.openRoute("POST", "register", r -> {
      if (s.find("users", "mobile", r.get("mobile")) != null) {
        throw new MiaokeServer.Failure(400, "用户已存在");
      }
      s.sendCode(r.get("mobile"));
      return message();
    });
    s.openRoute("POST", "register/code", r -> {
      s.checkCode(r.get("mobile"), r.get("code"));
      return message();
    });
    s.openRoute("POST", "register/user", r -> {
      s.checkCode(r.get("mobile"), r.get("code"));
      if (s.find("users", "mobile", r.get("mobile")) != null) {
        throw new MiaokeServer.Failure(400, "该手机号已注册");
      }
      JsonObject user = newUser(s, r.get("mobile"), r.get("passwd"));
      if (r.get("nickname") != null) {
        user.addProperty("nickname", r.get("nickname"));
        user.addProperty("gender", r.getInt("gender", 0));
        user.addProperty("cer_status", 0);
      }
      return ok(s.signIn(user));
    });
    s.openRoute("POST", "forgotpassword", r -> {
      if (s.find("users", "mobile", r.get("mobile")) == null) {
        throw new MiaokeServer.Failure(400, "该手机号未注册");
      }
      s.sendCode(r.get("mobile"));
      return message();
    });
    s.openRoute("POST", "forgotpassword/code", r -> {
      s.checkCode(r.get("mobile"), r.get("code"));
      return message();
    });
    s.openRoute("POST", "forgotpassword/reset", r -> {
      s.checkCode(r.get("mobile"), r.get("code"));
      JsonObject user = s.find("users", "mobile", r.get("mobile"));
      if (user == null) {
        throw new MiaokeServer.Failure(400, "该手机号未注册");
      }
      user.addProperty("passwd", r.get("passwd"));
      return ok(s.signIn(user));
    });
    s.openRoute("POST", "mobile/activation/resend", r -> {
      s.sendCode(r.get("mobile"));
      return message();
    });
    s.route("POST", "logout", r -> {
      s.tokens.values().remove(r.user);
      return message();
    });
    s.route("GET", "user", r -> ok(object("user", Feed.profile(s, r.user, null))));
    s.route("GET", "user/other", r -> {
      JsonObject user = s.find("users", "userid", r.get("userid"));
      if (user == null) {
        throw new MiaokeServer.Failure(404, "用户不存在");
      }
      // As the viewer sees them: with the viewer's remark, and whether the viewer blocked them.
      String viewer = r.user.get("userid").getAsString();
      JsonObject data = object("user", Social.view(s, user, viewer));
      data.addProperty("block", Social.blocked(s, viewer, user.get("userid").getAsString()));
      return ok(data);
    });
    s.route("POST", "user/update", r -> {
      for (String field : new String[] {"nickname", "signature", "avatar", "cover", "birthday",
          "province", "city", "district", "town"}) {
        if (r.get(field) != null) {
          r.user.addProperty(field, r.get(field));
        }
      }
      if (r.get("gender") != null) {
        r.user.addProperty("gender", r.getInt("gender", 0));
      }
      // A profile given its name is complete (cer_status 100 marks a new account without one).
      if (r.get("nickname") != null && r.user.has("cer_status") && r.user.get("cer_status").getAsInt() == 100) {
        r.user.addProperty("cer_status", 0);
      }
      return message();
    });
    s.route("POST", "user/passwd", r -> {
      if (!r.user.get("passwd").getAsString().equals(r.get("oldpasswd"))) {
        throw new MiaokeServer.Failure(400, "原密码错误");
      }
      r.user.addProperty("passwd", r.get("newpasswd"));
      return message();
    });
    s.openRoute("GET", "node/banners", r -> {
      JsonArray banners = new JsonArray();
      for (JsonElement banner : s.table("banners")) {
        if (banner.getAsJsonObject().get("node_id").getAsString().equals(r.get("node_id"))) {
          banners.add(Towns.section(s, banner.getAsJsonObject()));
        }
      }
      return ok(object("banners", banners));
    });
  }

  private static JsonObject newUser(MiaokeServer s, String mobile, String passwd) {
    int id = s.nextId("users");
    JsonObject user = new JsonObject();
    user.addProperty("id", id);
    user.addProperty("userid", String.valueOf(10000 + id));
    user.addProperty("mobile", mobile);
    user.addProperty("telephone", mobile);
    user.addProperty("passwd", passwd == null ? "" : passwd);
    user.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
    user.addProperty("gender", 0);
    user.addProperty("cer_mobile", 1);
    // 100: the account has no name of its own yet; the app then asks for one (ChangeUserInfoActivity).
    user.addProperty("cer_status", 100);
    user.addProperty("cer_type", 0);
    user.addProperty("create_time",
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).format(new Date()));
    s.table("users").add(user);
    return user;
  }
}
