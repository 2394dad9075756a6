// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served for support library 28:
// the view shown below the content while pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
