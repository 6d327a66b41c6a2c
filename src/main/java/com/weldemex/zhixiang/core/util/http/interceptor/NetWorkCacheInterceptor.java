package com.weldemex.zhixiang.core.util.http.interceptor;

import com.blankj.utilcode.util.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offline fallback for the lists marked with the "Cache-Control: 1" header (my courses, my
 * classrooms, my item banks). Added both as application and as network interceptor:
 * - before the request goes out (application side), a marked request is served from the disk
 *   cache only when there is no network;
 * - when the response comes back (network side), a marked response is stored with max-age 0, so
 *   it is kept for the offline case but never used while online.
 * Unmarked requests pass through unchanged.
 */
public class NetWorkCacheInterceptor implements Interceptor {

    private static final String CACHE_MARKER = "Cache-Control";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"1".equals(request.header(CACHE_MARKER))) {
            return chain.proceed(request);
        }
        if (chain.connection() == null) {
            // application side: offline, answer from the cache (this replaces the marker)
            if (!isConnected()) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            return chain.proceed(request);
        }
        // network side: the marker is not sent; the answer is made storable
        Response response = chain.proceed(request.newBuilder().removeHeader(CACHE_MARKER).build());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header(CACHE_MARKER, "public, max-age=0")
                .build();
    }

    private boolean isConnected() {
        try {
            return NetworkUtils.isConnected();
        } catch (Exception e) {
            return true;
        }
    }
}
