/*
 * Rebuilds its children from the adapter whenever the adapter is set or reports a change. Each
 * rebuild stops flipping, removes all views, creates one view per row without recycling, and
 * restarts flipping only when there are at least two rows. ViewFlipper then moves to the next
 * child every INTERVAL ms, sliding the new child in from below while the old one slides out at the
 * top.
 */
package com.nordator.miaoke.widgets.autoscrolllayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

/**
 * Ticker: shows the adapter's rows one at a time, each sliding up out of view to make room for
 * the next every few seconds, round and round.
 */
public class VerticalScrollLayout extends ViewFlipper {

    /**
     * Milliseconds between flips.
     */
    private static final int INTERVAL = 3000;

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }
    };

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Moves from one own height below into place, over 500 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // Moves the leaving view from its place up by its own height.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Unregistering from the old adapter first stops its later changes from rebuilding this view.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindViews();
    }

    private void bindViews() {
        // Each rebuild starts again from the first row.
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so every row view is created anew on each change.
            addView(adapter.getView(i, null, this));
        }
        // A single row stays still, and zero rows show nothing.
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
