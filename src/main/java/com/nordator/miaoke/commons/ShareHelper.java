/*
 * Reports shares to the server and keeps one pending share id in static state, where -1 means
 * none. A successful report resets the id to -1, and calls less than a second apart are dropped.
 */
package com.nordator.miaoke.commons;

import android.util.Log;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;

import java.util.Calendar;

public class ShareHelper {
    public static int pendingShareId = -1;

    public static int getPendingShareId() {
        return pendingShareId;
    }

    public static void setPendingShareId(int id) {
        pendingShareId = id;
    }

    private static double lastShareTime;

    public static void submitShare(int discoverId, int channel) {
        double now = Calendar.getInstance().getTimeInMillis();
        // lastShareTime starts at 0, so the first call goes through. It is set before the request,
        // so a call at 5000 ms blocks one at 5600 ms even if the request fails, while a call at
        // 6100 ms goes ahead.
        if (now - lastShareTime > 1000) {
            lastShareTime = now;
            ApiClient.getService().shareDiscover(discoverId, channel).enqueue(new ApiCallback<MessageResult>() {
                @Override
                public void handleError(int code, ErrorResult.ErrorBean errorBean) {
                    super.handleError(code, errorBean);
                }

                @Override
                public void onSuccess(int code, MessageResult result) {
                    if (ResultUtils.isOkResult(result)) {
                        ShareHelper.setPendingShareId(-1);
                        Log.e("dev", "Share_Success");
                    }
                }
            });
        }
    }
}
