package com.nordator.miaoke.party3.wx.entities;

/**
 * Token answer of the WeChat OAuth access_token endpoint, also stored as JSON by SsoStorage.
 */
public class WXTokenEntity {
    private String access_token;
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
