/*
 * Process-wide entry point that owns one MessageQueue. init creates the queue and destroys any
 * earlier one, addJsAction registers action classes under string keys in that queue's map, and
 * dispatchEvent hands a key, arguments and callback to the queue to run. Calls must follow that
 * order: before init, registrations are skipped and dispatch has no queue. A later init also drops
 * every earlier registration, because the map lives in the replaced queue.
 */
package com.weldemex.itembank.rxbus;

import android.content.Context;
import android.os.Bundle;

import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.rxbus.listener.ReceiverEventListener;

public class Bridge {

    private MessageQueue mMessageQueue;

    private Bridge() {
    }

    private static final class BridgeHolder {
        private static final Bridge getBridgeInstance = new Bridge();
    }

    /**
     * Creates the single instance lazily with a double-checked lock; the volatile field makes the
     * published instance visible across threads.
     */
    public static Bridge getInstance() {
        if (instance == null) {
            synchronized (MessageQueue.class) {
                if (instance == null)
                    instance = new Bridge();
            }
        }
        return Bridge.instance;
    }

    private static volatile Bridge instance = null;

    /**
     * 注册交互事件
     */
    public Bridge addJsAction(String actionString, Class<? extends Action> actionClass) {
        if (mMessageQueue != null) {
            mMessageQueue.getActionMap().put(actionString, actionClass);
        }
        return this;
    }

    /**
     * QuestionBank sdk内部初始化。
     */
    public Bridge init(Context context, ReceiverEventListener receiverEventListener) {
        if (mMessageQueue != null) {
            mMessageQueue.destroy();
        }
        mMessageQueue = new MessageQueue(context, receiverEventListener);
        return this;
    }

    public void destroy() {
        if (mMessageQueue != null) {
            mMessageQueue.destroy();
        }
    }


    /**
     * 标示h5应用页面发送消息无参方法。
     */
    public void dispatchEvent(String key, CallBackListener callBackListener) {
        // Sends an empty Bundle, so actions never get null arguments from this overload.
        mMessageQueue.HandleAction(key, new Bundle(), callBackListener);
    }

    /**
     * 标示h5应用页面发送消息带参方法。
     */
    public void dispatchEvent(String key, Bundle arguments, CallBackListener callBackListener) {
        mMessageQueue.HandleAction(key, arguments, callBackListener);
    }
}
