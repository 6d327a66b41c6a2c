/*
 * Signs outgoing API requests by appending `api_timestamp` and `api_signature` query parameters.
 * `intercept` first lets the request pass unchanged if it is exempt. Otherwise `getSignParams`
 * collects the URL-encoded plaintext body, and `getSortParams` merges it with the query parameters
 * in key order. `getSignValue` joins the pairs as key=value with "&", and `getEncrypResult`
 * appends the key from the shared static `mApiSign` and returns the lowercase MD5 hex. The
 * timestamp is attached to the request but is not part of the signed string.
 */
package com.weldemex.zhixiang.core.util.http.interceptor;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.school.ApiSign;
import com.weldemex.zhixiang.core.bean.school.ApiSignConfig;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.http.OkHttpUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiSignInterceptor implements Interceptor {

    private static final String  TAG = "RequestInterceptor";

    /**
     * When null, `getEncrypResult` signs with a built-in fallback key instead.
     */
    public static ApiSign         mApiSign;           // 加密key信息
    /**
     * When null, signing stays on; only a non-null config whose `isOpen()` is false disables it.
     */
    public static ApiSignConfig   mApiSignConfig;     // 加密配置
    /**
     * Matched by substring anywhere in the full URL, so "/login" also exempts any path containing
     * "/login" as text.
     */
    private List<String> whiteList = Arrays.asList("/settings", "/security_sign", "/app/devices",
            "/im_login", "/app/push", "/im_clients",
            "/tokens", "/login");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            HttpUrl url = request.url();
            String urlStr = request.url().url().toString();

            // 阀值控制
            if (!CompatibleUtils.isSupportVersion(22)) {
                return chain.proceed(request);
            }

            // 加密开关
            if (mApiSignConfig != null && !mApiSignConfig.isOpen()) {
                return chain.proceed(request);
            }

            // 白名单
            if (isWhiteList(urlStr)) {
                return chain.proceed(request);
            }

            LogUtils.d(("加密前url: " + urlStr));

            // 带文件的接口不加密
            Request copy = request.newBuilder().build();
            RequestBody requestBody = copy.body();
            if (requestBody != null) {
                MediaType type = requestBody.contentType();
                if(type != null && StringUtils.equals(type.type().toLowerCase(), "multipart")) {
                    return chain.proceed(request);
                }
            }

            // The new parameters are added after the existing query; the body is left unchanged.
            Map<String, String> signMap = getSignParams(request);
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : signMap.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            LogUtils.d("加密后url: " + builder.build().url().toString());
            return chain.proceed(request.newBuilder().url(builder.build()).build());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.eTag("API加密异常====》" + e.getMessage());
            return chain.proceed(request);
        }
    }

    private Map<String, String> getSignParams(Request request) {
        Request copy = request.newBuilder().build();
        Map<String, String> authentications = new LinkedHashMap<>();
        Map<String, String> requestBodyMap = new LinkedHashMap<>();
        // Whole seconds via integer division, e.g. 1234567 ms gives "1234".
        authentications.put("api_timestamp", (System.currentTimeMillis() / 1000) + "");

        RequestBody requestBody = copy.body();

        // Only plaintext bodies are read; an empty body adds nothing and the signature then covers
        // the query alone.
        if(requestBody != null && OkHttpUtils.isPlaintext(requestBody.contentType())) {
            String encodeRequestBody = OkHttpUtils.bodyToString(copy);
            LogUtils.d("body参数：" + encodeRequestBody);
            if (!StringUtils.isEmpty(encodeRequestBody)) {
                requestBodyMap.put("bodyContent", EncodeUtils.urlEncode(encodeRequestBody));
            }
        }
        authentications.put("api_signature", getSignValue(getSortParams(copy.url(), requestBodyMap)));
        return authentications;
    }

    /**
     * 拼接全部参数及授权方式
     */
    private Map<String, String> getSortParams(HttpUrl url, Map<String, String> requestBodyMap) {
        // TreeMap sorts keys in String order, so uppercase names come before lowercase ones. A
        // repeated query name keeps only its last value, and a query parameter named bodyContent
        // is overwritten by the body entry.
        Map<String, String> param = new TreeMap<>();

        for (int i = 0; i < url.querySize(); i++) {
            // OkHttp returns decoded values here and null for a parameter written without "=",
            // which makes `trim()` below throw and the request go out unsigned.
            param.put(url.queryParameterName(i), url.queryParameterValue(i));
        }
        LogUtils.d("自有参数:" + GsonUtils.toJson(param));

        if (!requestBodyMap.isEmpty()) {
            for (Map.Entry<String, String> entry : requestBodyMap.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtils.d("全部参数:" + GsonUtils.toJson(param));
        return param;
    }

    private String getSignValue(Map<String, String> map) {
        StringBuilder p = new StringBuilder();
        for (Map.Entry<String, String> lastEntry : map.entrySet()) {
            String key = lastEntry.getKey();
            String value = lastEntry.getValue().trim();
            p.append("&").append(key).append("=").append(value);
        }
        // Strips the leading separator, e.g. {a=1, b=2} gives "a=1&b=2"; an empty map gives "".
        return getEncrypResult(p.toString().replaceFirst("&", ""));
    }

    public String getEncrypResult(String source) {
        StringBuilder sb = new StringBuilder();
        // The key is appended with no separator after the last value.
        String requestParamsWithSignKey = sb.append(source).append((mApiSign == null) ? "weldemex" : mApiSign.getKey()).toString();
        LogUtils.dTag(TAG, "md5前: " + source);
        // `getBytes()` uses the platform default charset.
        String md5Text = EncryptUtils.encryptMD5ToString(requestParamsWithSignKey.getBytes()).toLowerCase();
        LogUtils.dTag(TAG, "md5后的请求参数: " + md5Text);
        return md5Text;
    }

    private boolean isWhiteList(String url) {
        // Any URL without "/api/" in it counts as exempt.
        if (!url.contains("/api/")) {
            return true;
        }
        for (String item : whiteList) {
            if (url.contains(item)) {
                return true;
            }
        }
        return false;
    }

}
