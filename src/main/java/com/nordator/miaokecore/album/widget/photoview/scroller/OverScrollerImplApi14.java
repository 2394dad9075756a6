/*
 * Variant chosen from Ice Cream Sandwich on; its computeScrollOffset forwards to the shared
 * OverScroller exactly as the parent does.
 */
package com.nordator.miaokecore.album.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class OverScrollerImplApi14 extends OverScrollerImpl {
    public OverScrollerImplApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }
}
