// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served for support library 28:
// told when a pull-down refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
