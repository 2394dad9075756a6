// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served for support library 28:
// one listener told of both refresh and load-more starts.
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener {
}
