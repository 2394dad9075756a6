/*
 * Wraps Glide image loading behind a lazily created singleton. load uses one drawable for
 * placeholder, error and missing URL, while loadRounded applies rounded corners and skips empty
 * URLs.
 */
package com.nordator.miaoke.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader2 {

    private static ImageLoader2 instance;

    private ImageLoader2() {
    }


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public void load(Context context, String url, ImageView targetView, int defaultResId) {
        RequestOptions options = new RequestOptions();
        // Glide shows the fallback when url is null and the error drawable when loading fails.
        options.placeholder(defaultResId)
                .error(defaultResId)
                .fallback(defaultResId)
                .dontAnimate();
        Glide
                .with(context)
                .load(url)
                .apply(options)
                .into(targetView);
    }

    /**
     * 加载圆角图片，地址为空时不加载
     */
    public void loadRounded(Context context, String url, ImageView targetView, int defaultResId, int cornerRadius) {
        // Returning early leaves the view showing whatever it displayed before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The second transformation argument is the margin, 0 here; unlike load, no error or
        // fallback drawable is set.
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCornersTransformation(cornerRadius, 0))
                .placeholder(defaultResId)
                .dontAnimate();

        Glide
                .with(context)
                .load(url)
                .apply(options)
                .into(targetView);

    }
}
