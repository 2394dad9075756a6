// Stand-in for the Weibo SDK (com.sina.weibo.sdk), an outside service not available here: sign-in
// is answered with cancel (nobody signs in), and a share is kept in memory
// (WbShareHandler.getLastSharedMessage) and answered with success.
package com.sina.weibo.sdk.api;

/**
 * One Weibo post: text and an optional image.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
