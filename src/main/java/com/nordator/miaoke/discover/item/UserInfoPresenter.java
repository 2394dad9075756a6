/*
 * Fetches user profiles from the API and hands each found UserEntity to the abstract onResult.
 * onCommentAction loads another user by id and copies the block flag from the wrapper onto the
 * entity; onCommentClick loads the signed-in user and stores both the entity and its id in
 * AppPreferences before reporting. When the data or its user is missing, no callback runs.
 */
package com.nordator.miaoke.discover.item;

import android.content.Context;
import android.text.TextUtils;

import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserResult;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaokecore.bases.ValueHolder;

/**
 * User information related
 */

public abstract class UserInfoPresenter implements CommentActionListener {

    @Override
    public void onCommentAction(Context context, String id) {
        // A null or empty id makes no request.
        if (TextUtils.isEmpty(id)) return;

        ApiClient.getService().getOtherUser(id).enqueue(new ApiCallback<NormalResult<UserResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<UserResult> result) {
                UserResult model = result.getData();
                // onResult runs only when both the data and its user are present.
                if (model != null) {
                    UserEntity user = model.getUser();
                    if (user != null) {
                        // Carry over the user's block status
                        user.setBlock(model.getBlock());
                        onResult(new ValueHolder(user));
                    }
                }
            }
        });
    }

    @Override
    public void onCommentClick(Context context) {
        ApiClient.getService().getUser().enqueue(new ApiCallback<NormalResult<UserResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<UserResult> result) {
                UserResult model = result.getData();
                if (model != null) {
                    UserEntity user = model.getUser();
                    if (user != null) {
                        // Save personal information
                        AppPreferences.setUser(context, user);
                        // The id is stored on its own; FollowPresenter reads it through getUserId
                        // to block self-follows.
                        AppPreferences.setUserId(context, user.getUserid());
                        onResult(new ValueHolder(user));
                    }
                }
            }

            // This empty override replaces the inherited error handling, so a failed load shows
            // nothing and calls no onResult.
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {}
        });
    }

    @Override
    public abstract void onResult(ValueHolder holder);
}
