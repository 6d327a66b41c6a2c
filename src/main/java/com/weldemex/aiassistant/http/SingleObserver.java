/*
 * Base Subscriber for APIRequest calls: subclasses implement only onNext, since completion is
 * ignored and errors are logged under the SingleObserver tag.
 */
package com.weldemex.aiassistant.http;

import android.util.Log;

import rx.Subscriber;

/**
 * 只关心结果的订阅者：默认忽略完成，错误只记日志，需要提示的调用方自己覆盖 onError。
 */
public abstract class SingleObserver<T> extends Subscriber<T> {
    private static final String TAG = "SingleObserver";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed: " + e.getMessage());
    }
}
