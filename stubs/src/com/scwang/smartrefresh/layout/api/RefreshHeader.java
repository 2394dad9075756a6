// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served for support library 28:
// the view shown above the content while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
