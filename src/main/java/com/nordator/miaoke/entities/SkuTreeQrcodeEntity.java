/*
 * Serializable holder that links an item id and an int type to a shop and a goods entry, through
 * plain getters and setters.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class SkuTreeQrcodeEntity implements Serializable {

    /**
     * A fixed version id. Serialized instances stay readable only while this value is unchanged.
     * Serializing also requires the shop and sku objects to be serializable whenever they are not
     * null.
     */
    private static final long serialVersionUID = -3763028685327176940L;

    private String item_id;
    private ProjectShopEntity shop;
    private ProjectGoodsEntity sku;
    private int type;

    public String getItem_id() {
        return item_id;
    }

    public ProjectShopEntity getShop() {
        return shop;
    }

    public ProjectGoodsEntity getSku() {
        return sku;
    }

    public int getType() {
        return type;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setShop(ProjectShopEntity shop) {
        this.shop = shop;
    }

    public void setSku(ProjectGoodsEntity sku) {
        this.sku = sku;
    }

    public void setType(int type) {
        this.type = type;
    }



}
