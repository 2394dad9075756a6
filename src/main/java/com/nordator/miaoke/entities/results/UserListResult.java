/*
 * Result wrapping a list of UserEntity values, null until set and returned as the same reference.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.UserEntity;
import java.util.List;

public class UserListResult {
    private List<UserEntity> users;

    public List<UserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<UserEntity> users) {
        this.users = users;
    }
}
