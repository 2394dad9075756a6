/*
 * Wraps a list of UserAddressEntity under user_express_address; UserAddressResult uses the same
 * field name for a single entity, so the two classes are not interchangeable.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.UserAddressEntity;

import java.util.List;

public class UserAddressListResult {
    private List<UserAddressEntity> user_express_address;

    public List<UserAddressEntity> getUser_express_address() {
        return user_express_address;
    }

    public void setUser_express_address(List<UserAddressEntity> user_express_address) {
        this.user_express_address = user_express_address;
    }
}
