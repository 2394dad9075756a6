/*
 * Static helpers that load images into views through Glide and clear the image and app caches.
 * Every load funnels into loadImageWithOptions, which fills in the default image and the
 * application context when the caller passes none. clearCache empties Glide's memory cache at once
 * and the disk caches in a background task, then shows a toast.
 */
package com.nordator.miaoke.api;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordator.miaoke.App;
import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.CacheUtils;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * 图像工具
 *
 */
public class ImageUtils {

    /**
     * Static nested class, so the task holds no outer instance. It receives the application
     * context as its only parameter and hands it on to onPostExecute.
     */
    private static class ClearCacheTask extends AsyncTask<Context, Void, Context> {

        @Override
        protected Context doInBackground(Context... params) {
            Context context = null;
            try {
                context = params[0];
                // Runs on the background thread of the task; the memory cache was cleared on the
                // main thread before the task started.
                Glide.get(context).clearDiskCache();
                // Passes the app's cache directory, the same root under which ApiClient keeps its
                // "http" cache.
                CacheUtils.deleteDir(context.getCacheDir());
            } catch (Exception ex) {
                // A failure is only printed; the task still returns the context it got.
                ex.printStackTrace();
            }
            return context;
        }

        @Override
        protected void onPostExecute(Context context) {
            super.onPostExecute(context);
            // Runs on the main thread once the background work returns.
            ToastUtils.show(context, "清除缓存成功");
        }
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        // Glide clears its memory cache only on the main thread.
        Glide.get(context.getApplicationContext()).clearMemory();
        // Passing the application context keeps the task from holding an activity while it runs.
        new ClearCacheTask()
                .execute(context.getApplicationContext());
    }


    /**
     * 加载头像
     *
     * @param context
     * @param view
     * @param url
     */
    public static void loadAvatarWithContext(Context context, ImageView view, String url) {
        // Uses the default avatar drawable as placeholder, error and fallback image.
        loadImageWithOptions(context, view, url, R.mipmap.icon_default_avata);
    }

    /**
     * 加载头像
     *
     * @param view
     * @param url
     */
    public static void loadAvatar(ImageView view, String url) {
        // With a null context, loadImageWithOptions falls back to the application.
        loadImageWithOptions(null, view, url, R.mipmap.icon_default_avata);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param url
     * @param placeholderId
     */
    public static void loadImageWithPlaceholder(ImageView view, String url, int placeholderId) {
        loadImageWithOptions(null, view, url, placeholderId);
    }

    public static void loadImageWithContext(Context context, ImageView view, String url) {
        // A placeholder of 0 makes loadImageWithOptions use R.mipmap.default_image.
        loadImageWithOptions(context, view, url, 0);
    }

    public static void loadImageWithOptions(Context context, ImageView view, String url, int placeholderId) {

        if (view == null) {
            // 忽略空视图
            return;
        }

        // Any id of 0 or below counts as unset; for example, loadImage passes 0 and gets
        // R.mipmap.default_image.
        if (placeholderId <= 0) {
            placeholderId = R.mipmap.default_image;
        }

        // A null context falls back to the application, so the load is not tied to any activity's
        // lifecycle.
        if (context == null) {
            context = App.getInstance();
        }

        // 加载选项
        RequestOptions options = new RequestOptions();
        // ALL stores both the original data and the decoded result on disk; the one drawable
        // serves as placeholder, error image and null-URL fallback.
        options
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderId)
                .error(placeholderId)
                .fallback(placeholderId)
                .dontAnimate();

        Glide
                .with(context)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param url
     */
    public static void loadImage(ImageView view, String url) {
        loadImageWithOptions(null, view, url, 0);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param url
     * @param placeholderId
     */
    public static void loadImageWithDefault(ImageView view, String url, int placeholderId) {
        // Behaves exactly like loadImageWithPlaceholder.
        loadImageWithOptions(null, view, url, placeholderId);
    }
}
