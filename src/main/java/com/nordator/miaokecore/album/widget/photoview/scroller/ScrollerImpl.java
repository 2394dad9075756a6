/*
 * Adapts the basic platform Scroller, which has no overscroll, to the ScrollerCompat contract by
 * forwarding each call.
 */
package com.nordator.miaokecore.album.widget.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerImpl extends ScrollerCompat {
    private final Scroller scroller;

    public ScrollerImpl(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // overX and overY are dropped because Scroller.fling takes only the bounds, so flings here
        // stop hard at minX/maxX and minY/maxY.
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        this.scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return this.scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return this.scroller.isFinished();
    }
}
