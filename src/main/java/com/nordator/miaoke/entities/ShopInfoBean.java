/*
 * Holds a shop's summary: id, avatar, name, telephone and owner user id, all nullable Strings with
 * independent accessors.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class ShopInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String avatar;
    private String name;
    private String telephone;
    /**
     * Kept as a String. Nothing here checks it against any user record.
     */
    private String userid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
