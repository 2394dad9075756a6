package com.nordator.miaoke.widgets.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a DuGrid: one cell per picture (an item's toString() is its url or path), with a delete
 * mark on each when editable, and an add cell after them while editable and under maxCount.
 * Taps go to the listener: onItemClick(position, cell), onItemDelete(position, item), onAddClick().
 */
public class ImageGridAdapter {

    private final Context context;
    private final ImageGridListener listener;
    private final List<Object> items = new ArrayList<>();
    private DuGrid grid;
    private boolean editable;
    private int maxCount = 9;
    private int spacing;
    private int addIcon;

    /** A read-only grid; subclasses take clicks by overriding onItemClick. */
    public ImageGridAdapter(Context context) {
        this(context, false, null);
    }

    /** An editable grid (delete marks and an add cell) reporting to listener. */
    public ImageGridAdapter(Context context, ImageGridListener listener) {
        this(context, true, listener);
    }

    public ImageGridAdapter(Context context, boolean editable, ImageGridListener listener) {
        this.context = context;
        this.editable = editable;
        this.listener = listener;
        this.spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    void attachTo(DuGrid grid) {
        this.grid = grid;
        refresh();
    }

    /** Shows these items in place of the old ones. */
    public void setData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        refresh();
    }

    public List<Object> getItems() {
        return items;
    }

    public void setAddIcon(int resId) {
        this.addIcon = resId;
        refresh();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        refresh();
    }

    /** Gap between cells in pixels. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        refresh();
    }

    public int getSpacing() {
        return spacing;
    }

    /** Editable grids show delete marks and the add cell. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    /** Rebuilds the grid's cells from the current items. */
    public void refresh() {
        if (grid != null) {
            grid.rebuild();
        }
    }

    int getCellCount() {
        int shown = Math.min(items.size(), maxCount);
        return shown + (hasAddCell() ? 1 : 0);
    }

    private boolean hasAddCell() {
        return editable && items.size() < maxCount;
    }

    View createCell(ViewGroup parent, final int position) {
        FrameLayout cell = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (position >= Math.min(items.size(), maxCount)) {
            if (addIcon != 0) {
                image.setImageResource(addIcon);
            } else {
                image.setBackgroundColor(Color.LTGRAY);
            }
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
            return cell;
        }
        final Object item = items.get(position);
        Glide.with(context).load(item == null ? null : item.toString()).into(image);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, v);
            }
        });
        if (editable) {
            TextView delete = new TextView(context);
            delete.setText("\u00D7");
            delete.setTextColor(Color.WHITE);
            delete.setGravity(Gravity.CENTER);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0x99000000);
            delete.setBackground(circle);
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemDelete(position, item);
                    }
                }
            });
        }
        return cell;
    }

    /** A picture cell was tapped; tells the listener. */
    public void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position, view);
        }
    }

    public interface ImageGridListener {
        void onAddClick();

        void onItemClick(int position, View view);

        void onItemDelete(int position, Object item);
    }
}
