/*
 * Adds a fixed set of headers to every request, and swaps an "isLogin: 1" marker header for an
 * X-Auth-Token header carrying the app's current token. A redirect response is closed and replaced
 * by a request to "/systeminfo?version=2" on the same scheme and host. The body of that reply is
 * then replaced with the redirect location, or with the marker "qrcode_exipred" when there is
 * none, so callers read the outcome as body text.
 */
package com.weldemex.zhixiang.core.util.http.interceptor;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestInterceptor implements Interceptor {

    private static final String HEADER_LOGIN = "isLogin";
    /**
     * Must be non-null; `addHeader` appends, so a header already on the request keeps its value
     * alongside the added one.
     */
    private final Map<String, String>   mHeaderMaps;

    public RequestInterceptor(Map<String, String> headerMaps) {
        mHeaderMaps = headerMaps;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (mHeaderMaps.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = mHeaderMaps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The marker is removed so it never reaches the server; an empty token sends the request
        // without authentication instead of failing.
        if (StringUtils.equals(chain.request().header(HEADER_LOGIN), "1")) {
            builder.removeHeader(HEADER_LOGIN);
            if (!StringUtils.isEmpty(WeldemexApp.app.token)) {
                builder.header("X-Auth-Token", WeldemexApp.app.token);
            }
        }

        Response response = chain.proceed(builder.build());
        // The redirect response is closed before a second `proceed`, since its body is not used.
        if(response.isRedirect()){
            String reLocation = response.header("location");
            response.close();
            if (!TextUtils.isEmpty(reLocation)) {
                // A relative location throws MalformedURLException, which is an IOException and
                // reaches the caller.
                URL url = new URL(reLocation);
                // The same builder is reused, so the added headers and token go along; port, path
                // and query are dropped.
                Response response_ = chain.proceed(builder.url(url.getProtocol()+"://"+url.getHost()+"/systeminfo?version=2").build());
                response_.close();
                // The real body is discarded and the location string put in its place with the
                // reply's content type.
                return response_.newBuilder().body(ResponseBody.create(response_.body().contentType(), reLocation)).build();
            } else {
                URL url = new URL(response.request().url().toString());
                Response response_ = chain.proceed(builder.url(url.getProtocol()+"://"+url.getHost()+"/systeminfo?version=2").build());
                response_.close();
                return response_.newBuilder().body(ResponseBody.create(response_.body().contentType(), "qrcode_exipred")). build();
            }
        }
        return response;
    }
}
