/*
 * Holder that pairs a Bundle of callback arguments with a CallBackListener; MessageQueue takes
 * these from RxBus and passes them to the current action's callback.
 */
package com.weldemex.itembank.rxbus;

import android.os.Bundle;

import com.weldemex.itembank.rxbus.listener.CallBackListener;

public class HandleResult {

    private CallBackListener mCallBackListener;
    private Bundle mCallBackArguments;

    public HandleResult(Bundle arguments, CallBackListener callBackListener) {
        mCallBackArguments = arguments;
        mCallBackListener = callBackListener;
    }

    /**
     * Leaves both fields null until the setters fill them.
     */
    public HandleResult() {
    }

    public CallBackListener getCallBackListener() {
        return mCallBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    public Bundle getArguments() {
        return mCallBackArguments;
    }

    public void setArguments(Bundle arguments) {
        mCallBackArguments = arguments;
    }
}
