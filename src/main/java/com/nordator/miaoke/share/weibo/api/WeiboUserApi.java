package com.nordator.miaoke.share.weibo.api;

import com.nordator.miaoke.party3.wb.entities.WBUserEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiboUserApi {
    /*
     * https://api.weibo.com/2/users/show.json 获取用户信息
     * @param token 用户access_token
     * @param uid 需要查询的用户UID
     * @param screenName 需要查询的用户昵称
     */
    @GET("https://api.weibo.com/2/users/show.json")
    Call<WBUserEntity> getUserInfo(@Query("access_token") String token, @Query("uid") String uid, @Query("screen_name") String screenName);
}
