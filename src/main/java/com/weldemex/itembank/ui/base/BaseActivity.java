/*
 * Base activity for the app's screens. It holds a presenter of type T and unsubscribes it on
 * destroy, and keeps the activity registered with the default EventBus only between onStart and
 * onStop. It initializes MMKV on every create and carries out the BaseView toast, loading-dialog
 * and close calls.
 */
package com.weldemex.itembank.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.itembank.view.LoadingDialog;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基类Activity
 */
public class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView<T> {

    public T mPresenter;
    protected Handler mUiHandler = new Handler();
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onDestroy() {
        // Pending UI-handler runnables are dropped before super.onDestroy, so none of them runs
        // against a destroyed activity.
        if (mUiHandler != null) mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus rejects a subscriber class that has no @Subscribe method; the empty
        // onEventBusReceived gives every subclass one, so this register call succeeds.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.initialize(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus事件的处理
     *
     * @param message
     */
    @Subscribe
    public void onEventBusReceived(String message) {
    }

    @Override
    public void showToast(int strRes) {
        ToastUtils.showShort(strRes);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLoadingDialog(String message) {
        // Any dialog already showing is dismissed first, so mLoadingDialog holds at most one
        // LoadingDialog.
        dismissLoadingDialog("");
        mLoadingDialog = LoadingDialog.newInstance();
        mLoadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    @Override
    public void dismissLoadingDialog(String message) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
