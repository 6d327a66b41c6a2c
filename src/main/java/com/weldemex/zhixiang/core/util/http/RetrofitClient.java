/*
 * Builds Retrofit instances for the API. Each instance gets a new OkHttpClient, but all of them
 * share one disk cache. getInstance picks the base URL: the app host plus "/api/" by default, or a
 * URL the caller passes. It registers a string converter, a Gson converter and an RxJava call
 * adapter. It then attaches a client whose interceptor chain starts with a RequestInterceptor
 * holding the header map. getClient creates the cache on its first call and reuses it afterwards.
 */
package com.weldemex.zhixiang.core.util.http;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.weldemex.zhixiang.core.bean.Assistant;
import com.weldemex.zhixiang.core.bean.study.goods.Specs;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.util.http.interceptor.AddCookiesInterceptor;
import com.weldemex.zhixiang.core.util.http.interceptor.ApiSignInterceptor;
import com.weldemex.zhixiang.core.util.http.interceptor.NetWorkCacheInterceptor;
import com.weldemex.zhixiang.core.util.http.interceptor.ReceivedCookiesInterceptor;
import com.weldemex.zhixiang.core.util.http.interceptor.RequestInterceptor;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * 设置缓存大小 以及其 路径 ../data/data/包名/cache
     */
    private static Cache mCache = null;

    /**
     * Writes Accept and User-Agent into the caller's map, overwriting any entries of the same
     * name, so the map must be mutable. User-Agent looks like "ZhiXiang-App/<version> (Android 33;
     * <model>)", with "null " as the model when Build.MODEL is null.
     */
    public static Retrofit getInstance(Map<String, String> headerMaps, boolean isRedirects) {
        Retrofit.Builder builder = initRetrofitBuilder(getBaseUrl());
        headerMaps.put("Accept", "application/vnd.weldemex.v2+json");
        headerMaps.put("User-Agent", String.format("ZhiXiang-App/%s (Android %s; %s)",
                AppUtils.getAppVersionName(),
                Build.VERSION.SDK_INT,
                Build.MODEL == null ? "null " : Build.MODEL));
        return builder.client(getClient(isRedirects, new RequestInterceptor(headerMaps))).
                build();
    }

    /**
     * Uses the given base URL and adds neither Accept nor User-Agent.
     */
    public static Retrofit getInstance(String url, Map<String, String> headerMaps, boolean isRedirects) {
        Retrofit.Builder builder = initRetrofitBuilder(url);
        return builder.client(getClient(isRedirects, new RequestInterceptor(headerMaps))).build();
    }

    private static Retrofit.Builder initRetrofitBuilder(String url) {
        // Retrofit asks converter factories in the order they were added, so the string converter
        // gets the first chance and Gson handles whatever it declines.
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(ToStringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(createErrorTypeGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.baseUrl(url);
        return builder;
    }

    private static OkHttpClient getClient(final boolean isRedirects, RequestInterceptor requestInterceptor) {
        // The cache is shared by every client built here: 10 * 1024 * 1024 gives a 10 MiB limit in
        // the api_cache folder under the app cache directory.
        if (mCache == null) {
            String cacheFile = WeldemexApp.app.getCacheDir() + "/api_cache";
            mCache = new Cache(new File(cacheFile), 10 * 1024 * 1024);
        }

        // Application interceptors run in the order they were added, with RequestInterceptor
        // first. NetWorkCacheInterceptor is also registered as a network interceptor, so it runs
        // both around the cache and on the actual network exchange. Reads and writes time out
        // after 30 s, connecting after 10 s.
        return new OkHttpClient.Builder()
                .followRedirects(isRedirects)
                .cache(mCache)
                .addInterceptor(requestInterceptor)
                .addInterceptor(new ApiSignInterceptor())
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .addInterceptor(new NetWorkCacheInterceptor())
                .addNetworkInterceptor(new NetWorkCacheInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public static String getBaseUrl() {
        // Needs the Application object and a non-empty host; host H gives H + "/api/", which ends
        // in the "/" that Retrofit requires of a base URL. Otherwise a fixed fallback address is
        // used.
        if (WeldemexApp.app != null && !TextUtils.isEmpty(WeldemexApp.app.host)) {
            return WeldemexApp.app.host + "/api/";
        }
        return "http://demo.example/api/";
    }

    public static Gson createErrorTypeGson() {
        return new GsonBuilder().addDeserializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                final Expose expose = f.getAnnotation(Expose.class);
                // A field is skipped during deserialization only if it is marked
                // @Expose(deserialize = false) and its declared type is exactly Specs.Service[] or
                // Assistant; all other fields are read normally.
                return expose != null && !expose.deserialize() && (isErrorType(f.getDeclaredType(), Specs.Service[].class) || isErrorType(f.getDeclaredType(), Assistant.class));
            }

            private <T> boolean isErrorType(final Type type, final Class<T> errorType) {
                // Compares by identity, so a subclass or a generic type never matches.
                return type == errorType;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No class is excluded as a whole; exclusion works only field by field.
                return false;
            }
        })
                .setLenient() // json宽松
                .create();
    }
}
