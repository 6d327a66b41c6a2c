/*
 * Network checks for diagnostics: a short name for the current network type, and a blocking GET
 * that returns the body text, or an empty string when the call fails.
 */
package com.weldemex.zhixiang.core.util;

import com.blankj.utilcode.util.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 诊断用的网络工具：当前网络类型名称，同步 GET 一个地址取回文字
 */
public class NetworkUtilsEx {

    public static String getNetworkTypeName() {
        // The enum name has its prefix removed, so NETWORK_WIFI becomes "WIFI".
        return NetworkUtils.getNetworkType().name().replace("NETWORK_", "");
    }

    /**
     * 同步 GET（须在后台线程调用），返回响应正文；失败返回 ""
     */
    public static String get(String url) {
        // A new client is built on each call, with 10-second connect and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status, a missing body or an IOException all give "", as does an empty
            // body, so "" can't tell failure from an empty page.
            return response.isSuccessful() && body != null ? body.string() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
