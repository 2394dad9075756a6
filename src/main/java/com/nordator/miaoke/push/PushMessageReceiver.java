package com.nordator.miaoke.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

/**
 * Receives the messages of the push channel and hands them to PushMessageHandler.
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage message) {
        PushMessageHandler.handlePushMessage(context, message);
    }
}
