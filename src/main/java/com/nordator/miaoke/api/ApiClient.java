/*
 * Keeps one process-wide Retrofit service for the API. The service sits on an OkHttp client whose
 * interceptors add stored headers, steer the HTTP cache by connectivity and capture a server
 * timestamp header. Default headers, the token, channel, user agent and version live in the
 * private "http_header" SharedPreferences. Each setter writes there, then calls initClient, which
 * builds a new client and swaps the service reference. Static helpers build multipart upload
 * bodies and read the base and update addresses from system properties.
 */
package com.nordator.miaoke.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordator.miaoke.App;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.db.ChatDatabase;
import com.nordator.miaokecore.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API 客户端
 */
public class ApiClient {


    // RETROFIT 服务实例
    private MiaokeApi service;

    // 服务器时间戳
    private String timestamp = null;

    // One disk cache for every client built, as only one may own its directory.
    private Cache cache = null;


    /**
     * Created eagerly when the class loads, and the constructor reads App.getInstance() for the
     * preferences and the cache directory, so the application object must exist before ApiClient
     * is first touched.
     */
    private final static ApiClient instance = new ApiClient();

    /**
     * 构造方法
     */
    private ApiClient() {
        initClient();
    }


    /**
     * Returns null when FileUtils.getVcode gives null for the file; otherwise builds a form with a
     * "vcode" field and the file under part name "file", keeping its own name.
     */
    public static RequestBody buildFileRequest(File file) {
        String vcode = FileUtils.getVcode(file);
        if (vcode == null) {
            return null;
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("vcode", vcode)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));

