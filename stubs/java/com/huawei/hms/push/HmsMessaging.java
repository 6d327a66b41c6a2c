/*
 * Stand-in for Huawei HMS push (vendor repository, not served): records whether automatic token
 * initialization was asked for; without HMS Core nothing follows.
 */
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private static HmsMessaging sInstance;

    private boolean mAutoInitEnabled;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsMessaging();
        }
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        mAutoInitEnabled = enabled;
    }
}
