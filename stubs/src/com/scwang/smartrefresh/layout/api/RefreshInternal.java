// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served for support library 28:
// what the container tells its header or footer view while it moves, works and finishes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {

    /** The view placed above (header) or below (footer) the content. */
    View getView();

    /**
     * The view is pulled into sight; percent is the pulled distance over the trigger distance,
     * so 1 or more means a release starts the work.
     */
    void onMoving(float percent);

    /** The refresh or load has started. */
    void onStart(RefreshLayout layout);

    /** The refresh or load has ended. */
    void onFinish(RefreshLayout layout, boolean success);
}
