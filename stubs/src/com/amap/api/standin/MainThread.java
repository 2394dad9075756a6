// Stand-in helper for the AMap SDK (com.amap.api.*): not part of the real SDK. The real SDK answers
// its asynchronous calls (location, search, camera changes) on the main thread; the stand-ins post
// their answers there through this class.
package com.amap.api.standin;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    private static Handler handler;

    private MainThread() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        handler().removeCallbacks(task);
    }
}
