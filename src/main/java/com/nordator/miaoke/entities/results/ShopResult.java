/*
 * Result pairing a ProjectShopEntity with a UserEntity; either may be null independently, since
 * each is set only through its own setter, and nothing here links them.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.UserEntity;

public class ShopResult {
    private ProjectShopEntity shop;
    private UserEntity user;

    public ProjectShopEntity getShop() {
        return shop;
    }

    public void setShop(ProjectShopEntity shop) {
        this.shop = shop;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
