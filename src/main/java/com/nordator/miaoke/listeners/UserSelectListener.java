/*
 * Single callback reporting which UserEntity was selected, together with its Context.
 */
package com.nordator.miaoke.listeners;

import android.content.Context;

import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaokecore.bases.ResultListener;

public interface UserSelectListener extends ResultListener {

    void onUserSelected(Context context, UserEntity userEntity);
}
