/*
 * Builds every grid cell in code as a SquareLayout. When showCamera is set, position 0 is a camera
 * tile and every media position is shifted by one. The adapter holds the host's files and checked
 * lists by reference and does not change them; clicks go to the Listener, and the host updates the
 * lists and calls notifyDataSetChanged. MediaHolder loads the thumbnail through the configured
 * AlbumLoader, or straight from the file, shows m:ss for videos, and, when showCheck is set, shows
 * a badge numbered by choice order.
 */
package com.nordator.miaokecore.album.app.album;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaokecore.album.AlbumEntry;
import com.nordator.miaokecore.album.AlbumFile;
import com.nordator.miaokecore.album.AlbumLoader;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Square grid of media thumbnails, with an optional camera cell first. Used by the album screen
 * and by MultiImageSelectorFragment; the host keeps the choice and tells the adapter what to show.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onItemClick gets an index into the files list, not an adapter position.
     */
    public interface Listener {
        void onCameraClick();

        void onItemClick(int position);
    }

    /**
     * The camera tile is built without a binding; media cells become MediaHolder.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_MEDIA = 2;

    /**
     * The host's own lists, not copies; changes to them show only after the host calls a notify
     * method.
     */
    private final List<AlbumFile> files;
    private final List<AlbumFile> checked;
    private final boolean showCamera;
    /**
     * Shows the order badge; AlbumActivity passes isMultiple here.
     */
    private final boolean showCheck;
    private final Listener listener;

    public MediaGridAdapter(List<AlbumFile> files, List<AlbumFile> checked, boolean showCamera,
                            boolean showCheck, Listener listener) {
        this.files = files;
        this.checked = checked;
        this.showCamera = showCamera;
        this.showCheck = showCheck;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @Override
    public int getItemCount() {
        // The camera tile adds one cell: 10 files with the camera give 11 items.
        return files.size() + (showCamera ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // A 1dp padding on every side draws the gaps between thumbnails.
        int pad = dp(context, 1);
        SquareLayout cell = new SquareLayout(context);
        cell.setPadding(pad, pad, pad, pad);
        // Full column width; SquareLayout then makes the height equal to it.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_CAMERA) {
            TextView camera = new TextView(context);
            camera.setText("拍照");
            camera.setTextColor(Color.WHITE);
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.parseColor("#555555"));
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCameraClick();
                }
            });
            // An empty anonymous holder, because the camera tile is never rebound and ViewHolder
            // is abstract.
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        return new MediaHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shifts the position back past the camera tile: position 5 with the camera shown binds
        // file 4.
        if (holder instanceof MediaHolder) {
            ((MediaHolder) holder).bind(position - (showCamera ? 1 : 0));
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels, rounded: at density 2.75, 24dp is 66.5, which becomes 66.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView image;
        private final TextView check;
        private final TextView duration;
        /**
         * The file index last bound; it changes as holders are recycled, and the click handler
         * reports it.
         */
        private int index;

        MediaHolder(SquareLayout cell) {
            super(cell);
            Context context = cell.getContext();
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#DDDDDD"));
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int size = dp(context, 24);
            check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setTextSize(12);
            // A 24dp badge in the top end corner, 4dp in from each edge.
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            checkParams.setMargins(0, dp(context, 4), dp(context, 4), 0);
            cell.addView(check, checkParams);
            duration = new TextView(context);
            duration.setTextColor(Color.WHITE);
            duration.setTextSize(11);
            duration.setShadowLayer(2, 0, 0, Color.BLACK);
            FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            durationParams.setMargins(dp(context, 4), 0, 0, dp(context, 4));
            cell.addView(duration, durationParams);
            cell.setOnClickListener(this);
        }

        void bind(int index) {
            this.index = index;
            AlbumFile file = files.get(index);
            // Uses the app's loader when AlbumEntry was initialized with one; otherwise the
            // ImageView decodes the file itself.
            AlbumLoader loader = AlbumEntry.getAlbumConfig() == null ? null : AlbumEntry.getAlbumConfig().getAlbumLoader();
            if (loader != null) {
                loader.load(image, file);
            } else {
                image.setImageURI(Uri.fromFile(new File(file.getPath())));
            }
            if (file.getMediaType() == AlbumFile.TYPE_VIDEO) {
                // Milliseconds to m:ss: 125000 ms is 125 s, which shows as 2:05.
                long seconds = file.getDuration() / 1000;
                duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }
            // The position in checked sets the badge: the third file chosen shows 3 on green, and
            // a file not chosen shows an empty translucent badge.
            int order = checked.indexOf(file);
            if (showCheck) {
                check.setVisibility(View.VISIBLE);
                check.setText(order >= 0 ? String.valueOf(order + 1) : "");
                check.setBackgroundColor(order >= 0 ? Color.parseColor("#2DB36B") : Color.parseColor("#66000000"));
            } else {
                check.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the file index bound in bind, so the host does not need to adjust for the
            // camera tile.
            listener.onItemClick(index);
        }
    }

    /** A cell as high as it is wide. */
    static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures with the width spec in both directions, which makes each cell exactly as
            // tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
