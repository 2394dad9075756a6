package com.nordator.miaoke.widgets.zoomphoto;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner picture loader: Glide loads each page's url (path.toString()) into its ImageView.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path == null ? null : path.toString()).into(imageView);
    }
}
