package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.byCursor;
import static com.nordator.miaoke.server.Feed.count;
import static com.nordator.miaoke.server.Feed.existing;
import static com.nordator.miaoke.server.Feed.findBy;
import static com.nordator.miaoke.server.Feed.now;
import static com.nordator.miaoke.server.Feed.removeIf;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.ok;
import static com.nordator.miaoke.server.Social.me;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Around a news article (the news itself, its praise and favourites are in Feed): its praisers,
 * comments with replies, comment praise and deletion, and deleting the article by its author.
 * Tables: news, news_praises, news_favorites, news_comments, news_comment_praises. Part of the
 * server stand-in.
 */
final class Articles {

  private Articles() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "news/praise/user", r -> {
      existing(s, "news", r.get("news_id"), "文章不存在");
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(select(s, "news_praises", p -> str(p, "news_id").equals(r.get("news_id"))), r.get("id"))) {
        JsonObject praise = new JsonObject();
        praise.add("id", row.get("id"));
        praise.add("create_time", row.get("create_time"));
        praise.add("create_user", Feed.profile(s, str(row, "userid"), me(r)));
        out.add(praise);
      }
      return ok(page("praise", out));
    });
    s.route("GET", "news/comments", r -> {
      existing(s, "news", r.get("news_id"), "文章不存在");
      JsonArray out = new JsonArray();
      for (JsonObject row : byCursor(select(s, "news_comments", c -> str(c, "news_id").equals(r.get("news_id"))), r.get("id"))) {
        JsonObject c = row.deepCopy();
        String id = str(row, "id");
        c.add("create_user", Feed.profile(s, str(row, "userid"), me(r)));
        if (!str(row, "to_userid").isEmpty()) {
          c.add("to_user", Feed.profile(s, str(row, "to_userid"), me(r)));
        }
        c.addProperty("praise_count", count(s, "news_comment_praises", "comment_id", id));
        c.addProperty("praise_state", findBy(s, "news_comment_praises", "comment_id", id, me(r)) == null ? 0 : 1);
        out.add(c);
      }
      return ok(page("comment", out));
    });
    s.route("POST", "news/comment/create", r -> {
      JsonObject news = existing(s, "news", r.get("news_id"), "文章不存在");
      if (r.get("message") == null || r.get("message").trim().isEmpty()) {
        throw new MiaokeServer.Failure(400, "评论内容不能为空");
      }
      JsonObject comment = new JsonObject();
      comment.addProperty("id", s.nextId("news_comments"));
      comment.addProperty("news_id", news.get("id").getAsInt());
      comment.addProperty("userid", me(r));
      comment.addProperty("wmsg", r.get("message"));
      if (r.get("to_userid") != null && !r.get("to_userid").isEmpty()) {
        Social.user(s, r.get("to_userid"));
        comment.addProperty("to_userid", r.get("to_userid"));
      }
      comment.addProperty("status", 0);
      comment.addProperty("create_time", now());
      s.table("news_comments").add(comment);
      return ok(id(comment.get("id").getAsInt()));
    });
    s.route("POST", "news/comment/delete", r -> {
      JsonObject comment = existing(s, "news_comments", r.get("id"), "评论不存在");
      if (!str(comment, "userid").equals(me(r))) {
        throw new MiaokeServer.Failure(400, "只能删除自己的评论");
      }
      s.table("news_comments").remove(comment);
      removeIf(s, "news_comment_praises", p -> str(p, "comment_id").equals(str(comment, "id")));
      return message();
    });
    s.route("POST", "news/comment/praise/create", r -> {
      JsonObject comment = existing(s, "news_comments", r.get("id"), "评论不存在");
      JsonObject praise = findBy(s, "news_comment_praises", "comment_id", str(comment, "id"), me(r));
      if (praise == null) {
        praise = new JsonObject();
        praise.addProperty("id", s.nextId("news_comment_praises"));
        praise.addProperty("comment_id", comment.get("id").getAsInt());
        praise.addProperty("userid", me(r));
        praise.addProperty("create_time", now());
        s.table("news_comment_praises").add(praise);
      }
      return ok(id(praise.get("id").getAsInt()));
    });
    // type 0: id is the comment id; otherwise the praise record.
    s.route("POST", "news/comment/praise/delete", r -> {
      JsonObject praise = r.getInt("type", 0) == 0 ? findBy(s, "news_comment_praises", "comment_id", r.get("id"), me(r))
          : s.find("news_comment_praises", "id", r.get("id"));
      if (praise == null || !str(praise, "userid").equals(me(r))) {
        throw new MiaokeServer.Failure(400, "还没有赞过");
      }
      s.table("news_comment_praises").remove(praise);
      return message();
    });
    // Only the article's author deletes it, with its praise, favourites and comments.
    s.route("POST", "news/delete", r -> {
      JsonObject news = existing(s, "news", r.get("id"), "文章不存在");
      if (!str(news, "create_userid").equals(me(r))) {
        throw new MiaokeServer.Failure(400, "只能删除自己的文章");
      }
      s.table("news").remove(news);
      for (String table : new String[] {"news_praises", "news_favorites", "news_comments"}) {
        removeIf(s, table, e -> str(e, "news_id").equals(str(news, "id")));
      }
      return message();
    });
  }

  private static JsonObject page(String name, JsonArray rows) {
    JsonObject result = MiaokeServer.object(name, rows);
    result.addProperty("pagesize", Feed.PAGE_SIZE);
    return result;
  }

  private static JsonObject id(int id) {
    JsonObject result = new JsonObject();
    result.addProperty("id", id);
    return result;
  }
}
