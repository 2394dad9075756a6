/*
 * Fragment base that tints the inherited status bar helper with the title background color. It
 * adds two switches on mTitleCompat: a colored bar that pads content below it, and a transparent
 * unpadded one whose visibility the caller picks.
 */
package com.nordator.miaoke.bases;

import com.nordator.miaoke.R;
import com.nordator.miaokecore.bases.BaseFragment;
import com.nordator.miaokecore.bases.StatusBarTintManager;

public abstract class AbsFragment extends BaseFragment {
    @Override
    protected void initStatusBarHelper() {
        super.initStatusBarHelper();
    }
    @Override
    protected StatusBarTintManager initTransStatusBar() {
        StatusBarTintManager compat = super.initTransStatusBar();
        // A null helper is passed straight through untinted.
        if(compat != null) compat.setBackgroundRes(R.color.color_title_background);
        return compat;
    }
    public void showColorStatusBarOthers() {
        if(mTitleCompat == null) return;
        mTitleCompat.setTranslucent(true).
                setContentPadding(true).
                setBackgroundRes(R.color.color_title_background).
                setVisible(true);
    }

    public void hideColorStatusBarInHere(boolean visible) {
        // Does nothing while mTitleCompat is null; with padding off, content draws under the bar.
        if(mTitleCompat == null) return;
        mTitleCompat.setTranslucent(true).
                setContentPadding(false).
                setBackgroundRes(R.color.transparent).
                setVisible(visible);
    }

}
