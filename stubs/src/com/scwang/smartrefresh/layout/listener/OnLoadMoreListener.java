// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served for support library 28:
// told when a pull-up (or automatic) load of more content starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
