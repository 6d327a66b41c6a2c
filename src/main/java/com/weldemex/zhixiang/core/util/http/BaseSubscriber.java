/*
 * Base RxJava subscriber for network calls that centralizes start-up checks, error conversion and
 * a final hook. onStart optionally adds the subscriber to a shared subscription list. If proxy
 * checking is enabled and a Wi-Fi proxy is detected, onStart cancels every subscription in that
 * list and shows a dialog whose confirm button exits the app. onError(Throwable) is final: it
 * converts the throwable through ErrorHelper, may append the device id, and passes the result to
 * onError(ErrorResult.Error), which can show a toast. Subclasses override onNext,
 * onError(ErrorResult.Error) and onFinish.
 */
package com.weldemex.zhixiang.core.util.http;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.tenantsdk.utils.TenantUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.lzy.safecheck.utils.Utils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class BaseSubscriber<T> extends Subscriber<T> {

    private static final String TAG = BaseSubscriber.class.getSimpleName();

    /**
     * Shared list that may be null. unSubscribeList cancels every entry and then drops the
     * reference.
     */
    private List<Subscription> mSubscriptions;

    private boolean isShowToast;

    /**
     * Defaults to true; only the two-boolean constructor can turn it off.
     */
    private boolean isShowDeviceId = true;

    public BaseSubscriber() {
        this(null, false);
    }

    public BaseSubscriber(List<Subscription> subscriptions) {
        this(subscriptions, false);
    }

    public BaseSubscriber(boolean isShowToast) {
        this(null, isShowToast);
    }

    public BaseSubscriber(boolean isShowToast, boolean isShowDeviceId) {
        this(null, isShowToast);
        this.isShowDeviceId = isShowDeviceId;
    }

    public BaseSubscriber(List<Subscription> subscriptions, boolean isShowToast) {
        this.mSubscriptions = subscriptions;
        this.isShowToast = isShowToast;
    }

    @Override
    public void onStart() {
        // Registering before the proxy check means unSubscribeList also cancels this subscriber.
        if (mSubscriptions != null) {
            mSubscriptions.add(this);
        }
        AppServiceImpl appService = new AppServiceImpl();
        if (appService.isOpenNetProxyCheck() && Utils.isWifiProxy(WeldemexApp.app)) {
            unSubscribeList();
            // Requires the top activity to be a FragmentActivity for the cast to succeed. The
            // dialog cannot be dismissed, so confirming and exiting is the only way out.
            ESAlertDialog.newInstance("警告", StringUtils.getString(R.string.safe_check_net_proxy_warning_msg), "确定", "")
                    .setDialogCancelable(false)
                    .setConfirmListener(fragment -> AppUtils.exitApp())
                    .show(((FragmentActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "ProxyCheckDialog");
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public final void onError(Throwable e) {
        // onFinish runs in the finally block even if conversion or the subclass handler throws;
        // such exceptions are only printed.
        try {
            LogUtils.e(e.getLocalizedMessage());
            ErrorResult.Error error = ErrorHelper.handleException(e);
            // For example, "Network error" becomes "Network error" followed by a newline and the
            // device id. Empty messages are passed on unchanged.
            if (isShowDeviceId && !TextUtils.isEmpty(error.message)) {
                error.message = error.message + "\n" + TenantUtils.getDeviceId();
            }
            onError(error);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            onFinish();
        }
    }

    public void onError(String message) {
        onError(new ErrorResult.Error(message));
    }

    /**
     * A toast appears only when this subscriber's flag, the error's own flag and a non-empty
     * message all hold. Debug builds append a colon and the error code.
     */
    public void onError(ErrorResult.Error error) {
        if (isShowToast && error.isShowToast && !TextUtils.isEmpty(error.message)) {
            StringBuilder sb = new StringBuilder(error.message);
            if (AppUtils.isAppDebug()) {
                sb.append(":").append(error.code);
            }
            ToastUtils.showShort(sb);
        }
    }

    @Override
    public void onNext(T t) {

    }

    /**
     * Hook called after either onCompleted or onError.
     */
    public void onFinish() {

    }

    public void unSubscribeList() {
        if (mSubscriptions != null) {
            for (Subscription subscription : mSubscriptions) {
                subscription.unsubscribe();
            }
            // Clearing the reference makes later calls here, and any later registration in
            // onStart, do nothing.
            mSubscriptions = null;
        }
    }
}
