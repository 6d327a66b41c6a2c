/*
 * Stand-in for the Xiaomi push SDK (MiPush, not on any registry): keeps the app's logger and
 * passes the stand-in's log lines to it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
        if (logger != null) {
            logger.setTag("mipush");
        }
    }

    static void log(String message) {
        if (sLogger != null) {
            sLogger.log(message);
        }
    }
}
