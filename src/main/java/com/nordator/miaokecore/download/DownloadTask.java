/*
 * Fetches one URL into the request's destination file on a new thread, sharing a single
 * OkHttpClient with every other task. start builds the notification on the calling thread. The
 * worker streams the body to disk and updates the progress. Results return to the main thread
 * through mainHandler: onDownloadComplete on success, a toast on failure. Only IOException is
 * caught. When it occurs, the destination is deleted and, unless silent, the notification changes
 * to a failed, dismissible state.
 */
package com.nordator.miaokecore.download;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file with OkHttp on a worker thread into the request's destination, showing the
 * progress as a notification with the given icon. onDownloadComplete runs on the main thread with
 * the saved file; a failure removes the partial file and says so in the notification.
 */
public class DownloadTask {
    /**
     * Registered as a channel only on API 26 and later, but passed to every builder.
     */
    private static final String CHANNEL_ID = "download";
    /**
     * Every task posts, updates and cancels its notification under this one id.
     */
    private static final int NOTIFICATION_ID = 0x646c;
    /**
     * Static, so all tasks share one client and its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final int iconRes;
    /**
     * Bound to the main looper so that callbacks posted from the worker thread run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(Activity activity, int iconRes) {
        // Keeps only the application context, so the worker thread holds no reference to the
        // Activity.
        this.context = activity.getApplicationContext();
        this.iconRes = iconRes;
    }

    /** Called on the main thread once the file is saved. */
    public void onDownloadComplete(File file) {
    }

    /**
     * @param silent true downloads without the progress notification
     */
    public void start(final DownloadRequest request, final boolean silent) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26 on. Creating an existing channel again changes nothing, so
        // repeated starts are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(request.getDest().getName())
                .setContentText("正在下载")
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, 0, true);
        if (!silent) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // In silent mode a null manager is passed, which download treats as "no
                    // progress updates".
                    download(request, silent ? null : manager, builder);
                    if (!silent) {
                        // The progress notification is removed before completion is posted.
                        manager.cancel(NOTIFICATION_ID);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadComplete(request.getDest());
                        }
                    });
                } catch (IOException e) {
                    // Runs for every IOException, including an HTTP error before anything was
                    // written, so a file already at that path is removed too. The result of delete
                    // is ignored.
                    request.getDest().delete();
                    if (!silent) {
                        // Clears the ongoing flag and the progress bar so the user can swipe the
                        // failure notice away.
                        builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载失败");
                        manager.notify(NOTIFICATION_ID, builder.build());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, "download").start();
    }

    private void download(DownloadRequest request, NotificationManager manager,
                          NotificationCompat.Builder builder) throws IOException {
        File dest = request.getDest();
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // execute blocks until headers arrive, which is why this runs on the worker thread. A
        // network failure surfaces as IOException.
        Response response = CLIENT.newCall(new Request.Builder().url(request.getUrl()).build()).execute();
        try {
            ResponseBody body = response.body();
            // A non-2xx status becomes an IOException carrying the code, handled by the catch in
            // start.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when unknown, which turns off the percentage updates below.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (manager != null && total > 0) {
                        // Example: 8192 of 100000 bytes gives 819200 / 100000 = 8. The
                        // notification is redrawn only when the percentage changes, at most 101
                        // times.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            builder.setProgress(100, percent, false).setContentText(percent + "%");
                            manager.notify(NOTIFICATION_ID, builder.build());
                        }
                    }
                }
            } finally {
                // Only the file stream is closed here; the input stream belongs to the body, which
                // response.close below releases.
                out.close();
            }
        } finally {
            response.close();
        }
    }
}
