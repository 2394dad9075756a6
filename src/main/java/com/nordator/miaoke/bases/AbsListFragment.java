/*
 * List-fragment base that tints the inherited status bar helper with the title background color.
 * It lets the screen switch mTitleCompat between three looks: title-colored and padded, white and
 * padded, or transparent and unpadded with a visibility the caller chooses.
 */
package com.nordator.miaoke.bases;

import com.nordator.miaoke.R;
import com.nordator.miaokecore.bases.BaseListFragment;
import com.nordator.miaokecore.bases.StatusBarTintManager;

public abstract class AbsListFragment extends BaseListFragment {
    @Override
    protected void initStatusBarHelper() {
        super.initStatusBarHelper();
    }
    public void showColorStatusBarOthers() {
        if(mTitleCompat == null) return;
        mTitleCompat.setTranslucent(true).
                setContentPadding(true).
                setBackgroundRes(R.color.color_title_background).
                setVisible(true);

    }

    /**
     * Content draws under the bar here because padding is off; does nothing while mTitleCompat is
     * null.
     */
    public void hideColorStatusBarInHere(boolean visible) {
        if(mTitleCompat == null) return;
        mTitleCompat.setTranslucent(true).
                setContentPadding(false).
                setBackgroundRes(R.color.transparent).
                setVisible(visible);
    }

    @Override
    protected StatusBarTintManager initTransStatusBar() {
        return super.initTransStatusBar().setBackgroundRes(R.color.color_title_background);
    }

    /**
     * Same as the title-colored variant but with a white background, and likewise does nothing
     * while mTitleCompat is null.
     */
    public void showWhiteColorStatusBarOthers() {
        if(mTitleCompat == null) return;

        mTitleCompat.setTranslucent(true).
                setContentPadding(true).
                setBackgroundRes(R.color.color_white).
                setVisible(true);
    }
}
