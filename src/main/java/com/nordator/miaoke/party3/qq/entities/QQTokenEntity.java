/*
 * A read-only holder of three token strings; with no setters or constructor, its private fields
 * are filled only reflectively and otherwise stay null.
 */
package com.nordator.miaoke.party3.qq.entities;

/**
 * Token part of the QQ login answer.
 */
public class QQTokenEntity {
    private String access_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
