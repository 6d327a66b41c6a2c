/*
 * Ties a bound-service connection to its owner's start and stop. onStart binds the service the
 * intent names, creating it if needed, and onStop unbinds it. In between, the Client.Callback
 * receives the service once it connects and a notice when it goes.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cloud player service the intent names on onStart and unbinds on onStop, handing the
 * service to the Client.Callback.
 */
public class Helper {

    private final Context mContext;
    private final Client.Callback mCallback;
    private final Intent mIntent;
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only a binder of type IPlayServiceBinder yields a service; any other binder, or a
            // null one, produces no callback at all.
            if (binder instanceof IPlayServiceBinder) {
                mCallback.onConnected(((IPlayServiceBinder) binder).getService());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCallback.onDisconnected();
        }
    };

    public Helper(Context context, Client.Callback callback, Intent serviceIntent) {
        mContext = context;
        mCallback = callback;
        mIntent = serviceIntent;
    }

    public void onStart() {
        if (!mBound) {
            // mBound keeps the value bindService returns, so a failed bind leaves it false and a
            // later onStop does not unbind a connection that was never made.
            mBound = mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void onStop() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
            // Android does not call onServiceDisconnected for an explicit unbind, so the callback
            // is told here. If the service was lost earlier, the callback therefore hears
            // onDisconnected twice.
            mCallback.onDisconnected();
        }
    }
}
