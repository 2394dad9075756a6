// Stand-in for ZoomPreviewPicture (com.previewlibrary), which is not served for support library 28:
// told when the preview image has loaded or failed.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
