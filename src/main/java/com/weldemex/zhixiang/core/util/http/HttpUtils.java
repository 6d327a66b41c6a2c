package com.weldemex.zhixiang.core.util.http;

import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one Retrofit call. Each getInstance() starts a fresh builder: the base is the school's
 * "/api/" unless baseOnMapiV2() or setUrl() picks another, and the headers added here go into
 * every request of the created API (RequestInterceptor copies them).
 */
public class HttpUtils {

    public static final String TOKEN_HEADER = "X-Auth-Token";

    private String mBaseUrl;
    private final Map<String, String> mHeaderMaps = new HashMap<>();

    public static HttpUtils getInstance() {
        return new HttpUtils();
    }

    /**
     * {host}/api/ — the default base.
     */
    public HttpUtils baseOnApi() {
        mBaseUrl = WeldemexApp.app.host + "/api/";
        return this;
    }

    /**
     * {host}/mapi_v2/ — the legacy v2 API.
     */
    public HttpUtils baseOnMapiV2() {
        mBaseUrl = WeldemexApp.app.host + "/mapi_v2/";
        return this;
    }

    /**
     * An explicit base, which must end with "/".
     */
    public HttpUtils setUrl(String url) {
        mBaseUrl = url;
        return this;
    }

    /**
     * Sends the user's token as X-Auth-Token (nothing when the token is empty).
     */
    public HttpUtils addTokenHeader(String token) {
        return addTokenHeader(TOKEN_HEADER, token);
    }

    public HttpUtils addTokenHeader(String name, String value) {
        if (name != null && value != null && !value.isEmpty()) {
            mHeaderMaps.put(name, value);
        }
        return this;
    }

    public <T> T createApi(Class<T> clazz) {
        if (mBaseUrl == null) {
            return RetrofitClient.getInstance(mHeaderMaps, false).create(clazz);
        }
        return RetrofitClient.getInstance(mBaseUrl, mHeaderMaps, false).create(clazz);
    }
}
