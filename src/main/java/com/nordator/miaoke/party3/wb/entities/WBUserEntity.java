/*
 * A plain read model of one Weibo user, made of strings, int counts and boolean flags. Only name
 * and gender can be changed after the object is filled; every other field has just a getter.
 * Nothing is parsed or checked, so each getter returns the stored value as it is.
 */
package com.nordator.miaoke.party3.wb.entities;

import java.io.Serializable;

/**
 * Weibo user (users/show.json); passed between screens as a Serializable extra.
 */
public class WBUserEntity implements Serializable {
    /**
     * Fixed at 1, so a serialized copy still reads back after fields are added or removed; missing
     * fields come back as 0, false or null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both id and idstr are kept as strings, so no numeric range limits either one.
     */
    private String id;
    private String idstr;
    private String screen_name;
    private String name;
    private String province;
    private String city;
    private String location;
    private String description;
    private String url;
    private String profile_image_url;
    private String profile_url;
    private String domain;
    private String weihao;
    private String gender;
    /**
     * The counts are ints and read 0 when unset, so a missing value and a real zero look the same.
     */
    private int followers_count;
    private int friends_count;
    private int statuses_count;
    private int favourites_count;
    /**
     * Kept as the raw string; nothing here turns it into a date.
     */
    private String created_at;
    /**
     * The boolean flags read false when unset, so a missing value cannot be told apart from a real
     * false.
     */
    private boolean following;
    private boolean allow_all_act_msg;
    private boolean geo_enabled;
    private boolean verified;
    private int verified_type;
    private String remark;
    private boolean allow_all_comment;
    private String avatar_large;
    private String avatar_hd;
    private String verified_reason;
    private boolean follow_me;
    private int online_status;
    private int bi_followers_count;
    private String lang;

    public String getId() {
        return id;
    }

    public String getIdstr() {
        return idstr;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getName() {
        return name;
    }

    /**
     * One of the two setters. It changes name only; screen_name keeps its own value.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public String getDomain() {
        return domain;
    }

    public String getWeihao() {
        return weihao;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Gender is a String here, while the WeChat user model keeps sex as an int.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public int getFriends_count() {
        return friends_count;
    }

    public int getStatuses_count() {
        return statuses_count;
    }

    public int getFavourites_count() {
        return favourites_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isAllow_all_act_msg() {
        return allow_all_act_msg;
    }

    public boolean isGeo_enabled() {
        return geo_enabled;
    }

    public boolean isVerified() {
        return verified;
    }

    public int getVerified_type() {
        return verified_type;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isAllow_all_comment() {
        return allow_all_comment;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getAvatar_hd() {
        return avatar_hd;
    }

    public String getVerified_reason() {
        return verified_reason;
    }

    public boolean isFollow_me() {
        return follow_me;
    }

    public int getOnline_status() {
        return online_status;
    }

    public int getBi_followers_count() {
        return bi_followers_count;
    }

    public String getLang() {
        return lang;
    }
}
