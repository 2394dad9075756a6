package com.nordator.miaoke.server;

import static com.nordator.miaoke.server.MiaokeServer.ok;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Uploads (multipart parts "vcode" and "file") kept in memory under a generated name and served
 * back at GET files/<name>; seed art at files/seed/<rrggbb>-<w>x<h>.png is drawn on request as a
 * plain colour. Part of the server stand-in.
 */
final class Files {

  /** Path under which the server serves files; answers carry it as an absolute URL. */
  static final String PREFIX = "files/";

  private static final Pattern SEED = Pattern.compile("seed/([0-9a-fA-F]{6})-(\\d{1,4})x(\\d{1,4})\\.png");
  /** A size variant the app asks for (name-640.jpg, or name-640.webp for a jpg): served as the file itself. */
  private static final Pattern VARIANT = Pattern.compile("(.+)-(?:640|320)\\.(\\w+)");

  private Files() {
  }

  static void register(MiaokeServer s) {
    // uploadImage reads ImgBean (image, width, height, size), uploadImageSingle reads the
    // SingleResult key "file": one answer carries both.
    s.route("POST", "image/upload", r -> ok(store(s, r, true)));
    s.route("POST", "upload", r -> ok(store(s, r, false)));
    s.route("POST", "video/upload", r -> ok(store(s, r, false)));
  }

  private static JsonObject store(MiaokeServer s, MiaokeServer.Request r, boolean image) {
    byte[] bytes = r.files.get("file");
    if (bytes == null || bytes.length == 0) {
      throw new MiaokeServer.Failure(400, "没有上传文件");
    }
    String original = r.get("file");
    String extension = original != null && original.lastIndexOf('.') > 0
        ? original.substring(original.lastIndexOf('.')).toLowerCase() : "";
    String name = UUID.randomUUID().toString().replace("-", "") + extension;
    s.uploads.put(name, bytes);
    String path = PREFIX + name;
    JsonObject result = new JsonObject();
    result.addProperty("file", path);
    result.addProperty("size", bytes.length);
    if (image) {
      result.addProperty("image", path);
      int[] size = imageSize(bytes);
      result.addProperty("width", size[0]);
      result.addProperty("height", size[1]);
    }
    if (r.get("vcode") != null) {
      result.addProperty("vcode", r.get("vcode"));
    }
    return result;
  }

  /** Width and height read from the image header; 0, 0 for bytes that aren't an image. */
  private static int[] imageSize(byte[] bytes) {
    try {
      java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes));
      if (image != null) {
        return new int[] {image.getWidth(), image.getHeight()};
      }
    } catch (Exception | LinkageError e) {
      // not an image the JDK reads: size unknown
    }
    return new int[] {0, 0};
  }

  /** The bytes served at files/<name>, or null. */
  static byte[] read(MiaokeServer s, String name) {
    byte[] upload = s.uploads.get(name);
    if (upload != null) {
      return upload;
    }
    Matcher seed = SEED.matcher(name);
    if (seed.matches()) {
      return png(Integer.parseInt(seed.group(1), 16), Integer.parseInt(seed.group(2)), Integer.parseInt(seed.group(3)));
    }
    Matcher variant = VARIANT.matcher(name);
    if (variant.matches()) {
      byte[] file = read(s, variant.group(1) + "." + variant.group(2));
      return file != null || !variant.group(2).equals("webp") ? file : read(s, variant.group(1) + ".jpg");
    }
    return null;
  }

  static String contentType(String path) {
    String lower = path.toLowerCase();
    if (lower.endsWith(".png")) {
      return "image/png";
    } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
      return "image/jpeg";
    } else if (lower.endsWith(".gif")) {
      return "image/gif";
    } else if (lower.endsWith(".mp4")) {
      return "video/mp4";
    }
    return "application/octet-stream";
  }

  /** A PNG of one colour. */
  static byte[] png(int rgb, int width, int height) {
    width = Math.max(1, width);
    height = Math.max(1, height);
    byte[] raw = new byte[(width * 3 + 1) * height];
    for (int y = 0; y < height; y++) {
      int row = y * (width * 3 + 1);
      for (int x = 0; x < width; x++) {
        raw[row + 1 + x * 3] = (byte) (rgb >> 16);
        raw[row + 2 + x * 3] = (byte) (rgb >> 8);
        raw[row + 3 + x * 3] = (byte) rgb;
      }
    }
    Deflater deflater = new Deflater();
    deflater.setInput(raw);
    deflater.finish();
    ByteArrayOutputStream compressed = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    while (!deflater.finished()) {
      compressed.write(buffer, 0, deflater.deflate(buffer));
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
        .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
    chunk(out, "IDAT", compressed.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
    byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
    out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
    out.writeBytes(typeBytes);
    out.writeBytes(data);
    CRC32 crc = new CRC32();
    crc.update(typeBytes);
    crc.update(data);
    out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
  }
}
