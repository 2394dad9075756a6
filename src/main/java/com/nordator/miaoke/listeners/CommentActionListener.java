package com.nordator.miaoke.listeners;

import android.content.Context;

import com.nordator.miaokecore.bases.ResultListener;

public interface CommentActionListener extends ResultListener {

    /**
     * A plain click and an action on a user, given by id, arrive through separate callbacks.
     */
    void onCommentClick(Context context);

    void onCommentAction(Context context, String userId);
}
