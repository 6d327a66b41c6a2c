package com.weldemex.cloud.manager;

import com.weldemex.cloud.manager.core.M3U8DownloadProxy;
import com.weldemex.cloud.manager.core.listener.ProxyListener;
import com.weldemex.cloud.manager.core.listener.ResourceListener;

/**
 * Entry point for resource downloads. Every resource is HLS, so every call goes to the one
 * M3U8DownloadProxy, created on first use.
 */
public class Downloader {

    private static volatile ProxyListener sProxy;

    static ProxyListener proxy() {
        if (sProxy == null) {
            synchronized (Downloader.class) {
                if (sProxy == null) {
                    sProxy = new M3U8DownloadProxy();
                }
            }
        }
        return sProxy;
    }

    public static void enqueue(ResourceTask task, ResourceListener listener) {
        proxy().enqueue(task, listener);
    }

    public static void cancel(ResourceTask task) {
        proxy().cancel(task);
    }

    /**
     * @return rows removed (the files go with them), -1 on failure
     */
    public static int delete(ResourceTask task) {
        return proxy().delete(task);
    }
}
