/*
 * Adapts BaseSubscriber so subclasses handle each emitted value in onSuccess; the constructors
 * only pass their arguments to BaseSubscriber.
 */
package com.weldemex.zhixiang.core.util.http;

import java.util.List;

import rx.Subscription;

/**
 * BaseSubscriber whose result arrives in onSuccess.
 */
public abstract class SimpleSubscriber<T> extends BaseSubscriber<T> {

    public SimpleSubscriber() {
        super();
    }

    public SimpleSubscriber(List<Subscription> subscriptions) {
        super(subscriptions);
    }

    public SimpleSubscriber(List<Subscription> subscriptions, boolean isShowToast) {
        super(subscriptions, isShowToast);
    }

    @Override
    public void onNext(T t) {
        // Every emitted item goes to onSuccess; errors and completion stay with BaseSubscriber.
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
