// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served for support library 28:
// a multi-purpose listener whose callbacks do nothing until a subclass overrides the ones it needs.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Nothing by default: a subclass that reloads overrides this.
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Nothing by default: a subclass that pages overrides this.
    }
}
