// Stand-in for ZoomPreviewPicture (com.previewlibrary), which is not served for support library 28:
// one picture to preview: its url, the on-screen bounds of its thumbnail and an optional video url.
package com.previewlibrary.entity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
