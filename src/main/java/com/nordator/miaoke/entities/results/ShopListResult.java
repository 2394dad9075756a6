/*
 * Wraps a list of ProjectShopEntity in the field shop, returned by reference and null until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ProjectShopEntity;

import java.util.List;

public class ShopListResult {
    private List<ProjectShopEntity> shop;

    public List<ProjectShopEntity> getShop() {
        return shop;
    }

    public void setShop(List<ProjectShopEntity> shop) {
        this.shop = shop;
    }
}
