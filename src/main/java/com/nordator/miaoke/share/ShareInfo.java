/*
 * Supplies the title, summary, link and image (as a URL or a bitmap) that one share sends.
 */
package com.nordator.miaoke.share;

import android.graphics.Bitmap;

public interface ShareInfo {
    String getTitle();
    String getSummary();
    String getUrl();
    String getImageUrl();
    Bitmap getImageBitmap();
}
