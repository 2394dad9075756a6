package com.nordator.miaoke.widgets.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * DuBanner's default picture loader: Glide loads the url into the page's ImageView. Subclasses may
 * override displayImage and call super.
 */
public class BannerImageLoader implements DuBanner.BannerImageLoader {

    @Override
    public void displayImage(Context context, ImageView imageView, String path) {
        Glide.with(context).load(path).into(imageView);
    }
}
