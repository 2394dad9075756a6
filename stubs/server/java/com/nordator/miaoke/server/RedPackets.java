package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.Feed.byCursor;
import static com.nordator.miaoke.server.Feed.existing;
import static com.nordator.miaoke.server.Feed.now;
import static com.nordator.miaoke.server.Feed.num;
import static com.nordator.miaoke.server.Feed.select;
import static com.nordator.miaoke.server.Feed.str;
import static com.nordator.miaoke.server.MiaokeServer.message;
import static com.nordator.miaoke.server.MiaokeServer.object;
import static com.nordator.miaoke.server.MiaokeServer.ok;
import static com.nordator.miaoke.server.Social.me;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ticket's detail and share count, and ticket red packets: a user wraps unused tickets
 * (status 0) into a packet for an in-app friend (userid) or for WeChat (no userid, number
 * packets); the tickets are then being given (status 3) until the friend takes them (they become
 * the friend's, status 0) or the sender recalls the packet (status 0 again). Packet status: 0 not
 * taken, 1 taken, 2 recalled. Tables: ticket19s, red_packets, red_packet_logs. Part of the server
 * stand-in.
 */
final class RedPackets {

  private RedPackets() {
  }

  static void register(MiaokeServer s) {
    s.route("GET", "user/ticket19", r -> {
      // the list screens open a ticket by its kid, the order screens by its id
      JsonObject ticket = s.find("ticket19s", "kid", r.get("id"));
      if (ticket == null) {
        ticket = existing(s, "ticket19s", r.get("id"), "票券不存在");
      }
      if (!str(ticket, "userid").equals(me(r))) {
        throw new MiaokeServer.Failure(404, "票券不存在");
      }
      return ok(object("ticket", ticket(ticket)));
    });
    // id is the ticket's kid (or its id); channel 2..5 names where it went.
    s.route("POST", "ticket19/share/create", r -> {
      JsonObject ticket = s.find("ticket19s", "kid", r.get("id"));
      if (ticket == null) {
        ticket = existing(s, "ticket19s", r.get("id"), "票券不存在");
      }
      ticket.addProperty("share_count", num(ticket, "share_count") + 1);
      return message();
    });
    s.route("POST", "red/packet/create", r -> {
      String me = me(r);
      String to = r.get("userid") == null ? "" : r.get("userid").trim();
      if (!to.isEmpty()) {
        if (to.equals(me)) {
          throw new MiaokeServer.Failure(400, "不能发给自己");
        }
        Social.user(s, to);
      }
      List<JsonObject> tickets = new ArrayList<>();
      for (String id : (r.get("id") == null ? "" : r.get("id")).split(",")) {
        JsonObject ticket = id.trim().isEmpty() ? null : s.find("ticket19s", "id", id.trim());
        if (ticket == null || !str(ticket, "userid").equals(me) || num(ticket, "status") != 0) {
          throw new MiaokeServer.Failure(400, "票券不可用");
        }
        tickets.add(ticket);
      }
      if (tickets.isEmpty()) {
        throw new MiaokeServer.Failure(400, "请选择票券");
      }
      int number = to.isEmpty() ? r.getInt("number", 1) : 1;
      if (number < 1 || number > tickets.size()) {
        throw new MiaokeServer.Failure(400, "红包个数不能多于票券张数");
      }
      JsonObject packet = new JsonObject();
      packet.addProperty("id", s.nextId("red_packets"));
      packet.addProperty("userid", me);
      packet.addProperty("to_userid", to);
      packet.addProperty("type", to.isEmpty() ? 1 : 0);
      packet.addProperty("title", r.get("title") == null || r.get("title").isEmpty() ? "送你一个红包" : r.get("title"));
      packet.addProperty("number", number);
      packet.addProperty("status", 0);
      packet.addProperty("create_time", now());
      JsonArray ids = new JsonArray();
      for (JsonObject ticket : tickets) {
        ids.add(ticket.get("id").getAsInt());
        ticket.addProperty("status", 3);
        ticket.addProperty("red_id", packet.get("id").getAsInt());
      }
      packet.add("ticket_ids", ids);
      s.table("red_packets").add(packet);
      JsonObject id = new JsonObject();
      id.add("id", packet.get("id"));
      return ok(id);
    });
    // Received (sent to me) and created, newest first; status -1 any.
    s.route("GET", "user/red/packets", r -> ok(object("red_packet",
        packets(s, r, p -> str(p, "to_userid").equals(me(r))))));
    s.route("GET", "user/created/red/packets", r -> ok(object("red_packet",
        packets(s, r, p -> str(p, "userid").equals(me(r))))));
    s.route("GET", "user/red/packet/ticket19s", r -> ok(object("ticket", tickets(s, visible(s, r)))));
    s.route("GET", "user/created/red/packet/ticket19s", r -> {
      JsonObject packet = existing(s, "red_packets", r.get("id"), "红包不存在");
      if (!str(packet, "userid").equals(me(r))) {
        throw new MiaokeServer.Failure(404, "红包不存在");
      }
      return ok(object("ticket", tickets(s, packet)));
    });
    // The packet as its sender or receiver sees it, with who took it.
    s.route("GET", "user/red/packet/grab", r -> {
      JsonObject packet = visible(s, r);
      JsonObject data = new JsonObject();
      data.add("red_packet", packet(s, packet, me(r)));
      List<JsonObject> logs = select(s, "red_packet_logs", l -> str(l, "red_packet_id").equals(str(packet, "id")));
      data.addProperty("is_grab", num(packet, "status") == 0);
      data.addProperty("user_is_grab", logs.stream().anyMatch(l -> str(l, "userid").equals(me(r))));
      JsonArray log = new JsonArray();
      for (JsonObject row : logs) {
        JsonObject entry = new JsonObject();
        entry.add("id", row.get("id"));
        entry.add("quantity", row.get("quantity"));
        entry.add("create_time", row.get("create_time"));
        entry.add("user", Feed.profile(s, str(row, "userid"), me(r)));
        // taken in the app, not through WeChat: the log row reads an empty WeChat profile
        JsonObject weixin = new JsonObject();
        weixin.addProperty("headimgurl", "");
        weixin.addProperty("nickname", "");
        entry.add("weixin", weixin);
        log.add(entry);
      }
      data.add("log", log);
      return ok(data);
    });
    s.route("POST", "red/packet/obtain", r -> {
      JsonObject packet = existing(s, "red_packets", r.get("id"), "红包不存在");
      if (!str(packet, "to_userid").equals(me(r))) {
        throw new MiaokeServer.Failure(400, "这个红包不是给你的");
      }
      if (num(packet, "status") != 0) {
        throw new MiaokeServer.Failure(400, num(packet, "status") == 1 ? "红包已领取" : "红包已撤回");
      }
      List<JsonObject> tickets = packetTickets(s, packet);
      for (JsonObject ticket : tickets) {
        ticket.addProperty("userid", me(r));
        ticket.addProperty("status", 0);
      }
      packet.addProperty("status", 1);
      JsonObject log = new JsonObject();
      log.addProperty("id", s.nextId("red_packet_logs"));
      log.add("red_packet_id", packet.get("id"));
      log.addProperty("userid", me(r));
      log.addProperty("quantity", tickets.size());
      log.addProperty("create_time", now());
      s.table("red_packet_logs").add(log);
      return message();
    });
    s.route("POST", "red/packet/cancel", r -> {
      JsonObject packet = existing(s, "red_packets", r.get("id"), "红包不存在");
      if (!str(packet, "userid").equals(me(r))) {
        throw new MiaokeServer.Failure(400, "只能撤回自己的红包");
      }
      if (num(packet, "status") != 0) {
        throw new MiaokeServer.Failure(400, "红包已领取或已撤回");
      }
      for (JsonObject ticket : packetTickets(s, packet)) {
        ticket.addProperty("status", 0);
        ticket.addProperty("red_id", 0);
      }
      packet.addProperty("status", 2);
      return message();
    });
  }

  private static JsonObject visible(MiaokeServer s, MiaokeServer.Request r) {
    JsonObject packet = existing(s, "red_packets", r.get("id"), "红包不存在");
    if (!str(packet, "userid").equals(me(r)) && !str(packet, "to_userid").equals(me(r))
        && num(packet, "type") == 0) {
      throw new MiaokeServer.Failure(404, "红包不存在");
    }
    return packet;
  }

  private static JsonArray packets(MiaokeServer s, MiaokeServer.Request r, java.util.function.Predicate<JsonObject> whose) {
    int status = r.getInt("status", -1);
    JsonArray out = new JsonArray();
    for (JsonObject row : byCursor(select(s, "red_packets", p -> whose.test(p)
        && (status == -1 || num(p, "status") == status)), r.get("id"))) {
      out.add(packet(s, row, me(r)));
    }
    return out;
  }

  /** A packet as RedPacketBean reads it: sender, receiver, ticket and take counts. */
  private static JsonObject packet(MiaokeServer s, JsonObject row, String me) {
    JsonObject p = row.deepCopy();
    p.remove("ticket_ids");
    p.addProperty("id", str(row, "id"));
    p.add("create_user", Feed.profile(s, str(row, "userid"), me));
    if (!str(row, "to_userid").isEmpty()) {
      p.add("user", Feed.profile(s, str(row, "to_userid"), me));
    }
    int quantity = row.getAsJsonArray("ticket_ids").size();
    List<JsonObject> logs = select(s, "red_packet_logs", l -> str(l, "red_packet_id").equals(str(row, "id")));
    p.addProperty("quantity", quantity);
    p.addProperty("draw", logs.size());
    p.addProperty("extract", logs.stream().mapToInt(l -> num(l, "quantity")).sum());
    return p;
  }

  private static List<JsonObject> packetTickets(MiaokeServer s, JsonObject packet) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement id : packet.getAsJsonArray("ticket_ids")) {
      JsonObject ticket = s.find("ticket19s", "id", id.getAsString());
      if (ticket != null) {
        out.add(ticket);
      }
    }
    return out;
  }

  private static JsonArray tickets(MiaokeServer s, JsonObject packet) {
    JsonArray out = new JsonArray();
    for (JsonObject ticket : packetTickets(s, packet)) {
      out.add(ticket(ticket));
    }
    return out;
  }

  private static JsonObject ticket(JsonObject row) {
    JsonObject ticket = row.deepCopy();
    ticket.remove("userid");
    ticket.addProperty("id", str(row, "id"));
    return ticket;
  }
}
