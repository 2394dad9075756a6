package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.iso;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The energy forest: the user's config (tree type, background, city), energy balls to collect
 * (each once per collector; the owner takes what remains, a visitor a fifth), the collection log,
 * props (kettle, shovel, spray) used on the tree's needs (dry soil, weeds, worms), which turns
 * the need into a new ball, and medal counts. Tables: user_configs, tree_types,
 * energy_backgrounds, energy_balls, energy_logs, energy_props, energy_targets, energy_item_uses,
 * medals, trees. Part of the server stand-in.
 */
final class Energy {

  static final int PAGE_SIZE = 20;
  private static final long MINUTE = 60_000L;
  private static final long DAY = 24 * 60 * MINUTE;
  /** Prop flag to the flag of the need it serves: shovel-weeds, kettle-dry soil, spray-worms. */
  private static final int[][] PROP_TARGET = {{100000, 500000}, {100010, 500010}, {100020, 500020}};

  private Energy() {
  }

  static void register(MiaokeServer s) {
    placeSeedTimes(s);
    s.route("GET", "user/config", r -> {
      JsonObject home = new JsonObject();
      home.add("config", config(s, r.user));
      home.add("user", Feed.profile(s, r.user, null));
      return ok(home);
    });
    s.route("POST", "user/config/city/update", r -> {
      if (r.get("province") == null || r.get("city") == null) {
        throw new MiaokeServer.Failure(400, "缺少城市");
      }
      JsonObject config = storedConfig(s, r.user);
      for (String field : new String[] {"province", "city", "district", "town"}) {
        config.addProperty(field, r.get(field) == null ? "" : r.get(field));
      }
      config.addProperty("longitude", Double.parseDouble(r.params.getOrDefault("longitude", "0")));
      config.addProperty("latitude", Double.parseDouble(r.params.getOrDefault("latitude", "0")));
      return message();
    });
    s.route("POST", "user/config/energy/background/update", r -> {
      Feed.existing(s, "energy_backgrounds", r.get("id"), "背景不存在");
      storedConfig(s, r.user).addProperty("background", r.getInt("id", 0));
      return message();
    });
    s.route("POST", "user/config/tree/type/update", r -> {
      Feed.existing(s, "tree_types", r.get("type"), "树种不存在");
      storedConfig(s, r.user).addProperty("tree_type", r.get("type"));
      return message();
    });

    s.route("GET", "user/energy/home", r -> {
      JsonObject owner = user(s, r.get("userid"), r.user);
      String userid = str(owner, "userid");
      JsonObject home = new JsonObject();
      home.add("config", config(s, owner));
      home.add("user", Feed.profile(s, owner, str(r.user, "userid")));
      home.add("energy", balls(s, userid, null));
      JsonObject log = new JsonObject();
      log.addProperty("pagesize", PAGE_SIZE);
      log.add("energy_log", logs(s, select(s, "energy_logs", l -> str(l, "owner").equals(userid)), null));
      home.add("energy_log", log);
      home.add("item", props(s, str(r.user, "userid")));
      home.add("obj", targets(s, userid));
      home.addProperty("tree_count", Feed.count(s, "trees", "userid", userid));
      home.add("medal_count", medalCounts(s, userid));
      return ok(home);
    });
    s.route("GET", "user/energy", r -> ok(balls(s, str(user(s, r.get("userid"), r.user), "userid"), r.get("id"))));
    s.route("POST", "energy/acquire", r -> {
      JsonObject ball = Feed.existing(s, "energy_balls", r.get("id"), "能量不存在");
      String me = str(r.user, "userid");
      boolean own = str(ball, "userid").equals(me);
      JsonArray collectors = ball.has("collected_by") ? ball.getAsJsonArray("collected_by") : new JsonArray();
      ball.add("collected_by", collectors);
      int remain = ball.get("remain").getAsInt();
      int energy = 0;
      if (ripe(ball) && remain > 0 && !collectors.toString().contains("\"" + me + "\"")) {
        energy = own ? remain : Math.min(remain, Math.max(1, ball.get("energy").getAsInt() / 5));
        ball.addProperty("remain", remain - energy);
        collectors.add(me);
        r.user.addProperty("energy", (r.user.has("energy") ? r.user.get("energy").getAsLong() : 0) + energy);
        JsonObject log = new JsonObject();
        log.addProperty("id", s.nextId("energy_logs"));
        log.addProperty("userid", me);
        log.addProperty("owner", str(ball, "userid"));
        log.add("ball_id", ball.get("id"));
        log.addProperty("energy", energy);
        log.addProperty("name", str(ball, "name"));
        log.addProperty("action", own ? "收取" : "偷取");
        log.addProperty("source", own ? 0 : 1);
        log.addProperty("flag", 1);
        log.addProperty("tree_id", 0);
        log.addProperty("tree_name", "");
        log.addProperty("create_time", Feed.now());
        s.table("energy_logs").add(log);
      }
      JsonObject result = new JsonObject();
      result.addProperty("flag", energy > 0 ? 1 : -1);
      result.addProperty("energy", energy);
      result.add("user", Feed.profile(s, r.user, null));
      return ok(result);
    });
    // The log of the user's forest, as on the energy home: who collected its energy (the 动态
    // list, and a friend's forest log past the home's first page).
    s.route("GET", "user/energy/acquire/log", r -> {
      String userid = str(user(s, r.get("userid"), r.user), "userid");
      return ok(logPage(s, select(s, "energy_logs", l -> str(l, "owner").equals(userid)), r.get("id")));
    });
    // The user's own record: the energy the user collected.
    s.route("GET", "user/energy/be/acquire/log", r -> {
      String userid = str(user(s, r.get("userid"), r.user), "userid");
      return ok(logPage(s, select(s, "energy_logs", l -> str(l, "userid").equals(userid)), r.get("id")));
    });
    // A prop used on a need of the target user's tree: the need is met and becomes a ball.
    s.route("POST", "user/energy/item/release", r -> {
      String me = str(r.user, "userid");
      long now = System.currentTimeMillis();
      JsonObject prop = s.find("energy_props", "id", r.get("item_id"));
      if (prop == null || !str(prop, "userid").equals(me)) {
        throw new MiaokeServer.Failure(400, "没有该道具");
      }
      if (isoTime(prop, "start_time") > now || isoTime(prop, "end_time") < now) {
        throw new MiaokeServer.Failure(400, "道具不在有效期内");
      }
      int flag = prop.get("flag").getAsInt();
      if (usesToday(s, me, flag) >= prop.get("daily_limit").getAsInt()) {
        throw new MiaokeServer.Failure(400, str(prop, "name") + "使用今日已达上限");
      }
      JsonObject target = s.find("energy_targets", "id", r.get("object_id"));
      String owner = r.get("target") == null || r.get("target").isEmpty() ? me : r.get("target");
      if (target == null || !str(target, "userid").equals(owner) || Feed.bool(target, "done")
          || target.get("flag").getAsInt() != targetFlag(flag)) {
        throw new MiaokeServer.Failure(400, "没有可以" + str(prop, "action") + "的地方");
      }
      if (isoTime(target, "start_time") > now || isoTime(target, "end_time") < now) {
        throw new MiaokeServer.Failure(400, "还不能" + str(prop, "action"));
      }
      target.addProperty("done", true);
      target.addProperty("done_time", Feed.now());
      JsonObject use = new JsonObject();
      use.addProperty("id", s.nextId("energy_item_uses"));
      use.addProperty("userid", me);
      use.addProperty("flag", flag);
      use.add("item_id", prop.get("id"));
      use.add("object_id", target.get("id"));
      use.addProperty("date", day(new Date()));
      s.table("energy_item_uses").add(use);
      JsonObject ball = new JsonObject();
      ball.addProperty("id", s.nextId("energy_balls"));
      ball.addProperty("userid", owner);
      ball.addProperty("name", str(target, "action"));
      ball.add("energy", target.get("energy"));
      ball.add("remain", target.get("energy"));
      ball.addProperty("start_time", ballTime(new Date(now)));
      ball.addProperty("end_time", ballTime(new Date(now + 3 * DAY)));
      s.table("energy_balls").add(ball);
      JsonArray made = new JsonArray();
      made.add(ball(ball));
      return ok(object("energy", made));
    });
  }

