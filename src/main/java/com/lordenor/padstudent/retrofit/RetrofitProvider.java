/*
 * Both getters are synchronized lazy builders that share one private build step. The API instance
 * is built once and cached for the life of the process. The upload instance is rebuilt whenever
 * fileUpHost differs from the URL it was last built with.
 */
package com.lordenor.padstudent.retrofit;

import com.lordenor.padstudent.constant.WebHost;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit实例：getInstance()访问接口服务器WebHost.teahHost，getInstanceFile()用于上传文件，
 * 访问WebHost.fileUpHost（超时更长）。Gson解析，接口返回RxJava2的Observable。
 */
public class RetrofitProvider {

    /**
     * Built on first call and never replaced, so a later change to teahHost does not reach it.
     */
    private static Retrofit sInstance;
    private static Retrofit sFileInstance;
    /**
     * The base URL sFileInstance was built with, compared on each call to decide whether to
     * rebuild.
     */
    private static String sFileBaseUrl;

    public static synchronized Retrofit getInstance() {
        if (sInstance == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            sInstance = build(WebHost.teahHost, client);
        }
        return sInstance;
    }

    /**
     * fileUpHost can be reassigned at run time, so the instance follows its current value.
     */
    public static synchronized Retrofit getInstanceFile() {
        String baseUrl = WebHost.fileUpHost;
        // An unchanged host reuses the cached instance. A changed host builds a new client and
        // instance and records the new URL. Connect timeouts are 15s for both instances; reads and
        // writes get 120s here versus 30s for the API.
        if (sFileInstance == null || !baseUrl.equals(sFileBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            sFileInstance = build(baseUrl, client);
            sFileBaseUrl = baseUrl;
        }
        return sFileInstance;
    }

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        // Retrofit needs a base ending in '/'; the services' paths start with '/' anyway.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
