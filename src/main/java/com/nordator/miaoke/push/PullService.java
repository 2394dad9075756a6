/*
 * Started service that polls the server for the user's counts immediately on creation and then
 * every two minutes while it is alive. Each response posts at most one EventBus event: code 987
 * for the inbox count, 988 for the unfollowed-inbox count and 989 for the discover count. The
 * first of these counts that is positive, in that order, is the one sent. A static flag and a
 * static Handler connect the service lifecycle to the self-rescheduling runnable.
 */
package com.nordator.miaoke.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.entities.UserCountEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserCountResult;
import com.nordator.miaokecore.utils.EventBus;

public class PullService extends Service {
    /**
     * A one-element flag set in onCreate and cleared in onDestroy. The runnable checks it before
     * scheduling the next poll.
     */
    static final boolean[] alive = new boolean[]{false};
    /**
     * Bound to the Looper of the thread that first loads this class, and every poll runs on that
     * thread.
     */
    static final Handler handler = new Handler();

    private Runnable pullRunnable = new Runnable() {
        @Override
        public void run() {
            PullService.pollUserCount();

            if (alive[0]) {
                // 1000 * 60 * 2 = 120000 ms, which is two minutes between polls.
                handler.postDelayed(PullService.this.pullRunnable, 1000 * 60 * 2);
            }
        }
    };

    /**
     * Static, so it can also be called without a running service; it only posts events and keeps
     * no state of its own.
     */
    public static void pollUserCount() {
        ApiClient.getService().getUserCount().enqueue(new ApiCallback<NormalResult<UserCountResult>>() {
            @Override
            public void onSuccess(int statusCode, NormalResult<UserCountResult> result) {
                if (result != null) {
                    UserCountResult r = result.getData();
                    if (r != null) {
                        UserCountEntity countEntity = r.getUser_count();
                        if (countEntity != null) {
                            int count = countEntity.getInbox_count();
                            int followedCount = countEntity.getUnfollowed_inbox_count();
                            int discoverCount = countEntity.getDiscovers_count();

                            // Only one event is sent per poll. For example, inbox 0, unfollowed 3
                            // and discover 5 posts code 988 with the value 3, and the discover
                            // count is not sent.
                            if (count > 0) {
                                EventBus.getInstance().post(987, count, EventBus.MODE_ALL);
                            } else if (followedCount > 0) {
                                EventBus.getInstance().post(988, followedCount, EventBus.MODE_ALL);
                            } else if (discoverCount > 0) {
                                EventBus.getInstance().post(989, discoverCount, EventBus.MODE_ALL);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alive[0] = true;
        handler.post(pullRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending poll. Clearing the flag also stops a poll that is already running
        // from rescheduling itself.
        handler.removeCallbacks(pullRunnable);
        alive[0] = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used in started mode.
        return null;
    }
}
