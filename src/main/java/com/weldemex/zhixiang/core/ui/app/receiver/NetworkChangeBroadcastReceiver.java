package com.weldemex.zhixiang.core.ui.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Listens for CONNECTIVITY_CHANGE and tells its listener when the device has switched to mobile
 * data, so a player can pause and ask before streaming over 4G.
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

    private MobileConnectListener mMobileConnectListener;

    public NetworkChangeBroadcastReceiver(MobileConnectListener mobileConnectListener) {
        mMobileConnectListener = mobileConnectListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mMobileConnectListener != null && NetworkUtils.isMobileData()) {
            mMobileConnectListener.invokeMobileNetwork();
        }
    }

    public interface MobileConnectListener {
        void invokeMobileNetwork();
    }
}
