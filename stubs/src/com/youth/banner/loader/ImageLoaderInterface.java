// Stand-in for Banner (com.youth.banner), which is not served for support library 28: loads one
// banner picture into the view that shows it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
