/*
 * Stores the cookies from each response's Set-Cookie headers in the "cookies" preferences, keyed
 * by request host. A new cookie replaces any stored cookie with the same name.
 */
package com.weldemex.zhixiang.core.util.http.interceptor;

import android.content.SharedPreferences;

import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the cookies a school's server sets (Set-Cookie), per host, for AddCookiesInterceptor.
 * A cookie replaces the stored one of the same name.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    /**
     * Shared with AddCookiesInterceptor, which reads the same preference file.
     */
    static final String COOKIE_PREFS = "cookies";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            String host = chain.request().url().host();
            SharedPreferences sp = SharedPrefsUtils.getInstance(COOKIE_PREFS);
            // Copied because a set returned by SharedPreferences must not be modified in place.
            Set<String> cookies = new HashSet<>(sp.getStringSet(host, new HashSet<String>()));
            for (String header : setCookies) {
                // Attributes are dropped. For example, "sid=abc; Path=/; HttpOnly" is stored as
                // "sid=abc" under the name "sid", and expiry is not kept.
                String pair = header.split(";", 2)[0].trim();
                String name = pair.split("=", 2)[0];
                cookies.removeIf(stored -> stored.split("=", 2)[0].equals(name));
                cookies.add(pair);
            }
            // apply writes asynchronously; a request sent right afterwards still reads the new set
            // from the in-memory preferences.
            sp.edit().putStringSet(host, cookies).apply();
        }
        return response;
    }
}
