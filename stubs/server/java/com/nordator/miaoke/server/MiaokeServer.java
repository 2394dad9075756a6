package com.nordator.miaoke.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the app's API server (MiaokeApi's host), which can't be had: a small working
 * replacement with in-memory state, seeded from seed.json beside this folder. Every answer is
 * computed from that state and the request, in the shapes the client reads: NormalResult
 * {code, message, data}, MessageResult {code, message}, and for errors
 * {"code":status, "error":{"reason":..., "error":...}}; a missing or unknown token where one is
 * needed gets 403 {"error":{"error":"forbidden"}}. Every response carries X-Miaoke-Timestamp.
 * SMS codes go to this server's log; no gateway is called.
 */
public class MiaokeServer {

  /** A request as the handlers see it: query and form fields in one map. */
  public static class Request {
    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    /** Multipart file parts: part name to bytes; the file name is in params under the part name. */
    public final Map<String, byte[]> files = new HashMap<>();
    public JsonObject user;

    Request(String method, String path) {
      this.method = method;
      this.path = path;
    }

    public String get(String name) {
      return params.get(name);
    }

    public int getInt(String name, int fallback) {
      String value = params.get(name);
      return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }
  }

  /** An answer other than 200: the status and the reason shown to the user. */
  public static class Failure extends RuntimeException {
    final int status;

    public Failure(int status, String reason) {
      super(reason);
      this.status = status;
    }
  }

  private static final Gson GSON = new GsonBuilder().serializeNulls().create();
  private static final String TOKEN_HEADER = "X-Miaoke-Token";

  final JsonObject state;
  final Map<String, JsonObject> tokens = new HashMap<>();
  final Map<String, String> smsCodes = new HashMap<>();
  /** Uploaded files by generated name, served back at GET files/<name>. */
  final Map<String, byte[]> uploads = new HashMap<>();
  private final Map<String, Function<Request, JsonElement>> routes = new LinkedHashMap<>();
  private final Map<String, Boolean> open = new HashMap<>();
  private final Random random = new Random();
  private HttpServer http;
  private final AtomicInteger inFlight = new AtomicInteger();
  private volatile long lastAnswer;

  public MiaokeServer() {
    InputStream seed = MiaokeServer.class.getResourceAsStream("/seed.json");
    state = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
    Accounts.register(this);
    Files.register(this);
    Versions.register(this);
    Feed.register(this);
    Energy.register(this);
    Towns.register(this);
    Orders.register(this);
    AfterSales.register(this);
    Addresses.register(this);
    Social.register(this);
    Settings.register(this);
    Trees.register(this);
    Forest.register(this);
    Projects.register(this);
    Checkout.register(this);
    Posts.register(this);
    Articles.register(this);
    YellowPages.register(this);
    RedPackets.register(this);
    EnergyMall.register(this);
  }

  /** Adds an endpoint that needs a signed-in user. */
  void route(String method, String path, Function<Request, JsonElement> handler) {
    routes.put(method + " " + path, handler);
  }

  /** Adds an endpoint that answers without a token. */
  void openRoute(String method, String path, Function<Request, JsonElement> handler) {
    route(method, path, handler);
    open.put(method + " " + path, true);
  }

  public MiaokeServer start(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/", this::handle);
    http.start();
    return this;
  }

  public int port() {
    return http.getAddress().getPort();
  }

  /** The base URL that ApiClient reads from the "miaoke.api.url" property. */
  public String url() {
    return "http://127.0.0.1:" + port() + "/";
  }

  public void stop() {
    http.stop(0);
  }

  /** The last SMS code sent to a number, as this server's log shows it. */
  public String smsCode(String mobile) {
    return smsCodes.get(mobile);
  }

  public JsonArray table(String name) {
    if (!state.has(name)) {
      state.add(name, new JsonArray());
    }
    return state.getAsJsonArray(name);
  }

  /** True while a request is being answered, or was answered less than 150 ms ago. */
  public boolean busy() {
    return inFlight.get() > 0 || System.currentTimeMillis() - lastAnswer < 150;
  }

  private void handle(HttpExchange exchange) throws IOException {
    inFlight.incrementAndGet();
    try {
      answer(exchange);
    } finally {
      lastAnswer = System.currentTimeMillis();
      inFlight.decrementAndGet();
    }
  }

