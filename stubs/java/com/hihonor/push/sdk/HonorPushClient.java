/*
 * Stand-in for the Honor push SDK (vendor repository, not served). A host that is not rebuilt:
 * it records init and answers like a device without Honor push: checkSupportHonorPush is false
 * and a token request fails.
 */
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {

    /** Honor's code for "push service not available on this device". */
    private static final int NOT_SUPPORTED = 8001002;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private boolean mInitialized;
    private boolean mAutoInit;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean autoInit) {
        mInitialized = true;
        mAutoInit = autoInit;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        callback.onFailure(NOT_SUPPORTED, mInitialized ? "Honor push is not supported on this device"
                : "Honor push is not initialized");
    }
}
