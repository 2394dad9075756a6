/*
 * Wraps one IdolUserEntity list, held as followed; the getter and setter pass the same reference,
 * and it stays null until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.IdolUserEntity;

import java.util.List;

public class IdolUserListResult {
    private List<IdolUserEntity> followed;

    public List<IdolUserEntity> getFollowed() {
        return followed;
    }

    public void setFollowed(List<IdolUserEntity> followed) {
        this.followed = followed;
    }
}
