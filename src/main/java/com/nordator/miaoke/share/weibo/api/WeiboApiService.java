package com.nordator.miaoke.share.weibo.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the Weibo open API. WeiboUserApi carries absolute URLs, so the base URL only
 * has to be a valid one.
 */
public class WeiboApiService {

    private static WeiboUserApi instance;

    private WeiboApiService() {
    }

    public static WeiboUserApi getInstance() {
        if (instance == null) {
            synchronized (WeiboApiService.class) {
                if (instance == null) {
                    instance = new Retrofit.Builder()
                            .baseUrl("https://api.weibo.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(WeiboUserApi.class);
                }
            }
        }
        return instance;
    }
}
