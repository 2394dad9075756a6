/*
 * Adapts the preview library's loader interface to Glide. displayImage loads the path as a bitmap
 * into the ImageView and passes the success or failure on to the library's MySimpleTarget. onStop
 * and clearMemory forward the lifecycle and memory calls to Glide.
 */
package com.nordator.miaoke.widgets.zoomphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * Loads the preview pages' pictures with Glide, tied to the page fragment's lifecycle.
 */
public class GlidePreviewLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment context, String path, ImageView imageView, final MySimpleTarget simpleTarget) {
        // Glide.with(fragment) binds the request to that fragment's lifecycle, and asBitmap makes
        // the target receive a Bitmap.
        Glide.with(context).asBitmap().load(path).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The superclass first puts the bitmap on the ImageView, so the library is told
                // only after the picture is shown.
                super.onResourceReady(resource, transition);
                simpleTarget.onResourceReady();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                simpleTarget.onLoadFailed(errorDrawable);
            }
        });
    }

    @Override
    public void onStop(Fragment context) {
        // Pauses the requests of this fragment's Glide request manager.
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(Context c) {
        // Empties Glide's in-memory cache.
        Glide.get(c).clearMemory();
    }
}
