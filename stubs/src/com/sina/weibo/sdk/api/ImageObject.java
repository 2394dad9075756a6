// Stand-in for the Weibo SDK (com.sina.weibo.sdk), an outside service not available here: sign-in
// is answered with cancel (nobody signs in), and a share is kept in memory
// (WbShareHandler.getLastSharedMessage) and answered with success.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * The image of a Weibo post: JPEG bytes of a bitmap, or a path.
 */
public class ImageObject {
    public byte[] imageData;
    public String imagePath;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
