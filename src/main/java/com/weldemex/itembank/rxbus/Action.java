package com.weldemex.itembank.rxbus;

import android.content.Context;
import android.os.Bundle;

import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.rxbus.listener.ReceiverEventListener;

/**
 * A named job the answer sheet asks its host app to do (open the gallery, look up a resource).
 * Bridge creates one per dispatch; its result comes back as a HandleResult posted on RxBus, which
 * MessageQueue hands to callback.
 */
public interface Action {

    /**
     * Starts the job. The default does nothing.
     */
    default void handleAction(Context context, Bundle arguments, CallBackListener callBackListener) {
    }

    void callback(Context context, HandleResult result, ReceiverEventListener receiverEventListener);
}
