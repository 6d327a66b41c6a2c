/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): binds
 * the player service the intent names on onStart and unbinds on onStop, passing the service to
 * the Client.Callback.
 */
package com.weldemex.videoplayer.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class Helper {

    private final Context mContext;
    private final Client.Callback mCallback;
    private final Intent mIntent;
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof PlayServiceBinder) {
                mCallback.onConnected(((PlayServiceBinder) binder).getService());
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
            mBound = mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void onStop() {
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
            mCallback.onDisconnected();
        }
    }
}
