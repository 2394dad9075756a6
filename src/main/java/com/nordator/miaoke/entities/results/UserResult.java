/*
 * Pairs a UserEntity with a Boolean block flag; the flag is a wrapper, so it is null when unset,
 * and unboxing it then throws NullPointerException.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.UserEntity;

public class UserResult {
    private Boolean block;
    private UserEntity user;

    public Boolean getBlock() {
        return block;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setBlock(Boolean block) {
        this.block = block;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