  private void answer(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
    if (exchange.getRequestMethod().equals("GET") && path.startsWith(Files.PREFIX)) {
      byte[] file;
      synchronized (this) {
        file = Files.read(this, path.substring(Files.PREFIX.length()));
      }
      System.out.println("[server] GET " + path + " -> " + (file == null ? 404 : 200));
      exchange.getResponseHeaders().add("Content-Type", Files.contentType(path));
      exchange.getResponseHeaders().add("X-Miaoke-Timestamp",
          new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).format(new Date()));
      exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
      try (OutputStream out = exchange.getResponseBody()) {
        if (file != null) {
          out.write(file);
        }
      }
      return;
    }
    Request request = new Request(exchange.getRequestMethod(), path);
    parse(exchange.getRequestURI().getRawQuery(), request.params);
    byte[] body = readAll(exchange.getRequestBody());
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
      parse(new String(body, StandardCharsets.UTF_8), request.params);
    } else if (type != null && type.startsWith("application/json") && body.length > 0) {
      for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
        request.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
      }
    } else if (type != null && type.startsWith("multipart/form-data")) {
      parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), request);
    }
    String key = request.method + " " + path;
    int status = 200;
    JsonElement answer;
    synchronized (this) {
      try {
        Function<Request, JsonElement> handler = routes.get(key);
        if (handler == null) {
          throw new Failure(404, "not found: " + key);
        }
        request.user = tokens.get(exchange.getRequestHeaders().getFirst(TOKEN_HEADER));
        if (request.user == null && !open.containsKey(key)) {
          throw new Failure(403, "forbidden");
        }
        answer = handler.apply(request);
      } catch (RuntimeException e) {
        Failure failure = e instanceof Failure ? (Failure) e : new Failure(500, String.valueOf(e));
        if (failure != e) {
          e.printStackTrace();
        }
        status = failure.status;
        JsonObject error = new JsonObject();
        error.addProperty("reason", failure.getMessage());
        error.addProperty("error", status == 403 ? "forbidden" : failure.getMessage());
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("code", status);
        wrapper.add("error", error);
        answer = wrapper;
      }
    }
    System.out.println("[server] " + key + " " + request.params + " -> " + status);
    // Paths the server serves itself ("files/...") go out as absolute URLs of this server.
    byte[] bytes = GSON.toJson(answer).replace("\"" + Files.PREFIX, "\"" + url() + Files.PREFIX)
        .getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
    exchange.getResponseHeaders().add("X-Miaoke-Timestamp",
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).format(new Date()));
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static void parse(String encoded, Map<String, String> into) {
    if (encoded == null || encoded.isEmpty()) {
      return;
    }
    for (String pair : encoded.split("&")) {
      int eq = pair.indexOf('=');
      String name = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
  }

  /** Splits a multipart body: text parts go to params, file parts to files (name kept in params). */
  private static void parseMultipart(byte[] body, String boundary, Request request) {
    byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int start = indexOf(body, delimiter, 0);
    while (start >= 0) {
      int headersStart = start + delimiter.length + 2;
      int next = indexOf(body, delimiter, headersStart);
      if (next < 0 || headersStart > body.length) {
        break;
      }
      int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
      if (headersEnd > 0 && headersEnd < next) {
        String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
        String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
        byte[] value = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
        if (headers.contains("filename=\"")) {
          request.files.put(name, value);
          request.params.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
        } else {
          request.params.put(name, new String(value, StandardCharsets.UTF_8));
        }
      }
      start = next;
    }
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    in.transferTo(out);
    return out.toByteArray();
  }

  /** {"code":200,"message":"OK","data":data}. */
  static JsonElement ok(Object data) {
    JsonObject wrapper = message();
    wrapper.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
    return wrapper;
  }

  /** {"code":200,"message":"OK"}. */
  static JsonObject message() {
    JsonObject wrapper = new JsonObject();
    wrapper.addProperty("code", 200);
    wrapper.addProperty("message", "OK");
    return wrapper;
  }

  /** {name: value} as a data object. */
  static JsonObject object(String name, JsonElement value) {
    JsonObject object = new JsonObject();
    object.add(name, value);
    return object;
  }

  /** Sends a six-digit code to a number: written to the log, kept for the check. */
  void sendCode(String mobile) {
    String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
    smsCodes.put(mobile, code);
    System.out.println("[server] SMS to " + mobile + ": " + code);
  }

  void checkCode(String mobile, String code) {
    if (code == null || !code.equals(smsCodes.get(mobile))) {
      throw new Failure(400, "验证码错误");
    }
  }

  /** A new token for the user, as a LoginResult {token, user}. */
  public JsonObject signIn(JsonObject user) {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, user);
    JsonObject result = new JsonObject();
    result.addProperty("token", token);
    result.add("user", user);
    return result;
  }

  public JsonObject find(String table, String field, String value) {
    for (JsonElement row : table(table)) {
      JsonElement cell = row.getAsJsonObject().get(field);
      if (cell != null && !cell.isJsonNull() && cell.getAsString().equals(value)) {
        return row.getAsJsonObject();
      }
    }
    return null;
  }

  int nextId(String table) {
    int max = 0;
    for (JsonElement row : table(table)) {
      max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
    }
    return max + 1;
  }

  public static void main(String[] args) throws IOException {
    MiaokeServer server = new MiaokeServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("[server] listening at " + server.url());
  }
}
