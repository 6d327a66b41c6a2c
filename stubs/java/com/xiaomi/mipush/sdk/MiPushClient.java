/*
 * Stand-in for the Xiaomi push SDK (MiPush, not on any registry). A host that is not rebuilt:
 * registerPush records the app id and key it was asked to register with, and, like a device that
 * never reaches the Xiaomi push service, no registration id ever arrives (getRegId stays null).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static String sAppId;
    private static String sAppKey;

    public static void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
        Logger.log("registerPush " + appId + ": push service not reachable, no registration id");
    }

    public static String getRegId(Context context) {
        return null;
    }
}
