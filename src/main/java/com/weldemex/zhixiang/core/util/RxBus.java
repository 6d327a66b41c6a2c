/*
 * A lazily created, process-wide event bus. Events posted to one subject go to the subscribers
 * present at that moment, and each subscriber filters the stream by event class.
 */
package com.weldemex.zhixiang.core.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 进程内的 RxJava 事件总线：post 的事件发给当时已订阅的订阅者
 */
public class RxBus {

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance from any
     * thread.
     */
    private static volatile RxBus sInstance;

    /**
     * The serialized wrapper makes onNext safe to call from several threads; PublishSubject does
     * not replay, so late subscribers miss earlier events.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType matches by instance type, so subclasses of eventType are delivered too.
        return mBus.ofType(eventType);
    }
}
