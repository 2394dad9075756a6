// Stand-in for Banner (com.youth.banner), which is not served for support library 28: told which
// picture was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
