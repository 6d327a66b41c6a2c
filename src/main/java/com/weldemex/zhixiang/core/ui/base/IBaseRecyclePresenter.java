package com.weldemex.zhixiang.core.ui.base;

/**
 * A presenter that the base activity or fragment attaches to its view after creating it.
 */
public interface IBaseRecyclePresenter<V extends IBaseView> extends IBasePresenter {

    void attachView(V view);
}
