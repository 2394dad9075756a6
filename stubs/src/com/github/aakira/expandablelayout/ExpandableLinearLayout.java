// Stand-in for ExpandableLayout (com.github.aakira.expandablelayout), which is not served for support
// library 28: a vertical LinearLayout whose children are shown when expanded and hidden when
// collapsed. It starts expanded.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private boolean expanded = true;
    private boolean inRecyclerView;

    public ExpandableLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Marks the layout as a list row, whose state is set again on each bind. */
    public void setInRecyclerView(boolean isInRecyclerView) {
        inRecyclerView = isInRecyclerView;
    }

    /** Lays the layout out again in its current state (after its children changed). */
    public void initLayout() {
        applyState();
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        applyState();
    }

    public void collapse() {
        expanded = false;
        applyState();
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void applyState() {
        setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
