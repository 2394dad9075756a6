// Stand-in for ZoomPreviewPicture (com.previewlibrary), which is not served for support library 28:
// the image loader the app plugs in (ZoomMediaLoader.init) for the preview pages.
package com.previewlibrary.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void onStop(Fragment context);

    void clearMemory(Context c);
}