  /** Seed rows give times relative to the start ("*_in_minutes", "valid_days"): place them now. */
  private static void placeSeedTimes(MiaokeServer s) {
    long now = System.currentTimeMillis();
    for (JsonElement e : s.table("energy_balls")) {
      JsonObject ball = e.getAsJsonObject();
      if (ball.has("ripe_in_minutes")) {
        long start = now + ball.remove("ripe_in_minutes").getAsLong() * MINUTE;
        ball.addProperty("start_time", ballTime(new Date(start)));
        ball.addProperty("end_time", ballTime(new Date(start + 3 * DAY)));
      }
    }
    for (String table : new String[] {"energy_props", "energy_targets"}) {
      for (JsonElement e : s.table(table)) {
        JsonObject row = e.getAsJsonObject();
        if (row.has("valid_days")) {
          long start = now + (row.has("ready_in_minutes") ? row.remove("ready_in_minutes").getAsLong() * MINUTE : -DAY);
          row.addProperty("start_time", iso(new Date(start)));
          row.addProperty("end_time", iso(new Date(start + row.remove("valid_days").getAsLong() * DAY)));
        }
      }
    }
  }

  /** The user named by userid, or the signed-in one when none is named. */
  private static JsonObject user(MiaokeServer s, String userid, JsonObject me) {
    if (userid == null || userid.isEmpty()) {
      return me;
    }
    JsonObject user = s.find("users", "userid", userid);
    if (user == null) {
      throw new MiaokeServer.Failure(404, "用户不存在");
    }
    return user;
  }

