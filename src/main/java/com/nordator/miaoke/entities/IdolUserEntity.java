/*
 * Same shape as FansUserEntity, an int id plus a UserEntity behind IUserEntity, but a separate
 * Serializable type; user is null until set.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class IdolUserEntity implements IUserEntity, Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private UserEntity user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
