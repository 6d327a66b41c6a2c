package com.weldemex.itembank.rxbus.listener;

/**
 * Receives the result of an asynchronous job.
 */
public interface CallBackListener<T> {
    void success(T t);
}
