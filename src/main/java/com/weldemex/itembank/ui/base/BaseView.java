/*
 * Contract a presenter uses to reach its screen: toasts, a loading dialog, closing, and the
 * screen's Context.
 */
package com.weldemex.itembank.ui.base;

import android.content.Context;

/**
 * View基类
 *
 */
public interface BaseView<T> {

    void showToast(int strRes);

    void showToast(String tips);

    void showLoadingDialog(String message);

    void dismissLoadingDialog(String message);

    /**
     * 关闭当前Activity
     */
    void close();

    Context getContext();
}
