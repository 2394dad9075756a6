package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.byCursor;
import static com.nordator.miaoke.server.Feed.count;
import static com.nordator.miaoke.server.Feed.existing;
import static com.nordator.miaoke.server.Feed.findBy;
import static com.nordator.miaoke.server.Feed.now;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.page;
import static com.nordator.miaoke.server.Feed.removeIf;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;
import static com.nordator.miaoke.server.Social.me;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A dynamic's detail around the feed: its praisers, comments with replies and their praise and
 * deletion, favourites, sending a new dynamic; topic tags (a "#name#" in a post's text, named with its hashes) with their
 * pages, search, settings, pinning and removal; CMS pages by tag. Tables: discovers,
 * discover_praises, discover_favorites, discover_comments, discover_comment_praises,
 * discover_bbs (tag name, descriptions, avatar, cover, admins), discover_bbs_removed,
 * discover_bbs_top, pages, tree_topics (a post about a tree). Part of the server stand-in.
 */
final class Posts {

  /** A tag as the app marks it in text: "#name#", the hashes being part of the tag's name. */
  private static final Pattern TAG = Pattern.compile("#[\\u4e00-\\u9fa5a-zA-Z0-9]{2,20}#");

  private Posts() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "discover/praises", r -> {
      String me = me(r);
      visibleDiscover(s, r.get("discover_id"), me);
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(select(s, "discover_praises", p -> str(p, "discover_id").equals(r.get("discover_id"))), r.get("id"))) {
        out.add(withUser(s, row, me));
      }
      return ok(object("praises", out));
    });
    s.route("GET", "discover/comments", r -> {
      String me = me(r);
      visibleDiscover(s, r.get("discover_id"), me);
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(select(s, "discover_comments", c -> str(c, "discover_id").equals(r.get("discover_id"))), r.get("id"))) {
        out.add(comment(s, row, me));
      }
      return ok(object("comments", out));
    });
    s.route("POST", "discover/comment/create", r -> {
      JsonObject discover = visibleDiscover(s, r.get("id"), me(r));
      if (r.get("message") == null || r.get("message").trim().isEmpty()) {
        throw new MiaokeServer.Failure(400, "评论内容不能为空");
      }
      JsonObject comment = new JsonObject();
      comment.addProperty("id", s.nextId("discover_comments"));
      comment.addProperty("discover_id", discover.get("id").getAsInt());
      comment.addProperty("userid", me(r));
      comment.addProperty("wmsg", r.get("message"));
      String to = r.get("to_userid");
      if (to != null && !to.isEmpty()) {
        Social.user(s, to);
        comment.addProperty("to_userid", to);
      }
      comment.addProperty("create_time", now());
      s.table("discover_comments").add(comment);
      return message();
    });
    // Own comments, or any comment on one's own dynamic.
    s.route("POST", "discover/comment/delete", r -> {
      JsonObject comment = existing(s, "discover_comments", r.get("id"), "评论不存在");
      JsonObject discover = s.find("discovers", "id", str(comment, "discover_id"));
      if (!str(comment, "userid").equals(me(r)) && (discover == null || !str(discover, "userid").equals(me(r)))) {
        throw new MiaokeServer.Failure(400, "只能删除自己的评论");
      }
      s.table("discover_comments").remove(comment);
      removeIf(s, "discover_comment_praises", p -> str(p, "comment_id").equals(str(comment, "id")));
      return message();
    });
    s.route("POST", "discover/comment/praise/create", r -> {
      JsonObject comment = existing(s, "discover_comments", r.get("id"), "评论不存在");
      JsonObject praise = findBy(s, "discover_comment_praises", "comment_id", str(comment, "id"), me(r));
      if (praise == null) {
        praise = new JsonObject();
        praise.addProperty("id", s.nextId("discover_comment_praises"));
        praise.addProperty("comment_id", comment.get("id").getAsInt());
        praise.addProperty("userid", me(r));
        praise.addProperty("create_time", now());
        s.table("discover_comment_praises").add(praise);
      }
      JsonObject id = new JsonObject();
      id.add("id", praise.get("id"));
      return ok(id);
    });
    // type 1: id is the praise record; otherwise the comment id.
    s.route("POST", "discover/comment/praise/delete", r -> {
      JsonObject praise = r.getInt("type", 0) == 1 ? s.find("discover_comment_praises", "id", r.get("id"))
          : findBy(s, "discover_comment_praises", "comment_id", r.get("id"), me(r));
      if (praise == null || !str(praise, "userid").equals(me(r))) {
        throw new MiaokeServer.Failure(400, "还没有赞过");
      }
      s.table("discover_comment_praises").remove(praise);
      return message();
    });
    s.route("POST", "discover/favorite/create", r -> {
      JsonObject discover = visibleDiscover(s, r.get("id"), me(r));
      if (findBy(s, "discover_favorites", "discover_id", str(discover, "id"), me(r)) == null) {
        JsonObject favorite = new JsonObject();
        favorite.addProperty("id", s.nextId("discover_favorites"));
        favorite.addProperty("discover_id", discover.get("id").getAsInt());
        favorite.addProperty("userid", me(r));
        favorite.addProperty("create_time", now());
        s.table("discover_favorites").add(favorite);
      }
      return message();
    });
    // type 1 public, 2 private; media, cover, dynamic_cover and video are JSON from the uploads.
    s.route("POST", "discover/create", r -> {
      String text = r.get("message") == null ? "" : r.get("message").trim();
      String media = r.get("media");
      String video = r.get("video");
      if (text.isEmpty() && isEmpty(media) && isEmpty(video)) {
        throw new MiaokeServer.Failure(400, "请输入内容");
      }
      JsonObject discover = new JsonObject();
      discover.addProperty("id", s.nextId("discovers"));
      discover.addProperty("userid", me(r));
      discover.addProperty("type", r.getInt("type", 1));
      discover.addProperty("wmsg", text);
      discover.addProperty("content", r.get("content") == null ? "" : r.get("content"));
      discover.add("media", isEmpty(media) ? new JsonArray() : JsonParser.parseString(media));
      for (String name : new String[] {"cover", "dynamic_cover", "video"}) {
        if (!isEmpty(r.get(name))) {
          discover.add(name, JsonParser.parseString(r.get(name)));
        }
      }
      discover.addProperty("address", r.get("address") == null ? "" : r.get("address"));
      discover.addProperty("latitude", isEmpty(r.get("latitude")) ? 0 : Double.parseDouble(r.get("latitude")));
      discover.addProperty("longitude", isEmpty(r.get("longitude")) ? 0 : Double.parseDouble(r.get("longitude")));
      discover.addProperty("state", 0);
      discover.addProperty("share_count", 0);
      discover.addProperty("create_time", now());
      s.table("discovers").add(discover);
      // A post about a tree (content of type discover-tree naming it by tree_id) joins the tree's posts.
      JsonObject about = isEmpty(r.get("content")) ? null : JsonParser.parseString(r.get("content")).getAsJsonObject();
      JsonObject tree = about == null || !"discover-tree".equals(str(about, "type")) || !about.has("data") ? null
          : s.find("trees", "id", str(about.getAsJsonObject("data"), "tree_id"));
      if (tree != null) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", s.nextId("tree_topics"));
        topic.add("tree_id", tree.get("id"));
        topic.add("discover_id", discover.get("id"));
        topic.addProperty("istop", 0);
        topic.addProperty("create_time", now());
        s.table("tree_topics").add(topic);
      }
      JsonObject id = new JsonObject();
      id.add("id", discover.get("id"));
      return ok(id);
    });

    // A tag's header: its settings row (if any) with its post and user counts.
    s.route("GET", "discover-bbs", r -> {
      String name = r.get("name");
      if (isEmpty(name)) {
        throw new MiaokeServer.Failure(400, "话题不存在");
      }
      JsonObject result = object("discover_bbs", tag(s, name, me(r)));
      result.addProperty("is_admin", isAdmin(s, name, me(r)));
      return ok(result);
    });
    // Tags by key among the known ones and those written in posts, most posted first.
    s.route("GET", "discover-bbs/search", r -> {
      String key = r.get("key") == null ? "" : r.get("key").trim();
      List<String> names = new java.util.ArrayList<>();
      for (String name : allTags(s)) {
        if (name.contains(key)) {
          names.add(name);
        }
      }
      names.sort(Comparator.comparingInt((String n) -> -tagged(s, n, me(r)).size()));
      JsonArray out = new JsonArray();
      for (String name : names.subList(Math.min(names.size(), (Math.max(1, r.getInt("page", 1)) - 1) * Feed.PAGE_SIZE),
          Math.min(names.size(), Math.max(1, r.getInt("page", 1)) * Feed.PAGE_SIZE))) {
        out.add(tag(s, name, me(r)));
      }
      return ok(object("discover_bbs", out));
    });
    // Hot: by praise count; pinned posts first on page 1 in top_topic.
    s.route("GET", "discover-bbs/topic-hot", r -> {
      String name = r.get("name");
      List<JsonObject> rows = tagged(s, name, me(r));
      rows.sort(Comparator.comparingInt((JsonObject d) -> count(s, "discover_praises", "discover_id", str(d, "id")))
          .thenComparingInt(d -> d.get("id").getAsInt()).reversed());
      return ok(topics(s, name, page(rows, r.getInt("page", 1)), r.getInt("page", 1) <= 1, me(r)));
    });
    s.route("GET", "discover-bbs/topic", r -> {
      String name = r.get("name");
      return ok(topics(s, name, byCursor(tagged(s, name, me(r)), r.get("id")), isEmpty(r.get("id")), me(r)));
    });
    s.route("POST", "discover-bbs/update", r -> {
      String name = r.get("name");
      if (!isAdmin(s, name, me(r))) {
        throw new MiaokeServer.Failure(403, "只有话题管理员可以修改");
      }
      JsonObject row = s.find("discover_bbs", "name", name);
      for (String field : new String[] {"remark", "avatar", "cover"}) {
        if (r.get(field) != null) {
          row.addProperty(field.equals("remark") ? "descriptions" : field, r.get(field));
        }
      }
      JsonObject result = object("discover_bbs", tag(s, name, me(r)));
      result.addProperty("is_admin", true);
      return ok(result);
    });
    // Pin (istop 1) or unpin a post in every tag it carries whose admin asks.
    s.route("POST", "discover-bbs/topic/assign/top", r -> {
      JsonObject discover = existing(s, "discovers", r.get("id"), "动态不存在");
      boolean any = false;
      for (String name : tags(str(discover, "wmsg"))) {
        if (isAdmin(s, name, me(r))) {
          any = true;
          removeIf(s, "discover_bbs_top", t -> str(t, "name").equals(name) && str(t, "discover_id").equals(str(discover, "id")));
          if (r.getInt("istop", 0) == 1) {
            JsonObject top = new JsonObject();
            top.addProperty("name", name);
            top.addProperty("discover_id", discover.get("id").getAsInt());
            s.table("discover_bbs_top").add(top);
          }
        }
      }
      if (!any) {
        throw new MiaokeServer.Failure(403, "只有话题管理员可以置顶");
      }
      return message();
    });
    // An admin takes a post out of the tags they manage; the post itself stays.
    s.route("POST", "discover-bbs/topic/delete", r -> {
      JsonObject discover = existing(s, "discovers", r.get("id"), "动态不存在");
      boolean any = false;
      for (String name : tags(str(discover, "wmsg"))) {
        if (isAdmin(s, name, me(r))) {
          any = true;
          JsonObject removed = new JsonObject();
          removed.addProperty("name", name);
          removed.addProperty("discover_id", discover.get("id").getAsInt());
          s.table("discover_bbs_removed").add(removed);
        }
      }
      if (!any) {
        throw new MiaokeServer.Failure(403, "只有话题管理员可以删除");
      }
      return message();
    });

    // CMS pages by tag (e.g. the recommended topics of the send screen).
    s.route("GET", "pages", r -> {
      JsonArray out = new JsonArray();
      for (JsonObject row : select(s, "pages", p -> str(p, "tag").equals(r.get("tag")))) {
        JsonObject page = row.deepCopy();
        if (page.has("content") && !page.get("content").isJsonPrimitive()) {
          page.addProperty("content", page.get("content").toString());
        }
        out.add(page);
      }
      return ok(object("pages", out));
    });
  }

  /** The tags written in a post's text, in order. */
  static Set<String> tags(String text) {
    Set<String> out = new LinkedHashSet<>();
    Matcher m = TAG.matcher(text == null ? "" : text);
    while (m.find()) {
      out.add(m.group());
    }
    return out;
  }

  private static Set<String> allTags(MiaokeServer s) {
    Set<String> out = new LinkedHashSet<>();
    for (JsonElement row : s.table("discover_bbs")) {
      out.add(str(row.getAsJsonObject(), "name"));
    }
    for (JsonElement row : s.table("discovers")) {
      if (num(row.getAsJsonObject(), "type") != 2) {
        out.addAll(tags(str(row.getAsJsonObject(), "wmsg")));
      }
    }
    return out;
  }

  /** The visible posts carrying the tag and not taken out of it. */
  private static List<JsonObject> tagged(MiaokeServer s, String name, String me) {
    return select(s, "discovers", d -> num(d, "type") != 2 && tags(str(d, "wmsg")).contains(name)
        && select(s, "discover_bbs_removed", x -> str(x, "name").equals(name) && str(x, "discover_id").equals(str(d, "id"))).isEmpty());
  }

  private static JsonObject tag(MiaokeServer s, String name, String me) {
    JsonObject row = s.find("discover_bbs", "name", name);
    JsonObject tag = row == null ? new JsonObject() : row.deepCopy();
    tag.remove("admins");
    tag.addProperty("name", name);
    List<JsonObject> posts = tagged(s, name, me);
    tag.addProperty("count_post", posts.size());
    tag.addProperty("count_user", (int) posts.stream().map(d -> str(d, "userid")).distinct().count());
    if (row != null && row.has("userid")) {
      tag.add("create_user", Feed.profile(s, str(row, "userid"), me));
    }
    return tag;
  }

  private static boolean isAdmin(MiaokeServer s, String name, String me) {
    JsonObject row = s.find("discover_bbs", "name", name);
    if (row == null || !row.has("admins")) {
      return false;
    }
    for (JsonElement admin : row.getAsJsonArray("admins")) {
      if (admin.getAsString().equals(me)) {
        return true;
      }
    }
    return false;
  }

  private static JsonObject topics(MiaokeServer s, String name, List<JsonObject> rows, boolean first, String me) {
    JsonArray top = new JsonArray();
    JsonArray topic = new JsonArray();
    if (first) {
      for (JsonObject pin : select(s, "discover_bbs_top", t -> str(t, "name").equals(name))) {
        JsonObject d = s.find("discovers", "id", str(pin, "discover_id"));
        if (d != null) {
          top.add(topic(s, d, me));
        }
      }
    }
    for (JsonObject d : rows) {
      topic.add(topic(s, d, me));
    }
    JsonObject result = new JsonObject();
    result.addProperty("is_admin", isAdmin(s, name, me));
    result.add("top_topic", top);
    result.add("topic", topic);
    return result;
  }

  /** A TopicEntity: the post's id and time with the post. */
  private static JsonObject topic(MiaokeServer s, JsonObject d, String me) {
    JsonObject t = new JsonObject();
    t.add("id", d.get("id"));
    t.add("create_time", d.get("create_time"));
    t.add("discover", Social.dynamic(s, d, me));
    return t;
  }

  private static JsonObject visibleDiscover(MiaokeServer s, String id, String me) {
    JsonObject d = existing(s, "discovers", id, "动态不存在");
    if (num(d, "type") == 2 && !str(d, "userid").equals(me)) {
      throw new MiaokeServer.Failure(404, "动态不存在");
    }
    return d;
  }

  private static JsonObject withUser(MiaokeServer s, JsonObject row, String me) {
    JsonObject out = row.deepCopy();
    JsonObject user = Feed.profile(s, str(row, "userid"), me);
    out.add("create_user", user);
    out.add("user", user);
    return out;
  }

  /** A comment as DynamicCommentEntity reads it: author, replied user, praise count and state. */
  private static JsonObject comment(MiaokeServer s, JsonObject row, String me) {
    JsonObject c = row.deepCopy();
    String id = str(row, "id");
    c.add("create_user", Feed.profile(s, str(row, "userid"), me));
    if (!str(row, "to_userid").isEmpty()) {
      c.add("to_user", Feed.profile(s, str(row, "to_userid"), me));
    }
    c.addProperty("praise_count", count(s, "discover_comment_praises", "comment_id", id));
    c.addProperty("praise_state", findBy(s, "discover_comment_praises", "comment_id", id, me) == null ? 0 : 1);
    return c;
  }

  static boolean isEmpty(String value) {
    return value == null || value.trim().isEmpty() || value.equals("null") || value.equals("[]");
  }
}
