/*
 * Adds the cookies stored for the request's host as one Cookie header before the request is sent.
 */
package com.weldemex.zhixiang.core.util.http.interceptor;

import android.text.TextUtils;

import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends back the cookies ReceivedCookiesInterceptor stored for the request's host.
 */
public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Cookies are looked up by host name only, so every path and port on that host gets the
        // same set.
        Set<String> cookies = SharedPrefsUtils.getInstance(ReceivedCookiesInterceptor.COOKIE_PREFS)
                .getStringSet(request.url().host(), new HashSet<String>());
        if (cookies.isEmpty()) {
            return chain.proceed(request);
        }
        // The stored name=value pairs are joined with "; ", e.g. "sid=abc; lang=en".
        return chain.proceed(request.newBuilder().addHeader("Cookie", TextUtils.join("; ", cookies)).build());
    }
}
