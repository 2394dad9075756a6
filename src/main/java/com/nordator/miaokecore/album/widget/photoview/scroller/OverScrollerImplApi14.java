package com.nordator.miaokecore.album.widget.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * Created for API 14 and later, and forwards to the inherited OverScroller.
 */
@TargetApi(14)
public class OverScrollerImplApi14 extends OverScrollerImpl {
    public OverScrollerImplApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }
}
