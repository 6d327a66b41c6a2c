/*
 * Stand-in for Huawei HMS push (vendor repository, not served). A host that is not rebuilt: like
 * a device without HMS Core, a token request fails with ApiException (status 907135000, HMS Core
 * unavailable). The last request is recorded.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {

    private static final int HMS_UNAVAILABLE = 907135000;

    private static HmsInstanceId sInstance;

    private String mLastAppId;
    private String mLastScope;

    public static synchronized HmsInstanceId getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsInstanceId();
        }
        return sInstance;
    }

    public String getToken(String appId, String scope) throws ApiException {
        mLastAppId = appId;
        mLastScope = scope;
        throw new ApiException(HMS_UNAVAILABLE, "HMS Core is not available");
    }
}
