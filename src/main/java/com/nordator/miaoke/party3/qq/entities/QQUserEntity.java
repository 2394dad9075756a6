/*
 * A plain read model of one QQ user's profile fields. Only nickname and gender have setters, so a
 * caller can change those in place before passing the object on. Every other field has just a
 * getter and keeps whatever was written into it when the object was filled. The object does no
 * parsing, so every value comes back exactly as stored.
 */
package com.nordator.miaoke.party3.qq.entities;

import java.io.Serializable;

/**
 * QQ user info (get_user_info); passed between screens as a Serializable extra.
 */
public class QQUserEntity implements Serializable {
    /**
     * Fixed at 1, so a serialized copy still reads back after fields change; fields missing from
     * the stream come back as 0 or null.
     */
    private static final long serialVersionUID = 1L;

    private String nickname;
    private String gender;
    private String province;
    private String city;
    private String figureurl;
    private String figureurl_1;
    private String figureurl_2;
    private String figureurl_qq_1;
    private String figureurl_qq_2;
    /**
     * This is the only int field, so it reads 0 when unset, while all other flags and levels are
     * strings that read null.
     */
    private int is_lost;
    private String level;
    private String vip;
    private String is_yellow_vip;
    private String is_yellow_year_vip;
    private String yellow_vip_level;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public String getFigureurl_1() {
        return figureurl_1;
    }

    public String getFigureurl_2() {
        return figureurl_2;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public int getIs_lost() {
        return is_lost;
    }

    public String getLevel() {
        return level;
    }

    public String getVip() {
        return vip;
    }

    public String getIs_yellow_vip() {
        return is_yellow_vip;
    }

    public String getIs_yellow_year_vip() {
        return is_yellow_year_vip;
    }

    public String getYellow_vip_level() {
        return yellow_vip_level;
    }
}
