package com.nordator.miaoke.listeners;

import android.content.Context;

import com.nordator.miaokecore.bases.ResultListener;

public interface CommentActionListener extends ResultListener {

    /**
     * A plain click and named string actions arrive through separate callbacks.
     */
    void onCommentClick(Context context);

    void onCommentAction(Context context, String userId);
}
