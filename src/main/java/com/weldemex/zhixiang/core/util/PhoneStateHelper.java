/*
 * Watches the phone's call state through a telephony listener and maps each state to one of three
 * callbacks. Callers pair register and unregister; while the listener is registered, every
 * call-state change reaches the callbacks.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电时暂停播放：register 后，来电响铃回调 onRinging，拨出/接通回调 onDialing，通话结束回到空闲回调 onIdle
 */
public class PhoneStateHelper {
    private final TelephonyManager mTelephonyManager;
    private final PhoneStateActionListener mListener;

    @SuppressWarnings("deprecation")
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                mListener.onRinging();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                mListener.onIdle();
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                mListener.onDialing();
            }
        }
    };

    public PhoneStateHelper(Context context, PhoneStateActionListener listener) {
        // When no telephony service is available this is null, and register and unregister then do
        // nothing.
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void register() {
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @SuppressWarnings("deprecation")
    public void unregister() {
        if (mTelephonyManager != null) {
            // LISTEN_NONE stops callbacks for this same listener object, which is why the listener
            // is kept in a field.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public interface PhoneStateActionListener {
        void onRinging();

        void onIdle();

        void onDialing();
    }
}
