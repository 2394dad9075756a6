/*
 * Backs a ViewPager of zoomable PhotoView pages built from a list whose elements may be Bitmaps,
 * drawable resource ids, or anything else turned into an image string with String.valueOf.
 * instantiateItem creates one PageHolder per position, keeps it in holders and reuses it when the
 * pager asks for that position again; destroyItem only detaches the view, so holders outlive their
 * pages. A tap on any page finishes the host activity. A long press shows the shared PickerDialog
 * tagged with the page position, and picking its first entry resolves that page's item to a Bitmap
 * and hands it to the subclass's onBitmapLoaded.
 */
package com.nordator.miaoke.ui.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.widgets.alert.PickerDialog;
import com.nordator.miaoke.widgets.photoview.PhotoView;
import com.nordator.miaoke.widgets.photoview.PhotoViewAttacher;

import java.util.List;
import java.util.Map;

abstract class PhotoPagerAdapter<T> extends PagerAdapter implements PickerDialog.PickerItemListener {

    /**
     * Page holders keyed by adapter position; entries are added in instantiateItem and never
     * removed, so a position keeps the same PhotoView and listeners for the adapter's lifetime.
     */
    private final SparseArray<PageHolder> holders = new SparseArray<>();

    /**
     * Image strings already requested, mapped to a Bitmap; recycleBitmaps recycles the non-null
     * values and then empties the map.
     */
    private final Map<String, Bitmap> bitmapCache = new android.support.v4.util.ArrayMap<>();

    private final Activity activity;
    private final List<T> items;
    private final String[] saveOptions = {"保存"};
    private PickerDialog picker = null;

    public PhotoPagerAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        // One dialog serves every page: the long-press listener stores the pressed position as its
        // tag before showing it, and onItemSelected reads that tag back.
        picker = new PickerDialog(activity, false, this, saveOptions);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PageHolder holder;
        if (holders.get(position) == null) {
            holder = new PageHolder();
            holder.photoView = new PhotoView(container.getContext());
            holder.photoView.setDrawingCacheEnabled(true);
            holders.put(position, holder);
        } else {
            holder = holders.get(position);
        }
        // Set on every call, because a reused holder's long-click listener must point at the
        // position now being bound.
        holder.longClickListener.position = position;
        T item = items.get(position);
        // Bitmaps and Integer resource ids are shown directly; every other non-null item is loaded
        // by its String.valueOf text, and a null item leaves the view's previous image in place.
        if (item instanceof Bitmap) {
            holder.photoView.setImageBitmap((Bitmap) item);
        } else if (item instanceof Integer) {
            holder.photoView.setImageResource((Integer) item);
        } else if (item != null) {
            String image = String.valueOf(item);
            Bitmap bitmap = bitmapCache.get(image);
            if (bitmap == null) {
                PhotoView photoView = holder.photoView;
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtils.loadImage(photoView, image);
                bitmapCache.put(image, null);
            } else {
                holder.photoView.setImageBitmap(bitmap);
            }
        }
        // The view fills the container in both directions and is returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(holder.photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        holder.photoView.setOnViewTapListener(holder.tapListener);
        holder.photoView.setOnLongClickListener(holder.longClickListener);
        return holder.photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public void onItemSelected(CharSequence selectedText, int index) {
        try {
            // The tag is the Integer set in PhotoLongClickListener.onLongClick; a missing tag or
            // out-of-range position throws inside this try and is only printed. Only option index
            // 0 does anything.
            Integer position = (Integer) picker.getTag();
            T item = items.get(position);
            if (index == 0 && item instanceof Bitmap) {
                onBitmapLoaded((Bitmap) item);
            } else if (index == 0) {
                // Non-Bitmap items are loaded again through Glide with the application context: an
                // Integer goes in as a resource id, anything else as its string, and the decoded
                // Bitmap reaches onBitmapLoaded from onResourceReady.
                Glide.with(activity.getApplicationContext()).asBitmap()
                        .load(item instanceof Integer ? (Object) item : String.valueOf(item))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                onBitmapLoaded(resource);
                                if (!resource.isRecycled()) {
                                    Log.e("resource", "ss" + resource);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips a position that never went through instantiateItem; the holder itself stays in
        // holders so the same view can be added again later.
        if (holders.get(position) != null)
            container.removeView(holders.get(position).photoView);
    }

    public void recycleBitmaps() {
        for (String key : bitmapCache.keySet()) {
            Bitmap bitmap = bitmapCache.get(key);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }

    public T getItemAt(int position) {
        // Returns null for an out-of-range position instead of throwing, so callers may pass any
        // index.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Receives the Bitmap of the long-pressed page once the first picker option is chosen, either
     * at once for Bitmap items or later from the Glide callback.
     */
    abstract void onBitmapLoaded(Bitmap bitmap);

    private class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

        @Override
        public void onViewTap(View view, float x, float y) {
            activity.finish();
        }
    }

    private class PhotoLongClickListener implements View.OnLongClickListener {

        /**
         * Written by instantiateItem each time its holder is bound.
         */
        private int position;

        @Override
        public boolean onLongClick(View v) {

            // holders.get(position) is the holder that owns this listener, so it exists for any
            // page that has been bound.
            PhotoView photoView = holders.get(position).photoView;
            if (picker != null && photoView != null) {
                picker.setTag(position);
                picker.showAtLocation(photoView);
                return true;
            } else {
                return false;
            }
        }
    }

    private class PageHolder {

        private PhotoView photoView;

        private PhotoTapListener tapListener = new PhotoTapListener();

        private PhotoLongClickListener longClickListener = new PhotoLongClickListener();
    }
}
