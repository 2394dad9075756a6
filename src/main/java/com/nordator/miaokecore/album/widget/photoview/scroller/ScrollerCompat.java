/*
 * Abstract scroller facade. Its create method picks an implementation by platform level: a plain
 * Scroller below Gingerbread, an OverScroller wrapper below Ice Cream Sandwich, and the Api14
 * subclass from there on. Callers start a fling, then poll computeScrollOffset and read the
 * current position.
 */
package com.nordator.miaokecore.album.widget.photoview.scroller;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {
    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerImpl(context);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new OverScrollerImpl(context);
        }
        return new OverScrollerImplApi14(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();
}
