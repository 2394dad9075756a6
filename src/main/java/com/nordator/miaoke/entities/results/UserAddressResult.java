/*
 * Holds a single UserAddressEntity in user_express_address, whereas UserAddressListResult uses
 * that field name for a list; the field is null until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.UserAddressEntity;

public class UserAddressResult {
    private UserAddressEntity user_express_address;

    public UserAddressEntity getUser_express_address() {
        return user_express_address;
    }

    public void setUser_express_address(UserAddressEntity user_express_address) {
        this.user_express_address = user_express_address;
    }
}
