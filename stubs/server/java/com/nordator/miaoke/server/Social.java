package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.bool;
import static com.nordator.miaoke.server.Feed.byCursor;
import static com.nordator.miaoke.server.Feed.count;
import static com.nordator.miaoke.server.Feed.findBy;
import static com.nordator.miaoke.server.Feed.followed;
import static com.nordator.miaoke.server.Feed.now;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.page;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows and fans (by follow record id), user search by keyword (paged), recommended users,
 * another user's home, remarks, the blacklist, chat (sessions named by the two userids, messages
 * hidden per user on delete or empty, read on listing), and favourites of posts and of items.
 * Tables: follows, remarks, blacklists, inboxes, discover_favorites, item_favorites. Part of the
 * server stand-in.
 */
final class Social {

  static final int CHAT_PAGE = 20;
  /** Followed users of this kind are shops: they own a shop or carry cer_type 30. */
  static final int FOLLOWED_SHOPS = 170;

  private Social() {
  }

  static void register(MiaokeServer s) {
    Orders.placeTimes(s, "inboxes");
    Orders.placeTimes(s, "item_favorites");

    // Follows and fans, each row keyed by the follow record's id (the paging cursor).
    s.route("GET", "discover/followeds", r -> {
      String me = me(r);
      Integer type = r.get("type") == null || r.get("type").isEmpty() ? null : r.getInt("type", 0);
      List<JsonObject> rows = select(s, "follows", f -> str(f, "userid").equals(me)
          && (type == null || isShop(s, str(f, "followed_userid")) == (type == FOLLOWED_SHOPS)));
      JsonArray out = new JsonArray();
      for (JsonObject follow : byCursor(rows, r.get("id"))) {
        out.add(follow(s, follow, str(follow, "followed_userid"), me));
      }
      return ok(object("followed", out));
    });
    s.route("GET", "discover/beingfolloweds", r -> {
      String me = me(r);
      JsonArray out = new JsonArray();
      for (JsonObject follow : byCursor(select(s, "follows", f -> str(f, "followed_userid").equals(me)), r.get("id"))) {
        out.add(follow(s, follow, str(follow, "userid"), me));
      }
      return ok(object("beingfollowed", out));
    });
    s.route("POST", "discover/followed/create", r -> {
      String me = me(r);
      JsonObject target = user(s, r.get("followed_userid"));
      String userid = str(target, "userid");
      if (userid.equals(me)) {
        throw new MiaokeServer.Failure(400, "不能关注自己");
      }
      if (blocked(s, userid, me)) {
        throw new MiaokeServer.Failure(400, "对方已将你拉黑，无法关注");
      }
      if (findFollow(s, me, userid) == null) {
        JsonObject follow = new JsonObject();
        follow.addProperty("id", s.nextId("follows"));
        follow.addProperty("userid", me);
        follow.addProperty("followed_userid", userid);
        follow.addProperty("create_time", now());
        s.table("follows").add(follow);
      }
      return message();
    });
    s.route("POST", "discover/followed/delete", r -> {
      JsonObject follow = findFollow(s, me(r), r.get("followed_userid"));
      if (follow == null) {
        throw new MiaokeServer.Failure(400, "还没有关注");
      }
      s.table("follows").remove(follow);
      return message();
    });
    // A remark is the viewer's own name for another user; an empty one removes it.
    s.route("POST", "discover/followed/remark/create", r -> {
      String me = me(r);
      String userid = str(user(s, r.get("followed_userid")), "userid");
      String remark = r.get("remark") == null ? "" : r.get("remark").trim();
      JsonObject row = remarkRow(s, me, userid);
      if (remark.isEmpty()) {
        if (row != null) {
          s.table("remarks").remove(row);
        }
      } else if (row != null) {
        row.addProperty("remark", remark);
      } else {
        row = new JsonObject();
        row.addProperty("id", s.nextId("remarks"));
        row.addProperty("userid", me);
        row.addProperty("target_userid", userid);
        row.addProperty("remark", remark);
        s.table("remarks").add(row);
      }
      return message();
    });

    // Search: nickname or remark containing the key, or the exact userid or mobile; paged.
    s.route("GET", "users/search", r -> {
      String me = me(r);
      return users(s, search(s, r.get("key"), u -> !str(u, "userid").equals(me), me), r.getInt("page", 1), me);
    });
    s.route("GET", "users/followed/search", r -> {
      String me = me(r);
      List<String> mine = followed(s, me);
      return users(s, search(s, r.get("key"), u -> mine.contains(str(u, "userid")), me), r.getInt("page", 1), me);
    });
    s.route("GET", "users/beingfollowed/search", r -> {
      String me = me(r);
      List<String> fans = fans(s, me);
      return users(s, search(s, r.get("key"), u -> fans.contains(str(u, "userid")), me), r.getInt("page", 1), me);
    });
    s.route("GET", "users/search/mobile", r -> {
      String me = me(r);
      String key = r.get("key") == null ? "" : r.get("key").trim();
      JsonArray out = new JsonArray();
      for (JsonObject user : select(s, "users", u -> !key.isEmpty() && str(u, "mobile").equals(key))) {
        out.add(view(s, user, me));
      }
      return ok(object("users", out));
    });
    // Recommended: other users (relation 1: only those not yet followed; type: that cer_type),
    // most followed first, at most num.
    s.route("GET", "users/random", r -> {
      String me = me(r);
      List<String> mine = followed(s, me);
      int relation = r.getInt("relation", 0);
      String type = r.get("type");
      List<JsonObject> rows = select(s, "users", u -> !str(u, "userid").equals(me) && !bool(u, "kefu")
          && (relation != 1 || !mine.contains(str(u, "userid")))
          && (type == null || type.isEmpty() || str(u, "cer_type").equals(type))
          && !blocked(s, str(u, "userid"), me) && !blocked(s, me, str(u, "userid")));
      rows.sort(Comparator.comparingInt((JsonObject u) -> count(s, "follows", "followed_userid", str(u, "userid")))
          .reversed().thenComparingInt(u -> u.get("id").getAsInt()));
      int num = r.getInt("num", 20);
      JsonArray out = new JsonArray();
      for (JsonObject user : rows.subList(0, Math.min(num, rows.size()))) {
        out.add(view(s, user, me));
      }
      return ok(object("users", out));
    });

    // Another user's home: the profile, the first page of their visible posts, tree count, block.
    s.route("GET", "user/other/home", r -> {
      String me = me(r);
      JsonObject user = user(s, r.get("userid"));
      String userid = str(user, "userid");
      JsonObject home = new JsonObject();
      home.add("user", view(s, user, me));
      JsonArray discovers = new JsonArray();
      for (JsonObject row : byCursor(select(s, "discovers", d -> str(d, "userid").equals(userid)
          && (num(d, "type") != 2 || userid.equals(me))), null)) {
        discovers.add(dynamic(s, row, me));
      }
      home.add("discovers", discovers);
      home.add("albums", new JsonArray());
      home.addProperty("tree_count", String.valueOf(count(s, "trees", "userid", userid)));
      home.addProperty("block", blocked(s, me, userid));
      return ok(home);
    });
    s.route("POST", "inbox/blacklist/create", r -> {
      String me = me(r);
      String userid = str(user(s, r.get("userid")), "userid");
      if (userid.equals(me)) {
        throw new MiaokeServer.Failure(400, "不能拉黑自己");
      }
      if (!blocked(s, me, userid)) {
        JsonObject row = new JsonObject();
        row.addProperty("id", s.nextId("blacklists"));
        row.addProperty("userid", me);
        row.addProperty("block_userid", userid);
        row.addProperty("create_time", now());
        s.table("blacklists").add(row);
      }
      return message();
    });
    s.route("POST", "inbox/blacklist/cancel", r -> {
      String me = me(r);
      String userid = r.get("userid");
      if (!blocked(s, me, userid)) {
        throw new MiaokeServer.Failure(400, "对方不在黑名单中");
      }
      Feed.removeIf(s, "blacklists", b -> str(b, "userid").equals(me) && str(b, "block_userid").equals(userid));
      return message();
    });

    // Chat. getSessionInboxes: reverse 1 with an id gives the page older than it; without an id,
    // the latest page. getLatestSessionInboxes (the poll): everything newer than the id; without
    // one, the unread.
    s.route("GET", "session/inboxs", r -> {
      String me = me(r);
      List<JsonObject> rows = sessionMessages(s, r.get("sessionid"), me);
      String anchor = r.get("id");
      List<JsonObject> pageRows;
      if (anchor == null || anchor.isEmpty()) {
        pageRows = rows.subList(Math.max(0, rows.size() - CHAT_PAGE), rows.size());
      } else if (r.getInt("reverse", 0) == 1) {
        int below = Integer.parseInt(anchor);
        List<JsonObject> older = filter(rows, m -> m.get("id").getAsInt() < below);
        pageRows = older.subList(Math.max(0, older.size() - CHAT_PAGE), older.size());
      } else {
        int above = Integer.parseInt(anchor);
        List<JsonObject> newer = filter(rows, m -> m.get("id").getAsInt() > above);
        pageRows = newer.subList(0, Math.min(CHAT_PAGE, newer.size()));
      }
      return ok(object("inboxs", chats(s, pageRows, me)));
    });
    s.route("GET", "session/latest/inboxs", r -> {
      String me = me(r);
      List<JsonObject> rows = sessionMessages(s, r.get("sessionid"), me);
      String anchor = r.get("id");
      List<JsonObject> pageRows;
      if (anchor == null || anchor.isEmpty()) {
        // A poll before anything is shown: only what this user has not read yet.
        pageRows = filter(rows, m -> str(m, "to_userid").equals(me) && !bool(m, "read"));
      } else {
        int above = Integer.parseInt(anchor);
        pageRows = filter(rows, m -> m.get("id").getAsInt() > above);
      }
      return ok(object("inboxs", chats(s, pageRows, me)));
    });
    s.route("POST", "inbox/create", r -> {
      String me = me(r);
      JsonObject to = user(s, r.get("to_userid"));
      String userid = str(to, "userid");
      if (userid.equals(me)) {
        throw new MiaokeServer.Failure(400, "不能给自己发消息");
      }
      String text = r.get("message") == null ? "" : r.get("message");
      String media = r.get("media") == null ? "" : r.get("media");
      if (text.trim().isEmpty() && media.isEmpty()) {
        throw new MiaokeServer.Failure(400, "请输入内容");
      }
      if (blocked(s, userid, me)) {
        throw new MiaokeServer.Failure(400, "对方已拒收你的消息");
      }
      JsonObject row = new JsonObject();
      row.addProperty("id", s.nextId("inboxes"));
      row.addProperty("sessionid", sessionId(me, userid));
      row.addProperty("userid", me);
      row.addProperty("to_userid", userid);
      row.addProperty("wmsg", text);
      row.addProperty("media", media);
      row.addProperty("type", r.getInt("type", 1));
      row.addProperty("read", false);
      row.addProperty("create_time", now());
      s.table("inboxes").add(row);
      JsonObject result = new JsonObject();
      result.add("id", row.get("id"));
      result.add("sessionid", row.get("sessionid"));
      return ok(result);
    });
    s.route("POST", "inbox/delete", r -> {
      String me = me(r);
      JsonObject row = Feed.existing(s, "inboxes", r.get("id"), "消息不存在");
      if (!participant(row, me) || hidden(row, me)) {
        throw new MiaokeServer.Failure(404, "消息不存在");
      }
      hide(row, me);
      return message();
    });
    // Emptying and deleting a session both clear it for this user only; a new message brings
    // the session back.
    s.route("POST", "inbox/session/empty", r -> {
      String me = me(r);
      for (JsonObject row : sessionMessages(s, r.get("sessionid"), me)) {
        hide(row, me);
      }
      return message();
    });
    s.route("POST", "inbox/session/delete", r -> {
      String me = me(r);
      for (JsonObject row : sessionMessages(s, r.get("sessionid"), me)) {
        hide(row, me);
      }
      return message();
    });
    s.route("GET", "inbox/all-sessions", r -> {
      String me = me(r);
      Map<String, List<JsonObject>> bySession = new LinkedHashMap<>();
      for (JsonObject row : select(s, "inboxes", m -> participant(m, me) && !hidden(m, me))) {
        bySession.computeIfAbsent(str(row, "sessionid"), k -> new ArrayList<>()).add(row);
      }
      List<JsonObject> sessions = new ArrayList<>();
      for (Map.Entry<String, List<JsonObject>> entry : bySession.entrySet()) {
        List<JsonObject> rows = entry.getValue();
        JsonObject last = rows.get(rows.size() - 1);
        String other = str(last, "userid").equals(me) ? str(last, "to_userid") : str(last, "userid");
        JsonObject session = new JsonObject();
        session.add("id", last.get("id"));
        session.addProperty("sessionid", entry.getKey());
        session.add("session_user", view(s, other, me));
        session.addProperty("wmsg", str(last, "wmsg"));
        session.addProperty("media", str(last, "media"));
        session.addProperty("type", 1);
        session.addProperty("state", 0);
        session.addProperty("unread_count", (int) rows.stream().filter(m -> str(m, "to_userid").equals(me) && !bool(m, "read")).count());
        session.addProperty("update_time", str(last, "create_time"));
        sessions.add(session);
      }
      sessions.sort(Comparator.comparingInt((JsonObject x) -> x.get("id").getAsInt()).reversed());
      JsonArray out = new JsonArray();
      for (JsonObject session : page(sessions, r.getInt("page", 1))) {
        out.add(session);
      }
      return ok(object("sessions", out));
    });

    // Favourite posts, newest first by favourite id; a post deleted since shows as null.
    s.route("GET", "discover/favorites", r -> {
      String me = me(r);
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(select(s, "discover_favorites", f -> str(f, "userid").equals(me)), r.get("id"))) {
        JsonObject discover = s.find("discovers", "id", str(row, "discover_id"));
        JsonObject favorite = new JsonObject();
        favorite.add("id", row.get("id"));
        favorite.add("create_time", row.get("create_time"));
        favorite.add("discover", discover == null ? null : dynamic(s, discover, me));
        out.add(favorite);
      }
      return ok(object("favorites", out));
    });
    // type 1: id is the favourite record; otherwise the post id.
    s.route("POST", "discover/favorite/delete", r -> {
      String me = me(r);
      JsonObject row = r.getInt("type", 0) == 1 ? s.find("discover_favorites", "id", r.get("id"))
          : findBy(s, "discover_favorites", "discover_id", r.get("id"), me);
      if (row == null || !str(row, "userid").equals(me)) {
        throw new MiaokeServer.Failure(400, "收藏不存在");
      }
      s.table("discover_favorites").remove(row);
      return message();
    });
    // Favourite items of one item type (1 trees, 2 experiences, 3 goods, 4 tickets).
    s.route("GET", "user/item/favorite", r -> {
      String me = me(r);
      int type = r.getInt("type", 0);
      List<JsonObject> rows = select(s, "item_favorites", f -> {
        JsonObject item = s.find("items", "item_id", str(f, "item_id"));
        return str(f, "userid").equals(me) && item != null && (type == 0 || num(item, "type") == type);
      });
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        JsonObject favorite = new JsonObject();
        favorite.addProperty("id", str(row, "id"));
        favorite.add("create_time", row.get("create_time"));
        favorite.add("item", Orders.item(s, str(row, "item_id"), me));
        out.add(favorite);
      }
      return ok(object("favorite", out));
    });
    // type 1: id is the favourite record; type 0: the item id.
    s.route("POST", "item/favorite/delete", r -> {
      String me = me(r);
      JsonObject row = r.getInt("type", 0) == 1 ? s.find("item_favorites", "id", r.get("id"))
          : findBy(s, "item_favorites", "item_id", r.get("id"), me);
      if (row == null || !str(row, "userid").equals(me)) {
        throw new MiaokeServer.Failure(400, "收藏不存在");
      }
      s.table("item_favorites").remove(row);
      return message();
    });
  }

  static String me(MiaokeServer.Request r) {
    return r.user.get("userid").getAsString();
  }

  static JsonObject user(MiaokeServer s, String userid) {
    JsonObject user = userid == null ? null : s.find("users", "userid", userid);
    if (user == null) {
      throw new MiaokeServer.Failure(404, "用户不存在");
    }
    return user;
  }

  /** A user as the viewer sees them: the profile with the viewer's remark and block. */
  static JsonObject view(MiaokeServer s, JsonObject user, String viewer) {
    JsonObject view = Feed.profile(s, user, viewer);
    String userid = str(user, "userid");
    view.remove("mobile");
    view.remove("kefu");
    view.remove("discovers_seen_id");
    if (viewer != null && !viewer.equals(userid)) {
      JsonObject remark = remarkRow(s, viewer, userid);
      view.addProperty("remark", remark == null ? "" : str(remark, "remark"));
      view.addProperty("block", blocked(s, viewer, userid));
      if (!view.has("follow_state")) {
        view.addProperty("follow_state", 0);
      }
    }
    return view;
  }

  static JsonObject view(MiaokeServer s, String userid, String viewer) {
    JsonObject user = s.find("users", "userid", userid);
    return user == null ? null : view(s, user, viewer);
  }

  /** Does blocker have blocked on the blacklist. */
  static boolean blocked(MiaokeServer s, String blocker, String blocked) {
    return !select(s, "blacklists", b -> str(b, "userid").equals(blocker) && str(b, "block_userid").equals(blocked)).isEmpty();
  }

  static String sessionId(String a, String b) {
    return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
  }

  private static boolean isShop(MiaokeServer s, String userid) {
    JsonObject user = s.find("users", "userid", userid);
    return s.find("shops", "userid", userid) != null || (user != null && num(user, "cer_type") == 30);
  }

  private static JsonObject follow(MiaokeServer s, JsonObject follow, String userid, String me) {
    JsonObject row = new JsonObject();
    row.add("id", follow.get("id"));
    row.add("user", view(s, userid, me));
    return row;
  }

  private static JsonObject findFollow(MiaokeServer s, String me, String userid) {
    for (JsonObject follow : select(s, "follows", f -> str(f, "userid").equals(me) && str(f, "followed_userid").equals(userid))) {
      return follow;
    }
    return null;
  }

  private static List<String> fans(MiaokeServer s, String userid) {
    List<String> out = new ArrayList<>();
    for (JsonObject follow : select(s, "follows", f -> str(f, "followed_userid").equals(userid))) {
      out.add(str(follow, "userid"));
    }
    return out;
  }

  private static JsonObject remarkRow(MiaokeServer s, String me, String userid) {
    for (JsonObject row : select(s, "remarks", m -> str(m, "userid").equals(me) && str(m, "target_userid").equals(userid))) {
      return row;
    }
    return null;
  }

  private static List<JsonObject> search(MiaokeServer s, String key, java.util.function.Predicate<JsonObject> among, String me) {
    String k = key == null ? "" : key.trim();
    if (k.isEmpty()) {
      throw new MiaokeServer.Failure(400, "请输入关键字");
    }
    List<JsonObject> rows = select(s, "users", u -> among.test(u) && (str(u, "nickname").contains(k)
        || str(u, "userid").equals(k) || str(u, "mobile").equals(k)
        || (remarkRow(s, me, str(u, "userid")) != null && str(remarkRow(s, me, str(u, "userid")), "remark").contains(k))));
    rows.sort(Comparator.comparingInt(u -> u.get("id").getAsInt()));
    return rows;
  }

  private static JsonElement users(MiaokeServer s, List<JsonObject> rows, int page, String me) {
    JsonArray out = new JsonArray();
    for (JsonObject user : page(rows, page)) {
      out.add(view(s, user, me));
    }
    return ok(object("users", out));
  }

  private static boolean participant(JsonObject m, String me) {
    return str(m, "userid").equals(me) || str(m, "to_userid").equals(me);
  }

  private static boolean hidden(JsonObject m, String me) {
    return m.has("hidden") && m.getAsJsonArray("hidden").contains(new JsonPrimitive(me));
  }

  private static void hide(JsonObject m, String me) {
    if (!m.has("hidden")) {
      m.add("hidden", new JsonArray());
    }
    if (!hidden(m, me)) {
      m.getAsJsonArray("hidden").add(me);
    }
    if (str(m, "to_userid").equals(me)) {
      m.addProperty("read", true);
    }
  }

  /** The session's messages this user can see, oldest first; the user must be one of its two. */
  private static List<JsonObject> sessionMessages(MiaokeServer s, String sessionid, String me) {
    if (sessionid == null || !java.util.Arrays.asList(sessionid.split("_")).contains(me)) {
      throw new MiaokeServer.Failure(404, "会话不存在");
    }
    List<JsonObject> rows = select(s, "inboxes", m -> str(m, "sessionid").equals(sessionid) && !hidden(m, me));
    rows.sort(Comparator.comparingInt(m -> m.get("id").getAsInt()));
    return rows;
  }

  private static List<JsonObject> filter(List<JsonObject> rows, java.util.function.Predicate<JsonObject> test) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject row : rows) {
      if (test.test(row)) {
        out.add(row);
      }
    }
    return out;
  }

  /** ChatEntity rows; those sent to this user count as read once listed. */
  private static JsonArray chats(MiaokeServer s, List<JsonObject> rows, String me) {
    JsonArray out = new JsonArray();
    for (JsonObject row : rows) {
      JsonObject chat = new JsonObject();
      chat.add("id", row.get("id"));
      chat.add("sessionid", row.get("sessionid"));
      chat.addProperty("wmsg", str(row, "wmsg"));
      chat.addProperty("media", str(row, "media"));
      chat.addProperty("type", num(row, "type"));
      chat.addProperty("state", 0);
      boolean unread = str(row, "to_userid").equals(me) && !bool(row, "read");
      chat.addProperty("unread", unread ? 1 : 0);
      chat.addProperty("create_time", str(row, "create_time"));
      chat.add("create_user", view(s, str(row, "userid"), me));
      chat.add("to_user", view(s, str(row, "to_userid"), me));
      out.add(chat);
      if (unread) {
        row.addProperty("read", true);
      }
    }
    return out;
  }

  /** A post as DynamicEntity reads it (media as a JSON string, author, counts and states). */
  static JsonObject dynamic(MiaokeServer s, JsonObject row, String me) {
    JsonObject d = row.deepCopy();
    String id = str(row, "id");
    if (d.has("media") && !d.get("media").isJsonPrimitive() && !d.get("media").isJsonNull()) {
      d.addProperty("media", d.get("media").toString());
    }
    d.add("create_user", view(s, str(row, "userid"), me));
    d.addProperty("praise_count", count(s, "discover_praises", "discover_id", id));
    d.addProperty("praise_state", findBy(s, "discover_praises", "discover_id", id, me) == null ? 0 : 1);
    JsonObject favorite = findBy(s, "discover_favorites", "discover_id", id, me);
    d.addProperty("favorite_count", count(s, "discover_favorites", "discover_id", id));
    d.addProperty("favorite_state", favorite == null ? 0 : 1);
    d.addProperty("favorite_id", favorite == null ? 0 : favorite.get("id").getAsInt());
    List<JsonObject> comments = select(s, "discover_comments", c -> str(c, "discover_id").equals(id));
    d.addProperty("comment_count", comments.size());
    JsonArray latest = new JsonArray();
    for (JsonObject comment : comments.subList(Math.max(0, comments.size() - 2), comments.size())) {
      JsonObject c = comment.deepCopy();
      c.add("create_user", view(s, str(comment, "userid"), me));
      latest.add(c);
    }
    d.add("comments", latest);
    if (!d.has("share_count")) {
      d.addProperty("share_count", 0);
    }
    return d;
  }
}
