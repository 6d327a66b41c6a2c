/*
 * Subclasses register with an owner's lifecycle through addLifecycleObserver, override the
 * no-argument onResume and onDestroy hooks, and add their subscriptions to mSubscriptions. When
 * the owner is destroyed, the helper first unregisters itself and then runs onDestroy. By default
 * that cancels every subscription still active and empties the list.
 */
package com.weldemex.zhixiang.core.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 跟随界面生命周期的帮助类：请求登记在 mSubscriptions 里，界面销毁时全部取消
 */
public class BaseLifecycleObserverHelper implements DefaultLifecycleObserver {

    protected final List<Subscription> mSubscriptions = new ArrayList<>();

    protected void addLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        onResume();
    }

    /**
     * 界面回到前台时调用
     */
    public void onResume() {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        onDestroy();
    }

    /**
     * 界面销毁时调用：取消仍在进行的请求
     */
    public void onDestroy() {
        // An override that does not call super skips this step, and its subscriptions keep
        // running.
        unSubscription();
    }

    /**
     * 取消仍在进行的请求
     */
    protected void unSubscription() {
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
    }
}
