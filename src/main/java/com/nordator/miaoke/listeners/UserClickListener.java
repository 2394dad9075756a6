/*
 * Single callback for a user click, given the context, a sharedView and the clicked UserEntity.
 */
package com.nordator.miaoke.listeners;

import android.content.Context;
import android.view.View;

import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.bases.ResultListener;

public interface UserClickListener extends ResultListener {

    void onUserClick(Context context, View sharedView, UserEntity userEntity);
}
