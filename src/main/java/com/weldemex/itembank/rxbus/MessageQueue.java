/*
 * Runs named actions and routes their results. HandleAction instantiates the Action class
 * registered for a key, runs it, and keeps it as the current action. A subscription to
 * HandleResult events on RxBus delivers each result on the main thread to the current action's
 * callback, so results go to whichever action was dispatched most recently.
 */
package com.weldemex.itembank.rxbus;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.rxbus.listener.ReceiverEventListener;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MessageQueue {
    private Map<String, Class<? extends Action>> mActionMap = new HashMap<>();

    private Context mContext;
    private Subscription mJsSubscription;
    private Action mJsAction;

    public Map<String, Class<? extends Action>> getActionMap() {
        return mActionMap;
    }

    public MessageQueue(Context context, ReceiverEventListener receiverEventListener) {
        this();
        mContext = context;
        //监听RxBus 收到Js交互事件
        mJsSubscription = RxBus.getInstance()
                .toObservable(HandleResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Before any action has run, a result is not delivered; instead a fallback
                    // that shows a retry toast is stored, and it receives later results until
                    // HandleAction replaces it.
                    if (mJsAction != null)
                        mJsAction.callback(context, result, receiverEventListener);
                    else {
                        mJsAction = (context1, arguments, receiverEventListener2) ->
                                Toast.makeText(context1,
                                        "请重试！", Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; an error ends an Rx subscription, so no result
                        // is delivered after one.
                        throwable.printStackTrace();
                    }
                });
    }

    public MessageQueue() {

    }


    public void destroy() {
        if (mJsSubscription != null) {
            mJsSubscription.unsubscribe();
        }

        // Once the context is cleared, actions dispatched after destroy receive a null context.
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * 按名称实例化已注册的交互事件并执行。
     */
    public void HandleAction(String action, Bundle arguments, CallBackListener callBackListener) {
        // An unknown or null key matches nothing, and the call does nothing. Each match builds a
        // fresh instance through the no-argument constructor, and a failure in construction or in
        // the handler is only logged.
        for (String key : mActionMap.keySet()) {
            if (key.equals(action)) {
                try {
                    mJsAction = mActionMap.get(key).newInstance();
                    mJsAction.handleAction(mContext, arguments, callBackListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
