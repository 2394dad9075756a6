package com.nordator.miaoke;

import com.nordator.miaoke.server.MiaokeServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/** The API server's stand-in on a free local port, one for the run; ApiClient reads its address. */
public final class LocalServer {
  private static MiaokeServer server;

  private LocalServer() {
  }

  public static synchronized MiaokeServer get() {
    if (server == null) {
      try {
        server = new MiaokeServer().start(0);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      System.setProperty("miaoke.api.url", server.url());
      System.setProperty("miaoke.update.url", server.url() + "version/latest/app/phone/release");
    }
    return server;
  }
}
