/*
 * Turns a click on a user into a follow request or, after confirmation, an unfollow request for
 * the signed-in account. onUserClick rejects a null user and the user's own id, then branches on
 * follow_state: 0 follows at once, and any other value opens a confirm popup whose sure button
 * unfollows. followUser and unfollowUser send the request and, only on an ok result, update
 * follow_state on the given entity and report TRUE or FALSE to this presenter's onResult. A failed
 * result only shows a toast.
 */
package com.nordator.miaoke.discover.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.listeners.UserClickListener;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.bases.ResultListener;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * Followed or not related
 */

public abstract class FollowPresenter implements UserClickListener {
    private CenterScalePopup popup;

    private static void followUser(final Context context, final UserEntity user,
                                   final ResultListener listener) {
        ApiClient.getService().createFollowed(user.getUserid()).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    // Setting 1 makes the next click on the same entity take the unfollow branch.
                    user.setFollow_state(1);
                    listener.onResult(new ValueHolder(Boolean.TRUE));
                    ToastUtils.show(context, "关注成功");
                } else {
                    ToastUtils.show(context, "关注失败");
                }
            }
        });
    }

    private static void unfollowUser(final Context context, final UserEntity user,
                                     final ResultListener listener) {
        ApiClient.getService().deleteFollowed(user.getUserid()).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    user.setFollow_state(0);
                    listener.onResult(new ValueHolder(Boolean.FALSE));
                    ToastUtils.show(context, "取消关注成功");
                } else {
                    ToastUtils.show(context, "取消关注失败");
                }
            }
        });
    }

    @Override
    public void onUserClick(final Context context, View view, final UserEntity user) {
        // Requests and toasts get the application context, while the popup below is built with the
        // original context passed in.
        final Context appContext = context.getApplicationContext();
        if (user != null) {
            // Compares the stored id of the signed-in account with the clicked user's id, so a
            // user cannot follow themselves.
            if (AppPreferences.getUserId(appContext).equals(user.getUserid())) {
                ToastUtils.show(context, "不能关注自己");
            } else {
                // Only 0 counts as not followed; every other state goes to the confirm popup.
                if (user.getFollow_state() == 0) { // 0: not followed
                    followUser(appContext, user, this);
                } else {
                    if (popup != null) {
                        // Any earlier popup reference is dropped without being dismissed; each
                        // click builds a fresh popup.
                        popup = null;
                    }

                    popup = new CenterScalePopup(context, "确定取消关注吗？", "确定", "再想想",
                            new CenterScalePopup.OnButtonClickListener() {

                        @SuppressLint("NonConstantResourceId")
                        @Override
                        public void onButtonClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_sure:
                                    // The request is only started here; the popup closes right
                                    // away, without waiting for the result.
                                    unfollowUser(appContext, user, FollowPresenter.this);
                                    popup.dismiss();
                                    break;

                                case R.id.tv_cancel:
                                    popup.dismiss();
                                    break;
                            }
                        }
                    });

                    popup.showPopupWindow();
                }
            }
        } else {
            // A null user is taken to mean its data has not loaded yet.
            ToastUtils.show(context, "加载用户信息中");
        }
    }
}