  private static JsonObject storedConfig(MiaokeServer s, JsonObject user) {
    JsonObject config = s.find("user_configs", "userid", str(user, "userid"));
    if (config == null) {
      config = new JsonObject();
      config.addProperty("userid", str(user, "userid"));
      for (String field : new String[] {"province", "city", "district", "town"}) {
        config.addProperty(field, str(user, field));
      }
      config.addProperty("latitude", 0.0);
      config.addProperty("longitude", 0.0);
      s.table("user_configs").add(config);
    }
    return config;
  }

  /** ConfigBean: the city, the tree type and the background (the first ones unless chosen). */
  private static JsonObject config(MiaokeServer s, JsonObject user) {
    JsonObject stored = storedConfig(s, user);
    JsonObject config = stored.deepCopy();
    config.remove("userid");
    JsonObject type = stored.has("tree_type") ? s.find("tree_types", "id", str(stored, "tree_type")) : null;
    if (type == null && s.table("tree_types").size() > 0) {
      type = s.table("tree_types").get(0).getAsJsonObject();
    }
    config.add("tree_type", type);
    JsonObject background = stored.has("background") ? s.find("energy_backgrounds", "id", str(stored, "background")) : null;
    if (background == null && s.table("energy_backgrounds").size() > 0) {
      background = s.table("energy_backgrounds").get(0).getAsJsonObject();
    }
    config.add("background", background);
    return config;
  }

  /** UserEnergyResult: the user's balls with energy left, by id after the cursor, a page. */
  private static JsonObject balls(MiaokeServer s, String userid, String after) {
    long now = System.currentTimeMillis();
    int cursor = after == null || after.isEmpty() ? 0 : Integer.parseInt(after);
    List<JsonObject> rows = select(s, "energy_balls", b -> str(b, "userid").equals(userid)
        && b.get("remain").getAsInt() > 0 && ballTime(b, "end_time") > now && b.get("id").getAsInt() > cursor);
    rows.sort(Comparator.comparingInt(b -> b.get("id").getAsInt()));
    JsonArray energy = new JsonArray();
    for (JsonObject row : rows.subList(0, Math.min(PAGE_SIZE, rows.size()))) {
      energy.add(ball(row));
    }
    JsonObject result = object("energy", energy);
    result.addProperty("pagesize", PAGE_SIZE);
    return result;
  }

  /** EnergyBean: flag says whether it can be collected now. */
  private static JsonObject ball(JsonObject row) {
    JsonObject ball = new JsonObject();
    for (String field : new String[] {"id", "energy", "remain", "start_time", "end_time"}) {
      ball.add(field, row.get(field));
    }
    ball.addProperty("flag", ripe(row) && row.get("remain").getAsInt() > 0);
    return ball;
  }

  private static boolean ripe(JsonObject ball) {
    long now = System.currentTimeMillis();
    return ballTime(ball, "start_time") <= now && ballTime(ball, "end_time") > now;
  }

  private static JsonArray logs(MiaokeServer s, List<JsonObject> rows, String cursor) {
    JsonArray out = new JsonArray();
    List<JsonObject> sorted = new java.util.ArrayList<>(rows);
    sorted.sort(Comparator.comparingInt((JsonObject l) -> l.get("id").getAsInt()).reversed());
    if (cursor != null && !cursor.isEmpty()) {
      int below = Integer.parseInt(cursor);
      sorted.removeIf(l -> l.get("id").getAsInt() >= below);
    }
    for (JsonObject row : sorted.subList(0, Math.min(PAGE_SIZE, sorted.size()))) {
      JsonObject log = row.deepCopy();
      log.add("user", Feed.profile(s, str(row, "userid"), null));
      out.add(log);
    }
    return out;
  }

