// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push), an outside push service not
// available here: the device registers and binds accounts locally, and messages reach the app only
// when a test or the start command broadcasts them to a MessageReceiver.
package com.alibaba.sdk.android.push.notification;

/**
 * One message sent through the push channel.
 */
public class CPushMessage {
    private String messageId;
    private String title;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
