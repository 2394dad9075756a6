/*
 * Wraps one UserCountEntity in the field user_count, returned by reference and null until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.UserCountEntity;

public class UserCountResult {
    private UserCountEntity user_count;

    public UserCountEntity getUser_count() {
        return user_count;
    }

    public void setUser_count(UserCountEntity user_count) {
        this.user_count = user_count;
    }
}
