package com.nordator.miaoke.share.wechat.api;

import com.nordator.miaoke.wx.api.WxApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the WeChat OAuth host. The calls of WxApi carry absolute URLs, so the base
 * URL only has to be a valid one.
 */
public class WxApiService {

    private static WxApi instance;

    private WxApiService() {
    }

    public static WxApi getInstance() {
        if (instance == null) {
            synchronized (WxApiService.class) {
                if (instance == null) {
                    instance = new Retrofit.Builder()
                            .baseUrl("https://api.weixin.qq.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(WxApi.class);
                }
            }
        }
        return instance;
    }
}
