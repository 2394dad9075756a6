/*
 * Collapses long text in list items to three lines with a toggle, keeping each item's state by
 * position in a static map so recycled views get it back when rebound. The first bind measures the
 * text in a one-shot pre-draw listener; later binds apply the stored state directly, and a click
 * flips between collapsed and expanded.
 */
package com.nordator.miaoke.commons;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ExpandableTextHelper {

    // Per-position state: 1 = fits in 3 lines, 2 = collapsed, 4 = expanded
    private static SparseArray<Integer> expandStates = new SparseArray<>();

    public static void bindExpandToggle(final TextView contentView,
                                        final TextView toggleView,
                                        final int position) {
        // -1 marks a position that hasn't been measured yet. Entries are keyed only by position,
        // and nothing here removes them.
        int state = expandStates.get(position, -1);

        if (state == -1) {
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself first limits the measurement to one frame; returning true
                    // lets this draw go ahead.
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (contentView.getLineCount() > 3) {
                        contentView.setMaxLines(3);
                        toggleView.setVisibility(View.VISIBLE);
                        toggleView.setText("查看全文");
                        expandStates.put(position, 2);
                    } else {
                        toggleView.setVisibility(View.GONE);
                        expandStates.put(position, 1);
                    }
                    return true;
                }
            });
            // Lifting the line limit before the draw lets getLineCount see all the text, because a
            // view recycled from a collapsed item would still be capped at 3.
            contentView.setMaxLines(Integer.MAX_VALUE);
        } else if (state == 1) {
            toggleView.setVisibility(View.GONE);
        } else if (state == 2) {
            contentView.setMaxLines(3);
            toggleView.setVisibility(View.VISIBLE);
            toggleView.setText("查看全文");
        } else if (state == 4) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            toggleView.setVisibility(View.VISIBLE);
            toggleView.setText("收起");
        }

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again on each click so it reflects the latest toggle.
                // Positions in state 1 or not yet measured ignore clicks.
                int state = expandStates.get(position, -1);
                if (state == 2) {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    toggleView.setText("收起");
                    expandStates.put(position, 4);
                } else if (state == 4) {
                    contentView.setMaxLines(3);
                    toggleView.setText("查看全文");
                    expandStates.put(position, 2);
                }
            }
        });
    }
}
