package com.weldemex.cloud.core.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the cloud resource service. Each instance has its own host, set by setHost (the
 * player's host from PlayerParam); without one it talks to HOST, the SDK's service (downloads use
 * it). Calls with a full URL (@Url) go to that URL whatever the host.
 */
public class HttpUtils {

    /** The resource service used when no host is set; like AIConst.AI_SERVER_URL it can be switched at run time. */
    public static String HOST = "https://play.cloud.example/";

    private String mHost = HOST;

    public static HttpUtils newInstance() {
        return new HttpUtils();
    }

    public HttpUtils setHost(String host) {
        if (host != null && !host.isEmpty()) {
            mHost = host.endsWith("/") ? host : host + "/";
        }
        return this;
    }

    public <T> T createApi(Class<T> clazz) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(mHost)
                .client(client)
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(clazz);
    }

    /**
     * Hands String results over as the plain body (playlists, keys, subtitles).
     */
    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
    }
}
