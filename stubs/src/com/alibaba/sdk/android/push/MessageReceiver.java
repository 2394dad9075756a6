// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push), an outside push service not
// available here: the device registers and binds accounts locally, and messages reach the app only
// when a test or the start command broadcasts them to a MessageReceiver.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

/**
 * Base of the app's push receiver. A broadcast carrying the extras "title" and "content" (and
 * optionally "messageId") is handed to onMessage as one CPushMessage.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        CPushMessage message = new CPushMessage();
        message.setMessageId(intent.getStringExtra("messageId"));
        message.setTitle(intent.getStringExtra("title"));
        message.setContent(intent.getStringExtra("content"));
        onMessage(context, message);
    }

    protected abstract void onMessage(Context context, CPushMessage message);
}
