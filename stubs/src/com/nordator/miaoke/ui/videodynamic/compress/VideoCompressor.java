// Stand-in for the FFmpeg video compressor (a device codec, not served here): execute() takes the FFmpeg command
// the app builds ("... -i <input> ... <output>"), copies the input file to the output path instead of
// re-encoding it, and reports success with the output path (or failure when the input can't be read).
package com.nordator.miaoke.ui.videodynamic.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CompressCallback callback;
    private volatile boolean cancelled;

    public VideoCompressor(Context context) {
        this.context = context;
    }

    public void setCallback(CompressCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute(final String command, final CompressListener listener) {
        cancelled = false;
        String[] parts = command == null ? new String[0] : command.trim().split("\\s+");
        String input = null;
        for (int i = 0; i < parts.length - 1; i++) {
            if ("-i".equals(parts[i])) {
                input = parts[i + 1];
            }
        }
        final String output = parts.length > 0 ? parts[parts.length - 1] : null;
        final String source = input;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    if (source == null || output == null || source.equals(output)) {
                        throw new IOException("no input or output in command");
                    }
                    copy(new File(source), new File(output));
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final String failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }
                        if (failure != null) {
                            listener.onFailure(failure);
                        } else {
                            // One fixed progress line is sent just before success, where a real
                            // encoding run would report its own progress.
                            listener.onProgress("time=00:00:00.00");
                            listener.onSuccess(output);
                            if (callback != null) {
                                callback.onSuccess(output);
                            }
                        }
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
            }
        }).start();
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
