/*
 * Stand-in for the com.lzy.safecheck library (no registry serves it): whether traffic goes through
 * a proxy, read from the system's default proxy and from the http.proxyHost / http.proxyPort
 * properties.
 */
package com.lzy.safecheck.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.text.TextUtils;

public class Utils {

    public static boolean isWifiProxy(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ProxyInfo proxy = cm == null ? null : cm.getDefaultProxy();
        if (proxy != null && !TextUtils.isEmpty(proxy.getHost()) && proxy.getPort() > 0) {
            return true;
        }
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        try {
            return port == null || Integer.parseInt(port) > 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
