package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The update check (ApiClient.getUpdateUrl(), pointed at "version/latest/app/phone/release" of
 * this server): the newest released build of the "versions" table as an UpdateEntity
 * {build, code, url, notes, constraint}. Part of the server stand-in.
 */
final class Versions {

  private Versions() {
  }

  static void register(MiaokeServer s) {
    s.openRoute("GET", "version/latest/app/phone/release", r -> {
      JsonObject latest = null;
      for (JsonElement row : s.table("versions")) {
        JsonObject version = row.getAsJsonObject();
        if (!"phone".equals(version.get("platform").getAsString())
            || !"release".equals(version.get("channel").getAsString())) {
          continue;
        }
        if (latest == null || version.get("code").getAsInt() > latest.get("code").getAsInt()) {
          latest = version;
        }
      }
      if (latest == null) {
        throw new MiaokeServer.Failure(404, "没有版本");
      }
      JsonObject update = new JsonObject();
      for (String field : new String[] {"build", "code", "url", "notes", "constraint"}) {
        update.add(field, latest.get(field));
      }
      return ok(update);
    });
  }
}
