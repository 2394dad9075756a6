/*
 * A plain read model of one WeChat user. Only nickname and sex have setters, so a caller can
 * change those in place before passing the object on. Sex is an int and reads 0 when unset.
 */
package com.nordator.miaoke.party3.wx.entities;

import java.io.Serializable;
import java.util.List;

/**
 * WeChat user info (sns/userinfo); passed between screens as a Serializable extra.
 */
public class WXUserEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    /**
     * getPrivilege returns this list itself, not a copy, so changes made through it change the
     * entity. It is null when unset.
     */
    private List<String> privilege;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public List<String> getPrivilege() {
        return privilege;
    }

    public String getUnionid() {
        return unionid;
    }
}