  private static JsonObject logPage(MiaokeServer s, List<JsonObject> rows, String cursor) {
    JsonObject page = object("energy_log", logs(s, rows, cursor));
    page.addProperty("pagesize", PAGE_SIZE);
    return page;
  }

  /** StageItem: the user's props still in date, and per prop kind the uses left today. */
  private static JsonObject props(MiaokeServer s, String userid) {
    long now = System.currentTimeMillis();
    JsonArray data = new JsonArray();
    JsonArray remain = new JsonArray();
    for (int[] pair : PROP_TARGET) {
      JsonObject first = null;
      for (JsonObject prop : select(s, "energy_props", p -> str(p, "userid").equals(userid)
          && p.get("flag").getAsInt() == pair[0] && isoTime(p, "end_time") >= now)) {
        JsonObject out = prop.deepCopy();
        out.remove("userid");
        out.remove("daily_limit");
        data.add(out);
        first = first == null ? prop : first;
      }
      JsonObject daily = new JsonObject();
      daily.addProperty("flag", pair[0]);
      daily.addProperty("name", first == null ? "" : str(first, "name"));
      daily.addProperty("used", first == null ? 0
          : Math.max(0, first.get("daily_limit").getAsInt() - usesToday(s, userid, pair[0])));
      remain.add(daily);
    }
    JsonObject item = object("data", data);
    item.add("daily", object("remain", remain));
    return item;
  }

  /** GoodsObj: the open needs of the user's tree, and per kind how many can be met now. */
  private static JsonObject targets(MiaokeServer s, String userid) {
    long now = System.currentTimeMillis();
    JsonArray data = new JsonArray();
    JsonArray remain = new JsonArray();
    for (int[] pair : PROP_TARGET) {
      List<JsonObject> open = select(s, "energy_targets", t -> str(t, "userid").equals(userid)
          && t.get("flag").getAsInt() == pair[1] && !Feed.bool(t, "done") && isoTime(t, "end_time") >= now);
      open.sort(Comparator.comparingLong(t -> isoTime(t, "start_time")));
      String name = "";
      for (JsonObject target : select(s, "energy_targets", t -> t.get("flag").getAsInt() == pair[1])) {
        name = str(target, "name");
      }
      for (JsonObject target : open) {
        JsonObject out = target.deepCopy();
        out.remove("userid");
        data.add(out);
      }
      String today = day(new Date());
      JsonObject daily = new JsonObject();
      daily.addProperty("flag", pair[1]);
      daily.addProperty("name", name);
      daily.addProperty("used", select(s, "energy_targets", t -> str(t, "userid").equals(userid)
          && t.get("flag").getAsInt() == pair[1] && Feed.bool(t, "done")
          && str(t, "done_time").startsWith(today)).size());
      daily.addProperty("product", (int) open.stream().filter(t -> isoTime(t, "start_time") <= now).count());
      remain.add(daily);
    }
    JsonObject obj = object("data", data);
    obj.add("daily", object("remain", remain));
    return obj;
  }

  private static JsonArray medalCounts(MiaokeServer s, String userid) {
    java.util.Map<Integer, Integer> counts = new java.util.TreeMap<>();
    for (JsonObject medal : select(s, "medals", m -> str(m, "userid").equals(userid))) {
      counts.merge(medal.get("type").getAsInt(), 1, Integer::sum);
    }
    JsonArray out = new JsonArray();
    for (java.util.Map.Entry<Integer, Integer> e : counts.entrySet()) {
      JsonObject count = new JsonObject();
      count.addProperty("type", e.getKey());
      count.addProperty("count", e.getValue());
      out.add(count);
    }
    return out;
  }

  private static int targetFlag(int propFlag) {
    for (int[] pair : PROP_TARGET) {
      if (pair[0] == propFlag) {
        return pair[1];
      }
    }
    return -1;
  }

  private static int usesToday(MiaokeServer s, String userid, int flag) {
    String today = day(new Date());
    return select(s, "energy_item_uses", u -> str(u, "userid").equals(userid)
        && u.get("flag").getAsInt() == flag && str(u, "date").equals(today)).size();
  }

  private static String day(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
  }

  /** Balls carry times as WaterView reads them: yyyy-MM-dd HH:mm:ss. */
  private static String ballTime(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
  }

  private static long ballTime(JsonObject row, String field) {
    try {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str(row, field)).getTime();
    } catch (ParseException e) {
      return 0;
    }
  }

  private static long isoTime(JsonObject row, String field) {
    try {
      return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).parse(str(row, field)).getTime();
    } catch (ParseException e) {
      return 0;
    }
  }
}
