/*
 * Reports an exception to Sentry. captureExceptionWithUser first sets the user on Sentry's scope,
 * keeping the host in the user's extra data, so later events carry that user too.
 */
package com.weldemex.zhixiang.core.util;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.util.HashMap;
import java.util.Map;

public class SentryUtils {


    public static void captureException(Exception e) {
        Sentry.captureException(e);
    }

    public static void captureExceptionWithUser(Exception e, String username, String userId, String ip, String host) {
        User sentryUser = new User();
        sentryUser.setUsername(username);
        sentryUser.setId(userId);
        sentryUser.setIpAddress(ip);
        Map<String, String> data = new HashMap<>();
        data.put("host", host);
        sentryUser.setOthers(data);
        Sentry.setUser(sentryUser);
        captureException(e);
    }
}
