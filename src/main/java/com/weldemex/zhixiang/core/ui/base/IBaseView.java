/*
 * Feedback calls a presenter can make on its screen: toasts, a loading dialog, four page status
 * views, the context, and closing.
 */
package com.weldemex.zhixiang.core.ui.base;

import android.content.Context;

/**
 * What every MVP view offers its presenter.
 */
public interface IBaseView {

    void showToast(int resId);

    void showToast(String msg);

    void showLoadingDialog();

    void showLoadingDialog(String loadingText);

    void dismissLoadingDialog();

    Context getContext();

    void close();

    void showLoadingStatusView();

    void showSuccessStatusView();

    void showErrorStatusView();

    void showEmptyStatusView();
}
