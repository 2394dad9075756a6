package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The update check (ApiClient.getUpdateUrl(), pointed at "version/latest/app/phone/release" of
 * this server): the newest released build of the "versions" table as an UpdateEntity
 * {build, code, url, notes, constraint}. A build whose url is a path of this server ("files/...")
 * has its package served there as bytes (a zip naming the build). Part of the server stand-in.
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
      String url = latest.get("url").getAsString();
      if (url.startsWith(Files.PREFIX) && !s.uploads.containsKey(url.substring(Files.PREFIX.length()))) {
        s.uploads.put(url.substring(Files.PREFIX.length()), apk(latest));
      }
      JsonObject update = new JsonObject();
      for (String field : new String[] {"build", "code", "url", "notes", "constraint"}) {
        update.add(field, latest.get(field));
      }
      return ok(update);
    });
  }

  /** The package of a build: a zip whose manifest entry names the build and its code. */
  private static byte[] apk(JsonObject version) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
      zip.write(("Manifest-Version: 1.0\nBuild: " + version.get("build").getAsString()
          + "\nVersion-Code: " + version.get("code").getAsInt() + "\n").getBytes(StandardCharsets.UTF_8));
      zip.closeEntry();
    } catch (IOException e) {
      throw new MiaokeServer.Failure(500, String.valueOf(e));
    }
    return bytes.toByteArray();
  }
}
