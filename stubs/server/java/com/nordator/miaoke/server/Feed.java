package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The home feed: discovers (followed, hot, videos, one user's), praise, share, delete and report;
 * news by tag with praise and favourites; the profile counts and the unread counts. Tables:
 * discovers, discover_praises, discover_favorites, discover_comments, follows, news, news_praises,
 * news_favorites, issues, inboxes. Part of the server stand-in.
 */
final class Feed {

  static final int PAGE_SIZE = 10;

  private Feed() {
  }

  static void register(MiaokeServer s) {
    // Followed: own posts and those of followed users, newest first, paged by the last id seen.
    s.route("GET", "discovers", r -> {
      String me = r.user.get("userid").getAsString();
      List<String> authors = followed(s, me);
      authors.add(me);
      List<JsonObject> rows = select(s, "discovers", d -> authors.contains(str(d, "userid")) && visible(d, me));
      if (r.get("id") == null) {
        // the followed feed has been looked at: its new-post count starts again from here
        r.user.addProperty("discovers_seen_id", maxId(s.table("discovers")));
      }
      return ok(object("discovers", discovers(s, byCursor(rows, r.get("id")), me)));
    });
    s.route("GET", "discovers-hot", r -> {
      String me = r.user.get("userid").getAsString();
      List<JsonObject> rows = select(s, "discovers", d -> num(d, "type") != 2 && visible(d, me));
      rows.sort(Comparator.comparingInt((JsonObject d) -> count(s, "discover_praises", "discover_id", str(d, "id")))
          .thenComparingInt(d -> d.get("id").getAsInt()).reversed());
      return ok(object("discovers", discovers(s, page(rows, r.getInt("page", 1)), me)));
    });
    s.route("GET", "discovers-video", r -> {
      String me = r.user.get("userid").getAsString();
      List<JsonObject> rows = select(s, "discovers", d -> num(d, "type") != 2 && visible(d, me)
          && d.has("video") && d.get("video").isJsonObject() && !str(d.getAsJsonObject("video"), "url").isEmpty());
      rows.sort(Comparator.comparingInt((JsonObject d) -> d.get("id").getAsInt()).reversed());
      return ok(object("discovers", discovers(s, page(rows, r.getInt("page", 1)), me)));
    });
    s.route("GET", "user/discovers", r -> {
      String me = r.user.get("userid").getAsString();
      String userid = r.get("userid") == null ? me : r.get("userid");
      List<JsonObject> rows = select(s, "discovers", d -> str(d, "userid").equals(userid) && visible(d, me));
      return ok(object("discovers", discovers(s, byCursor(rows, r.get("id")), me)));
    });
    s.route("GET", "discover", r -> {
      String me = r.user.get("userid").getAsString();
      JsonObject discover = s.find("discovers", "id", r.get("id"));
      if (discover == null || !visible(discover, me)) {
        throw new MiaokeServer.Failure(404, "动态不存在");
      }
      return ok(object("discover", discover(s, discover, me)));
    });
    s.route("POST", "discover/praise/create", r -> {
      JsonObject discover = existing(s, "discovers", r.get("id"), "动态不存在");
      String me = r.user.get("userid").getAsString();
      if (findBy(s, "discover_praises", "discover_id", str(discover, "id"), me) == null) {
        JsonObject praise = new JsonObject();
        praise.addProperty("id", s.nextId("discover_praises"));
        praise.addProperty("discover_id", discover.get("id").getAsInt());
        praise.addProperty("userid", me);
        praise.addProperty("create_time", now());
        s.table("discover_praises").add(praise);
      }
      return message();
    });
    s.route("POST", "discover/praise/delete", r -> {
      JsonObject praise = findBy(s, "discover_praises", "discover_id", r.get("id"), r.user.get("userid").getAsString());
      if (praise == null) {
        throw new MiaokeServer.Failure(400, "还没有赞过");
      }
      s.table("discover_praises").remove(praise);
      return message();
    });
    s.route("POST", "discover/delete", r -> {
      JsonObject discover = existing(s, "discovers", r.get("id"), "动态不存在");
      if (!str(discover, "userid").equals(r.user.get("userid").getAsString())) {
        throw new MiaokeServer.Failure(400, "只能删除自己的动态");
      }
      s.table("discovers").remove(discover);
      for (String table : new String[] {"discover_praises", "discover_favorites", "discover_comments"}) {
        removeIf(s, table, e -> str(e, "discover_id").equals(str(discover, "id")));
      }
      return message();
    });
    s.route("POST", "discover/share/create", r -> {
      JsonObject discover = existing(s, "discovers", r.get("discover_id"), "动态不存在");
      discover.addProperty("share_count", discover.has("share_count") ? discover.get("share_count").getAsInt() + 1 : 1);
      return message();
    });
    // Reports and feedback: source_id names what is reported ("id=..", "userid=.."), kept for review.
    s.route("POST", "issue/create", r -> {
      if (r.get("issue") == null || r.get("issue").trim().isEmpty()) {
        throw new MiaokeServer.Failure(400, "请填写内容");
      }
      JsonObject issue = new JsonObject();
      issue.addProperty("id", s.nextId("issues"));
      issue.addProperty("userid", r.user.get("userid").getAsString());
      issue.addProperty("source_id", r.get("source_id"));
      issue.addProperty("source_type", r.getInt("source_type", 0));
      issue.addProperty("type", r.getInt("type", 0));
      issue.addProperty("issue", r.get("issue"));
      issue.addProperty("image", r.get("image"));
      issue.addProperty("create_time", now());
      s.table("issues").add(issue);
      return message();
    });

    s.route("GET", "news/tag", r -> {
      String me = r.user.get("userid").getAsString();
      List<JsonObject> rows = select(s, "news", n -> str(n, "tag").equals(r.get("tag")));
      JsonArray news = new JsonArray();
      for (JsonObject row : byCursor(rows, r.get("id"))) {
        news.add(news(s, row, me));
      }
      JsonObject result = object("news", news);
      result.addProperty("pagesize", PAGE_SIZE);
      return ok(result);
    });
    s.route("GET", "news", r -> {
      JsonObject row = existing(s, "news", r.get("id"), "文章不存在");
      row.addProperty("view_count", row.has("view_count") ? row.get("view_count").getAsInt() + 1 : 1);
      return ok(object("news", news(s, row, r.user.get("userid").getAsString())));
    });
    s.route("POST", "news/praise/create", r -> {
      JsonObject news = existing(s, "news", r.get("news_id"), "文章不存在");
      return ok(idResult(mark(s, "news_praises", str(news, "id"), r.user.get("userid").getAsString())));
    });
    // type 0: id is the news id; otherwise the id of the praise itself
    s.route("POST", "news/praise/delete", r -> {
      unmark(s, "news_praises", r.get("id"), r.getInt("type", 0) == 0, r.user.get("userid").getAsString());
      return message();
    });
    s.route("POST", "news/favorite/create", r -> {
      JsonObject news = existing(s, "news", r.get("news_id"), "文章不存在");
      return ok(idResult(mark(s, "news_favorites", str(news, "id"), r.user.get("userid").getAsString())));
    });
    s.route("POST", "news/favorite/delete", r -> {
      unmark(s, "news_favorites", r.get("id"), r.getInt("type", 0) == 0, r.user.get("userid").getAsString());
      return message();
    });
    s.route("GET", "user/news/favorite", r -> {
      String me = r.user.get("userid").getAsString();
      JsonArray favorites = new JsonArray();
      for (JsonObject row : byCursor(select(s, "news_favorites", f -> str(f, "userid").equals(me)), r.get("id"))) {
        JsonObject news = s.find("news", "id", str(row, "news_id"));
        if (news != null) {
          JsonObject favorite = new JsonObject();
          favorite.add("id", row.get("id"));
          favorite.add("create_time", row.get("create_time"));
          favorite.add("news", news(s, news, me));
          favorites.add(favorite);
        }
      }
      return ok(object("favorite", favorites));
    });

    // Customer service: the account the seed marks "kefu".
    s.route("GET", "kefu", r -> {
      for (JsonObject user : select(s, "users", u -> bool(u, "kefu"))) {
        return ok(object("user", profile(s, user, str(r.user, "userid"))));
      }
      throw new MiaokeServer.Failure(404, "暂无客服");
    });
    // Unread counts: new posts in the followed feed since it was last opened, unread messages.
    s.route("GET", "user/count", r -> {
      String me = r.user.get("userid").getAsString();
      List<String> authors = followed(s, me);
      int seen = r.user.has("discovers_seen_id") ? r.user.get("discovers_seen_id").getAsInt() : 0;
      JsonObject counts = new JsonObject();
      counts.addProperty("discovers_count", select(s, "discovers",
          d -> authors.contains(str(d, "userid")) && d.get("id").getAsInt() > seen && visible(d, me)).size());
      List<JsonObject> unread = select(s, "inboxes", m -> str(m, "to_userid").equals(me) && !bool(m, "read"));
      counts.addProperty("inbox_count", unread.size());
      counts.addProperty("unfollowed_inbox_count", (int) unread.stream()
          .filter(m -> !authors.contains(str(m, "userid"))).count());
      counts.addProperty("discovers_inbox_count", (int) unread.stream().filter(m -> str(m, "discover_id").length() > 0).count());
      return ok(object("user_count", counts));
    });
  }

  /** The user as others see it: no password, with follow, fan and post counts. */
  static JsonObject profile(MiaokeServer s, JsonObject user, String viewer) {
    JsonObject view = user.deepCopy();
    view.remove("passwd");
    String userid = str(user, "userid");
    view.addProperty("followeds_count", followed(s, userid).size());
    view.addProperty("beingfolloweds_count", count(s, "follows", "followed_userid", userid));
    view.addProperty("discovers_count", select(s, "discovers", d -> str(d, "userid").equals(userid)).size());
    if (viewer != null && !viewer.equals(userid)) {
      boolean following = followed(s, viewer).contains(userid);
      view.addProperty("follow_state", following ? 1 : 0);
    }
    return view;
  }

  static JsonObject profile(MiaokeServer s, String userid, String viewer) {
    JsonObject user = s.find("users", "userid", userid);
    return user == null ? null : profile(s, user, viewer);
  }

  private static JsonArray discovers(MiaokeServer s, List<JsonObject> rows, String me) {
    JsonArray out = new JsonArray();
    for (JsonObject row : rows) {
      out.add(discover(s, row, me));
    }
    return out;
  }

  /** A discover as DynamicEntity reads it: media as a JSON string, author, counts and states. */
  private static JsonObject discover(MiaokeServer s, JsonObject row, String me) {
    JsonObject d = row.deepCopy();
    String id = str(row, "id");
    if (d.has("media") && !d.get("media").isJsonPrimitive() && !d.get("media").isJsonNull()) {
      d.addProperty("media", d.get("media").toString());
    }
    d.add("create_user", profile(s, str(row, "userid"), me));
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
      c.add("create_user", profile(s, str(comment, "userid"), me));
      latest.add(c);
    }
    d.add("comments", latest);
    if (!d.has("share_count")) {
      d.addProperty("share_count", 0);
    }
    return d;
  }

  private static JsonObject news(MiaokeServer s, JsonObject row, String me) {
    JsonObject n = row.deepCopy();
    String id = str(row, "id");
    JsonObject author = profile(s, str(row, "create_userid"), me);
    n.add("create_user", author);
    if (author != null && !n.has("nickname")) {
      n.add("nickname", author.get("nickname"));
    }
    n.addProperty("praise_count", count(s, "news_praises", "news_id", id));
    n.addProperty("praise_state", findBy(s, "news_praises", "news_id", id, me) == null ? 0 : 1);
    n.addProperty("favorite_count", count(s, "news_favorites", "news_id", id));
    n.addProperty("favorite_state", findBy(s, "news_favorites", "news_id", id, me) == null ? 0 : 1);
    n.addProperty("comment_count", count(s, "news_comments", "news_id", id));
    if (!n.has("view_count")) {
      n.addProperty("view_count", 0);
    }
    return n;
  }

  /** Adds the user's praise or favourite of a news item once; its id either way. */
  private static int mark(MiaokeServer s, String table, String newsId, String me) {
    JsonObject row = findBy(s, table, "news_id", newsId, me);
    if (row == null) {
      row = new JsonObject();
      row.addProperty("id", s.nextId(table));
      row.addProperty("news_id", Integer.parseInt(newsId));
      row.addProperty("userid", me);
      row.addProperty("create_time", now());
      s.table(table).add(row);
    }
    return row.get("id").getAsInt();
  }

  private static void unmark(MiaokeServer s, String table, String id, boolean byNews, String me) {
    JsonObject row = byNews ? findBy(s, table, "news_id", id, me) : s.find(table, "id", id);
    if (row == null || !str(row, "userid").equals(me)) {
      throw new MiaokeServer.Failure(400, "记录不存在");
    }
    s.table(table).remove(row);
  }

  private static JsonObject idResult(int id) {
    JsonObject result = new JsonObject();
    result.addProperty("id", id);
    return result;
  }

  /** Private (type 2) posts only for their author. */
  private static boolean visible(JsonObject d, String me) {
    return num(d, "type") != 2 || str(d, "userid").equals(me);
  }

  /** The userids this user follows. */
  static List<String> followed(MiaokeServer s, String userid) {
    List<String> out = new ArrayList<>();
    for (JsonObject follow : select(s, "follows", f -> str(f, "userid").equals(userid))) {
      out.add(str(follow, "followed_userid"));
    }
    return out;
  }

  /** Newest first, ids below the cursor, one page. */
  static List<JsonObject> byCursor(List<JsonObject> rows, String cursor) {
    List<JsonObject> sorted = new ArrayList<>(rows);
    sorted.sort(Comparator.comparingInt((JsonObject d) -> d.get("id").getAsInt()).reversed());
    if (cursor != null && !cursor.isEmpty()) {
      int below = Integer.parseInt(cursor);
      sorted.removeIf(d -> d.get("id").getAsInt() >= below);
    }
    return sorted.subList(0, Math.min(PAGE_SIZE, sorted.size()));
  }

  /** Page n (from 1) of the rows in their order. */
  static List<JsonObject> page(List<JsonObject> rows, int page) {
    int from = Math.max(0, (page - 1) * PAGE_SIZE);
    return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
  }

  static List<JsonObject> select(MiaokeServer s, String table, Predicate<JsonObject> test) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement row : s.table(table)) {
      if (test.test(row.getAsJsonObject())) {
        out.add(row.getAsJsonObject());
      }
    }
    return out;
  }

  static void removeIf(MiaokeServer s, String table, Predicate<JsonObject> test) {
    for (Iterator<JsonElement> rows = s.table(table).iterator(); rows.hasNext(); ) {
      if (test.test(rows.next().getAsJsonObject())) {
        rows.remove();
      }
    }
  }

  static int count(MiaokeServer s, String table, String field, String value) {
    return select(s, table, row -> str(row, field).equals(value)).size();
  }

  /** The row of this user with field = value. */
  static JsonObject findBy(MiaokeServer s, String table, String field, String value, String userid) {
    for (JsonObject row : select(s, table, row -> str(row, field).equals(value) && str(row, "userid").equals(userid))) {
      return row;
    }
    return null;
  }

  static JsonObject existing(MiaokeServer s, String table, String id, String reason) {
    JsonObject row = id == null ? null : s.find(table, "id", id);
    if (row == null) {
      throw new MiaokeServer.Failure(404, reason);
    }
    return row;
  }

  static int maxId(JsonArray rows) {
    int max = 0;
    for (JsonElement row : rows) {
      max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
    }
    return max;
  }

  /** A field as a string, "" when absent or null. */
  static String str(JsonObject row, String field) {
    JsonElement value = row.get(field);
    return value == null || value.isJsonNull() ? "" : value.getAsString();
  }

  /** A numeric field, 0 when absent or null. */
  static int num(JsonObject row, String field) {
    JsonElement value = row.get(field);
    return value == null || value.isJsonNull() ? 0 : value.getAsInt();
  }

  static boolean bool(JsonObject row, String field) {
    JsonElement value = row.get(field);
    return value != null && !value.isJsonNull() && (value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : value.getAsInt() != 0);
  }

  /** The time as the client reads it: yyyy-MM-dd'T'HH:mm:ss'Z' in local time. */
  static String iso(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).format(date);
  }

  static String now() {
    return iso(new Date());
  }
}
