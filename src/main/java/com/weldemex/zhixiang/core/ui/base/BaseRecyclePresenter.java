package com.weldemex.zhixiang.core.ui.base;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Base presenter that keeps its view and the requests it started. Requests pass mSubscriptions to
 * BaseSubscriber, which adds itself; unsubscribe cancels all of them.
 */
public class BaseRecyclePresenter<V extends IBaseView> implements IBaseRecyclePresenter<V> {

    protected V mView;

    protected List<Subscription> mSubscriptions = new ArrayList<>();

    public BaseRecyclePresenter() {
    }

    public BaseRecyclePresenter(V view) {
        mView = view;
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptions.clear();
    }
}
