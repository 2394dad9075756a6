/*
 * Saves the profile fields of a given user entity with one update request and reports the outcome
 * to the abstract onResult as a Boolean. An ok result shows a toast, posts event 1 to all
 * subscribers and reports TRUE; a failed result or an error reports FALSE.
 */
package com.nordator.miaoke.discover.item;

import android.content.Context;

import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.listeners.UserSelectListener;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.ToastUtils;

/**
 * Profile information related
 */

public abstract class ProfileEditPresenter implements UserSelectListener {

    @Override
    public void onUserSelected(Context context, UserEntity user) {
        // A null user sends nothing and never calls onResult.
        if (user == null) return;

        // Every field is read from the entity as it stands, so any field the caller leaves unset
        // is sent unchanged too.
        ApiClient.getService().updateUser(user.getNickname(), user.getSignature(), user.getAvatar(),
                user.getCover(), user.getGender(), user.getBirthday(),
                user.getProvince(), user.getCity(), user.getDistrict(),
                user.getTown()).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                // The base error handling runs first. The listener then gets FALSE, so every
                // outcome ends in exactly one onResult.
                super.handleError(code, error);
                onResult(new ValueHolder(Boolean.FALSE));
            }

            @Override
            public void onSuccess(int code, MessageResult result) {
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(context, "修改成功");
                    // The event goes out before onResult, so subscribers hear of the change before
                    // the caller does.
                    EventBus.getInstance().post(1, null, EventBus.MODE_ALL);
                    onResult(new ValueHolder(Boolean.TRUE));
                } else {
                    ToastUtils.show(context, "修改失败");
                    onResult(new ValueHolder(Boolean.FALSE));
                }
            }
        });
    }

    @Override
    public abstract void onResult(ValueHolder holder);
}
