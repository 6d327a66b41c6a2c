package com.weldemex.zhixiang.core.bean.event;

/**
 * EventBus message: an int code saying what happened (e.g. 401 signed out, 53 API sign key
 * invalid, 73 course closed) and an optional body.
 */
public class MessageEvent<T> {
    private final int mType;
    private T mMessageBody;

    public MessageEvent(int type) {
        mType = type;
    }

    public MessageEvent(T messageBody, int type) {
        mMessageBody = messageBody;
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public T getMessageBody() {
        return mMessageBody;
    }
}
