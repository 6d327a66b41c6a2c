/*
 * Builds a Retrofit client for the tenant collector. Its address is the "tenant_host" value in the
 * MMKV tenant settings store, or DEFAULT_HOST when that key is unset. Each newInstance call reads
 * the setting again and builds a new OkHttpClient and Retrofit, so a changed host applies only to
 * instances created afterwards. createApi turns an API interface into a proxy whose methods may
 * return RxJava Observables and whose bodies Gson converts.
 */
package com.weldemex.tenantsdk.http;

import com.tencent.mmkv.MMKV;
import com.weldemex.tenantsdk.TenantSDK;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the tenant event collector. Its address is the "tenant_host" setting of the
 * tenant settings, or the collector's own address when that is unset.
 */
public class HttpUtils {
    public static final String TENANT_HOST = "tenant_host";
    public static final String DEFAULT_HOST = "https://tenant.weldemex.com/";

    private final Retrofit mRetrofit;

    private HttpUtils() {
        String host = MMKV.mmkvWithID(TenantSDK.TENANT_SETTING).getString(TENANT_HOST, DEFAULT_HOST);
        // Connecting and reading each time out after 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static HttpUtils newInstance() {
        return new HttpUtils();
    }

    public <T> T createApi(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }
}
