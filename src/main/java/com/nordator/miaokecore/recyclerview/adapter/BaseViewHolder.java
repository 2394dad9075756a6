/*
 * Holds one row's view for BaseQuickAdapter and looks each child view up by id only once, caching
 * it so later binds skip findViewById. The setters return this so calls can be chained, and each
 * of them goes through getView. Child click listeners read the adapter given to setAdapter at the
 * moment of the click. They turn the row's layout position into an index into the adapter's data
 * by subtracting the adapter's header count.
 */
package com.nordator.miaokecore.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder of {@link BaseQuickAdapter}: caches child views by id and wires child clicks to the
 * adapter's item-child listeners.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Child views keyed by view id, filled lazily by getView. Only ids that were found are stored,
     * so an id missing from the row is searched again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Stays null until setAdapter is called, and while it is null child clicks and long clicks are
     * ignored.
     */
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** VISIBLE when true, INVISIBLE (keeping its space) when false. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Sets the top margin of the row in pixels. */
    public BaseViewHolder itemMarginTop(int margin) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Margins apply only when the parent gave MarginLayoutParams, which
        // RecyclerView.LayoutParams extends. With null or other params the call does nothing.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = margin;
            // Setting the params again requests a new layout; changing the field alone would not.
            itemView.setLayoutParams(params);
        }
        return this;
    }

    /** Sets the bottom margin of the row in pixels. */
    public BaseViewHolder itemMarginBottom(int margin) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = margin;
            itemView.setLayoutParams(params);
        }
        return this;
    }

    /**
     * A click on each of these child views goes to the adapter's OnItemChildClickListener with the
     * data position of this row.
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter and its listener are read at click time, so a listener set
                        // after the row was bound still gets the click.
                        if (adapter == null || adapter.getOnItemChildClickListener() == null) {
                            return;
                        }
                        int position = dataPosition();
                        // A click is dropped when the position is negative. That happens with
                        // NO_POSITION while the row is being laid out or removed, and for a header
                        // row: layout position 0 with one header gives -1.
                        if (position >= 0) {
                            adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                        }
                    }
                });
            }
        }
        return this;
    }

    /** Long clicks on these child views go to the adapter's OnItemChildLongClickListener. */
    public BaseViewHolder addOnLongClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view != null) {
                if (!view.isLongClickable()) {
                    view.setLongClickable(true);
                }
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (adapter == null || adapter.getOnItemChildLongClickListener() == null) {
                            return false;
                        }
                        int position = dataPosition();
                        // When nothing handles the long click it returns false, and otherwise it
                        // passes the listener's own result through.
                        return position >= 0
                                && adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, position);
                    }
                });
            }
        }
        return this;
    }

    /**
     * Until this is called, child clicks wired by the methods above reach no listener.
     */
    BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    private int dataPosition() {
        int position = getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // Layout position minus header rows: with 2 headers, layout position 5 gives data index 3.
        // It is only reached after the callers have checked that adapter is not null.
        return position - adapter.getHeaderLayoutCount();
    }
}
