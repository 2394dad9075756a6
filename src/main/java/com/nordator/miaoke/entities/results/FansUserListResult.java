/*
 * Holds one List of FansUserEntity in beingfollowed; getBeingfollowed returns the stored list
 * itself, or null if setBeingfollowed never ran.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.FansUserEntity;

import java.util.List;

public class FansUserListResult {

    private List<FansUserEntity> beingfollowed;

    public List<FansUserEntity> getBeingfollowed() {
        return beingfollowed;
    }

    public void setBeingfollowed(List<FansUserEntity> beingfollowed) {
        this.beingfollowed = beingfollowed;
    }
}
