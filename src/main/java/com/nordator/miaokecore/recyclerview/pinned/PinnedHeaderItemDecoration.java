/*
 * Draws the section row that covers the top of the list on top of the list's contents, using a
 * view holder of its own that the adapter creates and binds outside the list. Each frame,
 * onDrawOver takes the first visible row and walks back to the nearest row of the pinned view
 * type. It rebinds the private holder only when that section changes, measures the holder to the
 * list's inner width and draws it at the top padding. The drawing is shifted up when the next
 * section row overlaps it. A data observer on the adapter forgets the bound position on any
 * change, so the next frame rebinds.
 */
package com.nordator.miaokecore.recyclerview.pinned;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the row of the section currently at the top of the list drawn over the list ("pinned"),
 * pushed up by the next section row as it arrives. Section rows are the rows of one view type.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Adapter view type that marks a section row, fixed through the Builder.
     */
    private final int pinnedViewType;

    /**
     * Adapter seen on the last draw; a different one from the list triggers re-observing and a new
     * holder.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Created once per adapter and reused for every section. It is never attached to the list, so
     * the list never lays it out.
     */
    private RecyclerView.ViewHolder pinnedHolder;
    /**
     * Adapter position bound into pinnedHolder, or NO_POSITION to force a rebind on the next
     * frame.
     */
    private int pinnedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Any data change may move or rewrite section rows, so each callback only clears the
            // bound position and keeps the holder.
            pinnedPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    private PinnedHeaderItemDecoration(int pinnedViewType) {
        this.pinnedViewType = pinnedViewType;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter current = parent.getAdapter();
        if (current == null || parent.getChildCount() == 0) {
            return;
        }
        // A new adapter may have other view types and data, so the observer moves to it and the
        // holder is dropped and recreated from it.
        if (current != adapter) {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
            }
            adapter = current;
            adapter.registerAdapterDataObserver(dataObserver);
            pinnedHolder = null;
            pinnedPosition = RecyclerView.NO_POSITION;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        // The first child can lack an adapter position, for example during a removal animation;
        // nothing is pinned on that frame.
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = findHeaderPosition(firstPosition);
        // Rows above the first section row belong to no section, so nothing is drawn over them.
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (pinnedHolder == null) {
            pinnedHolder = adapter.createViewHolder(parent, pinnedViewType);
        }
        // Rebinding only when the section changes keeps scrolling inside one section from binding
        // on every frame.
        if (headerPosition != pinnedPosition) {
            adapter.bindViewHolder(pinnedHolder, headerPosition);
            pinnedPosition = headerPosition;
        }
        View header = pinnedHolder.itemView;
        // Measured on every frame because nothing else lays this view out, and the list's width or
        // padding may change.
        measure(parent, header);

        // The next section row pushes the pinned one up once it reaches its bottom edge.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == pinnedViewType) {
                int top = child.getTop();
                if (top < header.getHeight()) {
                    // Example: with a header 48 high and the next section row's top at 30, offset
                    // is -18. The pinned row is drawn 18 pixels higher, so its bottom meets the
                    // incoming row.
                    offset = top - header.getHeight();
                }
                // The loop stops at the first later section row among the children, whether or not
                // that row overlaps.
                break;
            }
        }
        int save = canvas.save();
        // Shifting by the padding places the row inside the padded content area. restoreToCount
        // undoes the shift for any later drawing.
        canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }

    private int findHeaderPosition(int fromPosition) {
        // Calls getItemViewType once per row walked, so the cost grows with the distance back to
        // the section row above.
        for (int position = fromPosition; position >= 0; position--) {
            if (adapter.getItemViewType(position) == pinnedViewType) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private static void measure(RecyclerView parent, View header) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int heightSpec;
        // Only a fixed positive height is used exactly. MATCH_PARENT, WRAP_CONTENT and 0 are
        // measured unconstrained, so the row takes its content height.
        if (lp != null && lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    public static class Builder {
        private final int pinnedViewType;

        /** @param pinnedViewType the adapter view type of the section rows */
        public Builder(int pinnedViewType) {
            this.pinnedViewType = pinnedViewType;
        }

        /**
         * The decoration starts with no adapter and picks up the list's adapter on its first draw.
         */
        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(pinnedViewType);
        }
    }
}
