// Stand-in for the Weibo SDK (com.sina.weibo.sdk), an outside service not available here: sign-in
// is answered with cancel (nobody signs in), and a share is kept in memory
// (WbShareHandler.getLastSharedMessage) and answered with success.
package com.sina.weibo.sdk.api;

/**
 * The text part of a Weibo post, with a title and a link.
 */
public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