        return multipartBuilder.build();
    }


    /**
     * Same form as buildFileRequest, but ".jpg" is appended to the uploaded name, so "photo" is
     * sent as "photo.jpg" and "a.png" as "a.png.jpg"; null when there is no vcode.
     */
    public static RequestBody buildJpegRequest(File file) {
        String vcode = FileUtils.getVcode(file);
        if (vcode == null) {
            return null;
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("vcode", vcode)
                .addFormDataPart("file", file.getName() + ".jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));

        return multipartBuilder.build();
    }

    /**
     * Reads the current service field, which initClient replaces each time a header setter runs.
     */
    public static MiaokeApi getService() {
        return getInstance().service;
    }

    public static ApiClient getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs() {
        return App.getInstance().getSharedPreferences("http_header", Context.MODE_PRIVATE);
    }

    /**
     * 缓存拦截器
     */
    public static class CacheInterceptor implements Interceptor {

        /**
         * On the request side, offline forces a cache-only lookup (OkHttp answers 504 when nothing
         * is cached) and online forces the network. On the response side, the Cache-Control it
         * writes is what the disk cache stores: max-age 1 second while online, 15 days while
         * offline.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                // 无网络时
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                // 有网络时
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
            }

            Response response = chain.proceed(request);

            if (CommonUtils.isNetworkConnected(App.getInstance())) {
                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=" + 1)
                        .build();
            } else {
                // 60 × 60 × 24 × 15 = 1,296,000 seconds.
                int maxStale = 60 * 60 * 24 * 15; //设置无网络时的超时时间为15天

                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=" + maxStale)
                        .build();
            }

            return response;
        }
    }

    /**
     * 时间戳拦截器
     */
    public static class TimestampInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            MediaType mediaType = response.body().contentType();
            // Reading the body consumes it, so a new body with the same media type is built from
            // this string before returning; otherwise later consumers would get an already-read
            // body.
            String string = response.body().string();

            // 更新为服务器时间
            ApiClient.getInstance().setTimestamp(response.header("X-Miaoke-Timestamp", null));

            // A response without the timestamp header yields null, which setTimestamp ignores, so
            // the last value seen is kept.
            return response.newBuilder().body(ResponseBody.create(mediaType, string)).build();
        }
    }

    /**
     * 初始化客户端
     */
    private ApiClient initClient() {
        // 设置默认Http header
        getPrefs()
                .edit()
                .putString("Accept", "application/json, version=190")
                .apply();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Adds every stored preference value as a request header. Because it rereads the
        // preferences on each request, a change is also picked up by a service built before it.
        // Values are read with getString, so every stored entry is expected to be a string.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();

                for (String key : getPrefs().getAll().keySet()) {
                    String value = getPrefs().getString(key, null);
                    // Empty values are skipped. clearToken writes null, which SharedPreferences
                    // treats as removing the key, so no token header is sent afterwards.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    requestBuilder.addHeader(key, value);
                }

                return chain.proceed(requestBuilder.build());
            }
        });


        //设置缓存
        File cacheDirectory = new File(App.getInstance().getCacheDir(), "http");
        // 100 × 1024 × 1024 = 104,857,600 bytes.
        int cacheSize = 100 * 1024 * 1024; // 100 MiB
        if (cache == null) {
            cache = new Cache(cacheDirectory, cacheSize);
        }
        builder.cache(cache);

        //设置拦截器
        CacheInterceptor cacheInterceptor = new CacheInterceptor();
        // As a network interceptor, its rewritten response headers decide how long entries stay
        // fresh in the cache. As an application interceptor, its rewritten request headers decide
        // whether the cache or the network answers.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.addInterceptor(cacheInterceptor);
        // Application interceptors run in the order added: stored headers, then cache control,
        // then timestamp capture.
        builder.addInterceptor(new TimestampInterceptor());

        String baseUrl = getBaseUrl();

        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The new service is assigned under the class lock, because the setters can rebuild the
        // client from different threads.
        synchronized (ApiClient.class) {
            service = new Retrofit
                    .Builder()
                    .client(builder.build())
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(MiaokeApi.class);
        }

        return instance;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp
     */
    private void setTimestamp(String timestamp) {
        // A null value, from a response lacking the header, never overwrites a timestamp already
        // received.
        if (timestamp != null) {
            this.timestamp = timestamp;
        }
    }


    /**
     * 获取服务器时间
     *
     * @return
     */
    public Date getServerTime() {
        // Until some response has carried the timestamp header, timestamp is still null and is
        // passed to DateUtils as such.
        return DateUtils.parseIsoDateTime(timestamp);
    }

    /**
     * 获取服务器时间
     *
     * @return
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 清除令牌
     *
     * @return
     */
    public ApiClient clearToken() {
        // 设置默认Http header
        getPrefs()
                .edit()
                .putString("X-Miaoke-Token", null)
                .apply();

        // 重新初始化客户端
        initClient();
        return instance;
    }

    /**
     * 设置令牌
     *
     * @param token
     * @return
     */
    public ApiClient setToken(String token) {
        // 设置默认Http header
        getPrefs()
                .edit()
                .putString("X-Miaoke-Token", token)
                .apply();

        // 重新初始化客户端
        initClient();
        // After a new token is stored, the chat database is released as well.
        ChatDatabase.release();
        return instance;
    }

    /**
     * 设置渠道
     *
     * @param channel
     * @return
     */
    public ApiClient setChannel(String channel) {
        // 设置默认Http header
        getPrefs()
                .edit()
                .putString("X-Miaoke-Channel", channel)
                .apply();

        // 重新初始化客户端
        initClient();
        return instance;
    }

    /**
     * 设置UserAgent和版本号
     *
     * @param userAgent
     * @return
     */
    public ApiClient setUserAgent(String userAgent) {
        // 设置默认Http header
        getPrefs()
                .edit()
                .putString("User-Agent", userAgent)
                .apply();

        // 版本号
        float versionF = 3.4f;
        // 3.4f × 1000 gives 3400 after the int cast, so the header value is "3400".
        String userVersion = "" + (int) (versionF * 1000);

        getPrefs()
                .edit()
                .putString("X-Miaoke-Version", userVersion)
                .apply();

        // 重新初始化客户端
        initClient();
        return instance;
    }


    /**
     * 获取升级地址
     *
     * @return
     */
    public static String getUpdateUrl() {
        // A "miaoke.update.url" system property overrides the built-in default.
        return System.getProperty("miaoke.update.url", "https://update.app.example/version/latest/app/phone/release");
    }

    /**
     * 获取接口地址
     *
     * @return
     */
    public static String getBaseUrl() {
        // A "miaoke.api.url" system property overrides the built-in default; initClient reads this
        // on every rebuild.
        return System.getProperty("miaoke.api.url", "https://api.app.example");
    }
}
