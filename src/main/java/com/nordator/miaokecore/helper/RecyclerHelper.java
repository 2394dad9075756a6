package com.nordator.miaokecore.helper;

import android.content.Context;

import com.nordator.miaokecore.touch.TouchHelper;

/**
 * Another name for {@link TouchHelper}: attached to a list, touching it hides the soft keyboard.
 */
public class RecyclerHelper extends TouchHelper {
    public RecyclerHelper(Context context, Callback callback) {
        super(context, callback);
    }
}
