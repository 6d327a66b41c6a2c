/*
 * Stand-in for the com.lzy.safecheck library (no registry serves it): when enabled, fails while a
 * network proxy is set (Utils.isWifiProxy); when disabled it passes without looking.
 */
package com.lzy.safecheck.task;

import android.app.Activity;

import com.lzy.safecheck.ISafeCheck;
import com.lzy.safecheck.utils.Utils;

public class NetProxyCheckTask implements ISafeCheck {

    private final Activity mActivity;
    private final boolean mEnabled;

    public NetProxyCheckTask(Activity activity, boolean enabled) {
        mActivity = activity;
        mEnabled = enabled;
    }

    @Override
    public String getTag() {
        return "NetProxyCheckTask";
    }

    @Override
    public boolean check() {
        return !mEnabled || !Utils.isWifiProxy(mActivity);
    }
}
