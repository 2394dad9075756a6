/*
 * Same shape as LoginResult, a token string and a UserEntity, but a separate class, so the two are
 * not interchangeable types.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.UserEntity;

public class SSOLoginResult {
    private String token;
    private UserEntity user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
