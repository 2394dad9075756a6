/*
 * Retrofit calls for WeChat sign-in: trade an authorization code for an access token, then fetch
 * user info with a token and openid.
 */
package com.nordator.miaoke.wx.api;

import com.nordator.miaoke.party3.wx.entities.WXTokenEntity;
import com.nordator.miaoke.party3.wx.entities.WXUserEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 描述: 微信接口
 */
public interface WxApi {

    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<WXUserEntity> getUserInfo(@Query("access_token") String access_token, @Query("openid") String openId);

    /**
     * grant_type is fixed in the path, the parameters are appended as query arguments, and the
     * absolute URL bypasses any base URL.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    Call<WXTokenEntity> getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code);


}
