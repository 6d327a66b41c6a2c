/*
 * Stand-in for the vivo push SDK (vendor download, not on any registry). A host that is not
 * rebuilt: it records the config it was initialized with and answers like a device without the
 * vivo push service: turning push on reports state 101 (not supported) and a registration id query
 * fails with 101.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {

    /** vivo's code for "this device does not support vivo push". */
    private static final int NOT_SUPPORTED = 101;

    private static PushClient sInstance;

    private PushConfig mConfig;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public void initialize(PushConfig config) {
        mConfig = config;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(NOT_SUPPORTED);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onFail(NOT_SUPPORTED);
    }
}
